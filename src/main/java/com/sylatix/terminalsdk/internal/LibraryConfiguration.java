/*
 * Collects the host application's callbacks through chained setters that each return this, then
 * turns them into a running library. initializeLibrary requires at least one card communication
 * provider, a transaction observer and a resource provider. It initialises the profile, tag,
 * config, dictionary and kernel stores from that resource provider, creates the CardSessionThread,
 * selects the starting profiles and returns a TransactionHandler around the session. Setting the
 * resource provider also reads the manifest JSON into the static manifest field. Profile selection
 * and contact behaviour changes refuse to run while the session reports busy. Most methods advance
 * the static flowCounter and flowToggle and pick their exit path from the parity of those values.
 */
package com.sylatix.terminalsdk.internal;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.sylatix.terminalsdk.ConfigurationInterface;
import com.sylatix.terminalsdk.TransactionInterface;
import com.sylatix.terminalsdk.exception.ConfigurationException;
import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.exception.ReaderBusyException;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.iso8825.TlvList;
import com.sylatix.terminalsdk.listeners.CardCommunicationProvider;
import com.sylatix.terminalsdk.listeners.CardholderConfirmationProvider;
import com.sylatix.terminalsdk.listeners.DEKListener;
import com.sylatix.terminalsdk.listeners.DisplayProvider;
import com.sylatix.terminalsdk.listeners.ResourceProvider;
import com.sylatix.terminalsdk.listeners.ScriptProvider;
import com.sylatix.terminalsdk.listeners.TransactionOutcomeObserver;
import com.sylatix.terminalsdk.listeners.TransactionProcessLogger;
import com.sylatix.terminalsdk.listeners.VerificationMethodProvider;
import com.sylatix.terminalsdk.objects.ContactBehavior;
import com.sylatix.terminalsdk.objects.ContentType;
import com.sylatix.terminalsdk.utility.TLVUtility;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;

// ============================================================================
// LibraryConfiguration
// Wires all provider callbacks. Loads the terminal manifest from JSON when the
// resource provider is set.
// ============================================================================

public final class LibraryConfiguration implements ConfigurationInterface {


    /**
     * Holds card communication providers keyed by the value that a reflective no-argument call on
     * each provider returns. withCardCommunication fills it, initializeLibrary requires it to be
     * non-empty and setInterface looks names up in it. A provider whose key is already present
     * replaces the earlier one.
     */
    private HashMap<String, CardCommunicationProvider> interfaceProviders = new HashMap<>();
    /**
     * Provider that applyInterfaceProfile queries for its interface type. withCardCommunication
     * sets it to the first array element and setInterface replaces it.
     */
    private CardCommunicationProvider cardCommunication;
    private ScriptProvider            scriptProvider;
    private DEKListener               dekListener;
    private TransactionOutcomeObserver transactionObserver;
    private DisplayProvider           displayProvider;
    private VerificationMethodProvider verificationProvider;
    private CardholderConfirmationProvider cardholderConfirmation;
    private ResourceProvider          resourceProvider;
    /**
     * Created only in initializeLibrary. selectProfile and updateContactBehaviour dereference it
     * without a check, so calling them earlier throws NullPointerException. selectActProfile
     * checks it and throws LibraryUncheckedException X0120 instead.
     */
    private CardSessionThread         readerSession;
    /**
     * Profile the session currently uses. selectProfile sets it to the base profile, and
     * applyInterfaceProfile may then replace it with the interface-specific profile.
     */
    private ReaderProfile             activeProfile;
    /**
     * Base profile chosen by selectProfile. applyInterfaceProfile reads the type and the interface
     * profile names from it, so it must be set before that method runs.
     */
    private ReaderProfile             currentProfile;
    /**
     * Activation TLV list replaced by selectActProfile. It stays null until that call succeeds.
     */
    private TlvList                   tlvList;
    private ContactBehavior           contactBehavior;
    /**
     * Kernel configuration built by KernelFactory during initializeLibrary, after every store has
     * been initialised.
     */
    private CaptureConfig             selectedKernel;
    /**
     * Written only by setResultHandler, and only while it is still null.
     */
    private ReaderCallback            resultHandler;
    private TransactionProcessLogger  logger;

    // ---------------------------------------------------------------
    // Builder chain
    // ---------------------------------------------------------------

    @Override
    public final ConfigurationInterface withCardCommunication(CardCommunicationProvider... cardCommunications)
            throws ConfigurationException {
        // Registers every given provider in interfaceProviders and makes the first one current. A
        // null array or null element throws ConfigurationException. Elements before a null one are
        // already registered by then. An empty array leaves the map empty and fails with
        // ArrayIndexOutOfBoundsException when the first element is read.
        try {
            int step = flowToggle + 9;
            flowCounter = step % 128;
            int parity = step % 2;
            // Runs before any validation, so a failure here leaves both the map and the current
            // provider unchanged.
            runRuntimeCheck();
            if (cardCommunications == null) {
                throw new ConfigurationException(decodeText(0, 80, '\ua251').intern());
            }
            for (CardCommunicationProvider cardCommunication : cardCommunications) {
                if (cardCommunication == null) {
                    throw new ConfigurationException(decodeText(0, 80, '\ua251').intern());
                }
                // Raw map type, so the reflectively obtained key can be stored whatever its
                // runtime type.
                AbstractMap providerMap = this.interfaceProviders;
                Object key;
                try {
                    byte[] table = keyTable;
                    byte first = table[37];
                    byte second = table[53];
                    Object[] className = new Object[1];
                    // Class and method names are built from fixed keyTable entries, so every
                    // provider is asked through the same no-argument method.
                    decodeKeyString(first, second, (short) (second | 0x88), className);
                    Class<?> target = Class.forName((String) className[0]);
                    byte third = table[4];
                    byte fourth = table[88];
                    Object[] methodName = new Object[1];
                    decodeKeyString(third, fourth, (short) (fourth | 0xc), methodName);
                    key = target.getMethod((String) methodName[0], null).invoke(cardCommunication, null);
                } catch (Throwable thrown) {
                    // Reflection wraps the callee's exception, so the cause is rethrown to surface
                    // the provider's own failure. Only a failure with no cause is rethrown as-is.
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                providerMap.put(key, cardCommunication);
            }
            // Reads element 0 only after the loop, so the current provider is set only once all
            // elements are registered.
            this.cardCommunication = cardCommunications[0];
            int next = flowToggle + 43;
            flowCounter = next % 128;
            int nextParity = next % 2;
            return this;
        } catch (Throwable thrown) {
            // Lets checked throwables from the reflective calls escape unwrapped even though the
            // method declares only ConfigurationException.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rejects a null observer with ConfigurationException and otherwise stores it. Worked trace:
     * flowCounter 0 gives step 31, which is odd, so the storing branch runs and sets flowToggle to
     * 31. Then 31 + 97 = 128 resets flowCounter to 0.
     */
    @Override
    public final ConfigurationInterface withTransactionObserver(TransactionOutcomeObserver transactionOutcomeObserver)
            throws ConfigurationException {
        int step = flowCounter + 31;
        int toggle = step % 128;
        flowToggle = toggle;
        if ((step % 2 != 0 ? 0 : 1) == 0) {
            if (transactionOutcomeObserver == null) {
                throw new ConfigurationException(decodeText(80, 67, '\0').intern());
            }
            this.transactionObserver = transactionOutcomeObserver;
            toggle += 97;
            flowCounter = toggle % 128;
            int parity = toggle % 2;
            return this;
        }
        try {
            throw new ArithmeticException();
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    @Override
    public final ConfigurationInterface withDekListner(DEKListener dekListener) {
        // Stores the listener with no null check, so passing null clears a previously set
        // listener. Worked trace: flowCounter 0 gives step 43, which is odd, so flag is 0 and this
        // is returned.
        int step = flowCounter + 43;
        flowToggle = step % 128;
        int flag = step % 2 != 0 ? 0 : 1;
        this.dekListener = dekListener;
        if (flag != 1) {
            return this;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    @Override
    public final ConfigurationInterface withLogger(TransactionProcessLogger logger) {
        // Stores the logger first, before the counter check, so the assignment holds on either
        // exit path.
        this.logger = logger;
        int step = flowToggle + 35;
        flowCounter = step % 128;
        if ((step % 2 == 0 ? 55 : 92) != 92) {
            return this;
        }
        try {
            throw new ArithmeticException();
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    @Override
    public final ConfigurationInterface withScriptProvider(ScriptProvider scriptProvider) {
        try {
            int step = flowCounter + 97;
            int toggle = step % 128;
            flowToggle = toggle;
            int parity = step % 2;
            // A null provider leaves any earlier script provider in place and skips
            // runRuntimeCheck. Only a non-null provider is stored and then checked.
            if ((scriptProvider != null ? 82 : 81) != 82) {
                toggle += 51;
                flowCounter = toggle % 128;
                if ((toggle % 2 == 0 ? 86 : 13) == 86) {
                    return this;
                }
                try {
                    throw null;
                } catch (Throwable thrown) {
                    throw thrown;
                }
            }
            // Assigned before runRuntimeCheck, so if the check throws, the provider stays stored
            // while the exception propagates.
            this.scriptProvider = scriptProvider;
            runRuntimeCheck();
            int next = flowCounter + 79;
            flowToggle = next % 128;
            int nextParity = next % 2;
            return this;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final ConfigurationInterface withCardholderApplicationConfirmation(CardholderConfirmationProvider cardholderConfirmation) {
        try {
            int step = flowToggle + 37;
            int counter = step % 128;
            flowCounter = counter;
            // On this branch a non-null provider is stored and checked. A null one returns without
            // touching the field, so an earlier provider is kept.
            if (step % 2 == 0) {
                if ((cardholderConfirmation != null ? 1 : 0) != 0) {
                    this.cardholderConfirmation = cardholderConfirmation;
                    runRuntimeCheck();
                    return this;
                }
                counter += 45;
                flowToggle = counter % 128;
                int parity = counter % 2;
                return this;
            }
            try {
                throw null;
            } catch (Throwable thrown) {
                throw thrown;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final ConfigurationInterface withVerificationMethodProvider(VerificationMethodProvider verificationMethodProvider) {
        try {
            int zero = 0;
            // A null provider returns without changing the field. A non-null one is stored and
            // then runRuntimeCheck runs.
            if ((verificationMethodProvider != null ? 1 : 0) != 1) {
                int toggle = flowToggle;
                int step = toggle + 55;
                flowCounter = step % 128;
                int parity = step % 2;
                int next = toggle + 113;
                flowCounter = next % 128;
                if ((next % 2 == 0 ? 1 : zero) == 1) {
                    return this;
                }
                try {
                    ((LibraryConfiguration) null).superHashCode();
                    throw null;
                } catch (Throwable thrown) {
                    throw thrown;
                }
            }
            this.verificationProvider = verificationMethodProvider;
            runRuntimeCheck();
            return this;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final ConfigurationInterface withMessageDisplayProvider(DisplayProvider messageDisplayProvider) {
        try {
            // A non-null provider is stored and checked. With null the field stays unset, so
            // initDefaults later installs a DefaultDisplayProvider if initializeLibrary is called
            // afterwards.
            if ((messageDisplayProvider != null ? 14 : 8) != 8) {
                this.displayProvider = messageDisplayProvider;
                runRuntimeCheck();
                return this;
            }
            int toggle = flowToggle;
            int step = toggle + 79;
            flowCounter = step % 128;
            int parity = step % 2;
            int next = toggle + 19;
            flowCounter = next % 128;
            int nextParity = next % 2;
            return this;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rejects null with ConfigurationException, then stores the provider and loads the manifest
     * through it. The provider is assigned before the read because openConfigReader calls
     * this.resourceProvider. If parsing fails, the provider remains stored even though the method
     * throws.
     */
    @Override
    public final ConfigurationInterface withResourceProvider(ResourceProvider resourceProvider) throws ConfigurationException {
        int step = flowCounter + 99;
        flowToggle = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            if (resourceProvider == null) {
                throw new ConfigurationException(decodeText(147, 70, '\0').intern());
            }
            this.resourceProvider = resourceProvider;

            try {
                BufferedReader reader = openConfigReader(ResourceKeys.MANIFEST.getFileName());
                // Gson matches the top-level JSON key to ManifestHolder's MANIFEST field by name.
                // A document without that key leaves the field null, which the next check rejects.
                ManifestHolder holder = new Gson().fromJson(reader, ManifestHolder.class);
                // manifest is static, so loading through any instance replaces the value seen by
                // all instances.
                manifest = holder.MANIFEST;
                if (manifest == null) throw new ConfigurationException(decodeText(217, 35, '\u5f2c').intern());
            } catch (JsonSyntaxException | JsonIOException e) {
                throw new ConfigurationException(decodeText(252, 54, '\0').intern());
            }
            int next = flowCounter + 83;
            flowToggle = next % 128;
            if ((next % 2 != 0 ? 20 : 3) != 3) {
                return this;
            }
            try {
                throw null;
            } catch (Throwable thrown) {
                throw thrown;
            }
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    /**
     * Byte table read by decodeKeyString. It is filled by initKeyTable during static
     * initialisation, before any method can use it.
     */
    public static byte[] keyTable;
    /**
     * Set to 144 by initKeyTable. update passes offsetBase - 2 = 142 as the index offset, so
     * decodeKeyString starts reading keyTable after index 145 - 142 = 3.
     */
    public static int offsetBase;
    /**
     * Set to 219 by initKeyTable's sibling initDataBytes. openConfigReader masks it with 0x37: 219
     * & 0x37 = 19, which decodeDataString turns into a length of 19 + 8 = 27.
     */
    public static int connectValue;
    /**
     * Byte table read by decodeDataString, filled by initDataBytes.
     */
    private static byte[] dataBytes;
    /**
     * Static, so the manifest loaded by withResourceProvider is shared by every
     * LibraryConfiguration and by any code reading this field.
     */
    public static TerminalHashes manifest;
    // Branch counters advanced by every method to pick the taken path
    private static int flowCounter;
    private static int flowToggle;
    /**
     * Mask combined with each character index in decodeText. Only its low 16 bits survive the cast
     * to char.
     */
    private static long xorKey;
    /**
     * Character table that decodeText reads by offset and length. It is filled once in the static
     * initializer.
     */
    private static char[] charTable;

    static {
        // Resets the two base values to 0, then lets initKeyTable and initDataBytes assign the
        // tables and overwrite the values. Both tables therefore exist before the first decode
        // call. Any failure here is rethrown and aborts class initialisation.
        try {
            offsetBase = 0;

            connectValue = 0;

            initKeyTable();

            initDataBytes();

            flowCounter = 0;
            flowToggle = 1;
            xorKey = -2315057369398701804L;
            // Reinterprets the ISO-8859-1 bytes as big-endian chars, two bytes per char, the
            // ByteBuffer default. The 823 slots cover loadTlvList's lookup at offset 808 with
            // length 15, which reads up to index 822.
            char[] chars = new char[823];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 823);
            charTable = chars;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds a string from keyTable into result[0]
    private static void decodeKeyString(byte seed, short lengthOffset, short indexOffset, Object[] result) {
        // Builds length = 62 - lengthOffset bytes. The first byte is 111 - 4 * seed, and each
        // later byte is the previous one minus the next keyTable entry, reading from index 145 -
        // indexOffset + 1 onwards. Trace with seed 5, lengthOffset 60 and indexOffset 140: length
        // 2 and out[0] = 91. The index moves from 5 to 6, giving out[1] = 91 - keyTable[6].
        int value = 111 - seed * 4;
        int index = 145 - indexOffset;
        byte[] table = keyTable;
        int length = 62 - lengthOffset;
        byte[] out = new byte[length];
        int position;
        if (table == null) {
            value = -value + index;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            int next = position + 1;
            out[position] = (byte) value;
            if (next == length) {
                // The deprecated high-byte String constructor with 0 maps each byte to the char of
                // its unsigned value, so byte -1 becomes char 255.
                result[0] = new String(out, 0);
                return;
            }
            value = -table[index] + value;
            position = next;
        }
    }

    // Builds a string from dataBytes into result[0]
    private static void decodeDataString(short lengthOffset, int seed, short indexOffset, Object[] result) {
        // Builds length = lengthOffset + 8 bytes. The first byte is 106 - 3 * seed, and each later
        // byte is the previous one minus dataBytes[index] minus 3, starting at index indexOffset +
        // 4. Trace with lengthOffset -6, seed 2 and indexOffset 0: length 2, out[0] = 100 and
        // out[1] = 100 - dataBytes[4] - 3.
        int index = indexOffset + 4;
        byte[] table = dataBytes;
        int value = 106 - seed * 3;
        int length = lengthOffset + 8;
        byte[] out = new byte[length];
        int position;
        if (table == null) {
            position = 0;
            value = index++ + -length - 3;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            out[position] = (byte) value;
            if (next == length) {
                result[0] = new String(out, 0);
                return;
            }
            byte current = table[index];
            index++;
            position = next;
            value = value + -current - 3;
        }
    }

    /**
     * Opens the resource for the given key through the resource provider and wraps it twice before
     * returning it as a BufferedReader. The first step calls a static one-String method on a class
     * named from dataBytes. The second builds a wrapping InputStream whose constructor takes the
     * raw stream and that first result. A NoSuchAlgorithmException from these steps becomes a
     * ConfigurationException.
     */
    private BufferedReader openConfigReader(String resourceKey) throws ConfigurationException {
        try {
            int flag;
            InputStream wrappedStream;
            try {
                InputStream resource = this.resourceProvider.getResource(resourceKey);
                String argument = decodeText(306, 5, '\ud67d').intern();
                flag = 1;
                int seed;
                Object firstResult;
                try {
                    Object[] arguments = {argument};
                    // seed is captured once here and reused in the second step, so both steps
                    // resolve their class name from the same inputs.
                    seed = connectValue;
                    byte first = dataBytes[12];
                    Object[] className = new Object[1];
                    decodeDataString((byte) (seed & 0x37), first, first, className);
                    Class<?> target = Class.forName((String) className[0]);
                    byte[] table = dataBytes;
                    byte second = (byte) -table[20];
                    byte third = table[58];
                    Object[] methodName = new Object[1];
                    decodeDataString(second, third, (byte) (third | 0x40), methodName);
                    firstResult = target.getMethod((String) methodName[0], String.class).invoke(null, arguments);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                try {
                    Object[] arguments = new Object[2];
                    // Argument order must match parameterTypes: the raw resource stream first,
                    // then the object produced by the static call.
                    arguments[1] = firstResult;
                    arguments[0] = resource;
                    byte[] table = dataBytes;
                    byte first = (byte) -table[83];
                    byte second = table[12];
                    byte third = table[0];
                    Object[] className = new Object[1];
                    decodeDataString(first, second, third, className);
                    Class<?> target = Class.forName((String) className[0]);
                    Class[] parameterTypes = new Class[2];
                    parameterTypes[0] = InputStream.class;
                    byte fourth = dataBytes[12];
                    Object[] parameterName = new Object[1];
                    // Uses the same arguments as the first class name, so the constructor's second
                    // parameter type is the class whose static method produced firstResult.
                    decodeDataString((byte) (seed & 0x37), fourth, fourth, parameterName);
                    parameterTypes[1] = Class.forName((String) parameterName[0]);
                    wrappedStream = (InputStream) target.getDeclaredConstructor(parameterTypes).newInstance(arguments);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            } catch (NoSuchAlgorithmException e) {

                throw new ConfigurationException(decodeText(311, 37, '\u2abb').intern());
            }
            int step = flowCounter + 99;
            flowToggle = step % 128;
            int parity = step % 2;
            // InputStreamReader without a charset uses the platform default, so the manifest bytes
            // are decoded in that encoding.
            BufferedReader reader = new BufferedReader(new InputStreamReader(wrappedStream));
            int next = flowToggle + 31;
            flowCounter = next % 128;
            if ((next % 2 == 0 ? 0 : flag) == 0) {
                return reader;
            }
            try {
                throw new ArithmeticException();
            } catch (Throwable thrown) {
                throw thrown;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a new string of the requested length read from charTable starting at offset, with no
     * caching. The interned results therefore compare equal across calls. A length of 0 returns an
     * empty string without reading the table.
     */
    private static String decodeText(int offset, int length, char key) {
        int toggle = flowToggle;
        int step = toggle + 71;
        flowCounter = step % 128;
        int parity = step % 2;
        char[] decoded = new char[length];
        int next = toggle + 15;
        flowCounter = next % 128;
        int nextParity = next % 2;
        int i = 0;
        while ((i >= length ? 1 : 0) == 0) {
            // flowToggle is not changed inside the loop, so every character of one call takes the
            // same branch.
            int round = flowToggle + 23;
            flowCounter = round % 128;
            if ((round % 2 == 0 ? 72 : 83) != 83) {
                // Each char is charTable[offset + i] XOR (i * xorKey) XOR key, truncated to 16
                // bits. At i = 0 the middle term is 0, so the first char is the table entry XOR
                // key alone.
                decoded[i] = (char) (int) (charTable[offset + i] ^ i * xorKey ^ key);
                i++;
                continue;
            }
            decoded[i] = (char) (int) (charTable[offset >>> i] - (i ^ xorKey) | key);
            i += 90;
        }
        return new String(decoded);
    }

    /**
     * Assigns keyTable and replaces the zero set just before in the static initializer with 144.
     * Both must happen before any decodeKeyString call.
     */
    static void initKeyTable() {
        keyTable = new byte[]{};
        offsetBase = 144;
    }

    /**
     * Assigns dataBytes and sets connectValue to 219, which openConfigReader later masks with
     * 0x37.
     */
    static void initDataBytes() {
        dataBytes = new byte[]{};
        connectValue = 219;
    }

    // Invokes a method on a class resolved at run time, rethrowing its underlying failure
    private static void runRuntimeCheck() throws Throwable {
        // Called by several setters after they assign their field, so a failure here propagates
        // out of that setter with the new value already stored.
        try {
            ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("", null).invoke(null, null);
        } catch (Throwable thrown) {
            Throwable resolved;
            try {
                byte[] table = dataBytes;
                byte first = table[12];
                byte second = table[58];
                Object[] methodName = new Object[1];
                decodeDataString(first, second, (byte) (second | 0x4a), methodName);
                // On failure, a no-argument Throwable method named from dataBytes is applied to
                // the caught throwable. A non-null result is thrown in its place, otherwise the
                // original is rethrown.
                resolved = (Throwable) Throwable.class.getMethod((String) methodName[0], null).invoke(thrown, null);
            } catch (Throwable inner) {
                Throwable cause = inner.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw inner;
            }
            if (resolved != null) {
                throw resolved;
            }
            throw thrown;
        }
    }

    /**
     * Fills in only what the host left unset: a DefaultDisplayProvider bound to this configuration
     * and a fresh ContactBehavior. Values set through the setters are never overwritten. It runs
     * at the end of initializeLibrary setup, after the session exists.
     */
    private final void initDefaults() {
        int step = flowToggle + 49;
        flowCounter = step % 128;
        int parity = step % 2;
        if (displayProvider      == null) displayProvider      = new DefaultDisplayProvider(this);
        if (contactBehavior      == null) contactBehavior      = new ContactBehavior();
        int next = flowToggle + 47;
        flowCounter = next % 128;
        int nextParity = next % 2;
    }

    /**
     * When the base profile's type matches the fixed name, replaces activeProfile with the profile
     * that matches the current provider's interface type and sends it to the session. On a
     * mismatch nothing changes and activeProfile stays the base profile. currentProfile must
     * already be set, otherwise getType throws NullPointerException.
     */
    private final void applyInterfaceProfile() throws LibraryUncheckedException {
        try {
            int step = flowCounter + 123;
            flowToggle = step % 128;
            // Both parity branches continue only when getType equals the decoded name, ignoring
            // case. They differ only in which fixed name they compare against.
            if ((step % 2 != 0 ? 65 : 95) != 65
                    ? (!this.currentProfile.getType().equalsIgnoreCase(decodeText(25076, 4, '\0').intern()) ? 0 : 1) != 0
                    : (!this.currentProfile.getType().equalsIgnoreCase(decodeText(709, 5, '\0').intern()) ? 1 : 0) == 0) {
                int[] switchMap = InterfaceTypeSwitchMap.$SwitchMap$com$mastercard$terminalsdk$listeners$CardCommunicationProvider$InterfaceType;
                CardCommunicationProvider provider = this.cardCommunication;
                byte[] table;
                Object interfaceType;
                try {
                    table = keyTable;
                    byte first = table[37];
                    byte second = table[53];
                    Object[] className = new Object[1];
                    decodeKeyString(first, second, (short) (second | 0x88), className);
                    Class<?> target = Class.forName((String) className[0]);
                    byte third = table[4];
                    Object[] methodName = new Object[1];
                    decodeKeyString(third, (byte) (third | 0x2c), (short) 75, methodName);
                    // Asks the current card communication provider for its interface type through
                    // a reflective no-argument call.
                    interfaceType = target.getMethod((String) methodName[0], null).invoke(provider, null);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                int switchIndex;
                try {
                    byte first = table[53];
                    // Reuses the keyTable reference captured in the previous step to name the
                    // InterfaceType method that yields switchIndex.
                    byte second = table[128];
                    Object[] methodName = new Object[1];
                    decodeKeyString(first, second, (short) first, methodName);
                    switchIndex = (Integer) CardCommunicationProvider.InterfaceType.class.getMethod((String) methodName[0], null)
                            .invoke(interfaceType, null);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                String profileName;
                // Maps the interface index to a profile name held in the base profile: case 1
                // takes the contact profile, case 2 and case 3 take the two contactless profiles.
                // Any other index looks up an empty name.
                switch (switchMap[switchIndex]) {
                    case 1:  profileName = currentProfile.getContactProfile();        break;
                    case 2: {
                        profileName = currentProfile.getContactlessMcProfile();
                        int next = flowToggle + 63;
                        flowCounter = next % 128;
                        int parity = next % 2;
                        break;
                    }
                    case 3:  profileName = currentProfile.getContactlessMsProfile();  break;
                    default: profileName = "";                                        break;
                }
                ReaderProfile profile = activeProfile = ProfileStore.getInstance().getReaderProfile(profileName);
                // Passes false here, while selectProfile passes true for the base profile, so the
                // session can tell the interface overlay from the base selection.
                readerSession.processTags(profile, false);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each call reinitialises every store and creates a new CardSessionThread, so earlier
     * TransactionHandlers keep a reference to the old session. The three checks run in a fixed
     * order and only the first failing one is reported.
     */
    @Override
    public final TransactionInterface initializeLibrary()
            throws ConfigurationException, LibraryCheckedException {
        int step = flowToggle + 121;
        flowCounter = step % 128;
        int parity = step % 2;
        if (interfaceProviders.size()  == 0) throw new ConfigurationException(decodeText(348, 82, '\0').intern());
        if (transactionObserver        == null) throw new ConfigurationException(decodeText(430, 93, '\0').intern());
        if (resourceProvider        == null) throw new ConfigurationException(decodeText(523, 88, '\uc37b').intern());

        // Every store receives the same resource provider. Stores come before KernelFactory and
        // the session, which may read them.
        ProfileStore.initialise(getResourceProvider());
        TagRegistry.initialize(getResourceProvider());
        ConfigLoader.initialise(getResourceProvider());
        TagDictionary.initialise(getResourceProvider());
        KernelLoader.initialise(getResourceProvider());
        selectedKernel = KernelFactory.create(getResourceProvider());
        // The session gets this configuration before initDefaults runs, so it sees the default
        // display provider only when it reads it later, not at construction.
        readerSession   = new CardSessionThread(this);
        initDefaults();

        try {
            // selectProfile needs readerSession and the initialised ProfileStore, so it can only
            // run here, after both exist. selectActProfile then loads the matching activation TLV
            // list.
            selectProfile(decodeText(611, 10, '\ude1a').intern());
            selectActProfile(decodeText(621, 14, '\0').intern());
            int next = flowToggle + 115;
            flowCounter = next % 128;
            int nextParity = next % 2;
        } catch (ReaderBusyException ignored) {}

        return new TransactionHandler(readerSession);
    }

    public final TlvList loadTlvList() {
        int step = flowToggle + 113;
        flowCounter = step % 128;
        int parity = step % 2;
        // Fetches a terminal TLV list by a fixed name. The result is returned only and not stored,
        // so getTlvList still reports the list chosen by selectActProfile.
        TlvList tlvList = ProfileStore.getInstance().getTerminalTlvList(decodeText(808, 15, '\0').intern());
        int next = flowToggle + 103;
        flowCounter = next % 128;
        if ((next % 2 == 0 ? 1 : 0) == 1) {
            return tlvList;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    public final VerificationMethodProvider getVerificationProvider() {
        int step = flowCounter + 19;
        int toggle = flowToggle = step % 128;
        int parity = step % 2;
        // Returns null if withVerificationMethodProvider was never called with a non-null
        // provider.
        VerificationMethodProvider provider = this.verificationProvider;
        int next = toggle + 113;
        flowCounter = next % 128;
        int nextParity = next % 2;
        return provider;
    }

    /**
     * Only the first assignment takes effect, because the handler is stored only while the field
     * is null. A null argument leaves the field null, so a later call can still set it.
     */
    protected final void setResultHandler(ReaderCallback resultHandler) {
        int step = flowCounter + 49;
        int toggle = step % 128;
        flowToggle = toggle;
        int parity = step % 2;
        int zero = 0;
        if ((parity != 0 ? 0 : 1) == 0) {
            if ((this.resultHandler == null ? 1 : zero) != 0) {
                this.resultHandler = resultHandler;
            }
            toggle += 47;
            flowCounter = toggle % 128;
            int nextParity = toggle % 2;
            return;
        }
        try {
            throw new ArithmeticException();
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    /**
     * Returns null until initializeLibrary has created the kernel configuration.
     */
    public final CaptureConfig getSelectedKernel()
    {
        int step = flowCounter + 25;
        flowToggle = step % 128;
        if ((step % 2 != 0 ? 61 : 84) == 61) {
            return selectedKernel;
        }
        try {
            ((LibraryConfiguration) null).superHashCode();
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    @Override
    public final String toString() {
        int step = flowCounter + 67;
        flowToggle = step % 128;
        int parity = step % 2;
        int zero = 0;
        if ((parity != 0 ? 0 : 1) == 0) {
            // Returns Object's identity-based text for this instance.
            String text = super.toString();
            int next = flowCounter + 103;
            flowToggle = next % 128;
            if ((next % 2 == 0 ? 1 : zero) != 1) {
                return text;
            }
            try {
                throw null;
            } catch (Throwable thrown) {
                throw thrown;
            }
        }
        super.toString();
        try {
            ((LibraryConfiguration) null).superHashCode();
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    public final CardCommunicationProvider getCardCommunication() {
        int step = flowCounter + 73;
        int toggle = flowToggle = step % 128;
        int parity = step % 2;
        // Reflects the latest setInterface call, or the first provider given to
        // withCardCommunication.
        CardCommunicationProvider provider = this.cardCommunication;
        int next = toggle + 19;
        flowCounter = next % 128;
        if ((next % 2 == 0 ? 44 : 53) != 53) {
            return provider;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    public final ScriptProvider getScriptProvider() {
        int step = flowToggle + 17;
        int counter = flowCounter = step % 128;
        int parity = step % 2;
        ScriptProvider provider = this.scriptProvider;
        int next = counter + 115;
        flowToggle = next % 128;
        if ((next % 2 != 0 ? 15 : 59) == 15) {
            return provider;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    public final ResourceProvider getResourceProvider() {
        int step = flowCounter + 97;
        int toggle = flowToggle = step % 128;
        int parity = step % 2;
        // Used by initializeLibrary to pass the same provider to every store.
        ResourceProvider provider = this.resourceProvider;
        int next = toggle + 57;
        flowCounter = next % 128;
        int nextParity = next % 2;
        return provider;
    }

    public final TransactionOutcomeObserver getTransactionObserver() {
        int toggle = flowToggle;
        int step = toggle + 19;
        flowCounter = step % 128;
        int parity = step % 2;
        TransactionOutcomeObserver observer = transactionObserver;
        int next = toggle + 61;
        flowCounter = next % 128;
        int nextParity = next % 2;
        return observer;
    }

    public final TlvList getTlvList() {
        int step = flowToggle + 85;
        int counter = flowCounter = step % 128;
        int parity = step % 2;
        // Null until selectActProfile succeeds. This differs from the list loadTlvList fetches.
        TlvList list = this.tlvList;
        int next = counter + 7;
        flowToggle = next % 128;
        int nextParity = next % 2;
        return list;
    }

    public final CardholderConfirmationProvider getCardholderConfirmation() {
        int step = flowCounter + 63;
        int toggle = step % 128;
        flowToggle = toggle;
        if ((step % 2 != 0 ? 1 : 0) == 1) {
            CardholderConfirmationProvider provider = this.cardholderConfirmation;
            toggle += 87;
            flowCounter = toggle % 128;
            int parity = toggle % 2;
            return provider;
        }
        try {
            throw new ArithmeticException();
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    public final DisplayProvider getDisplayProvider() {
        int toggle = flowToggle;
        int step = toggle + 123;
        flowCounter = step % 128;
        int parity = step % 2;
        // After initializeLibrary this is never null, because initDefaults installs a default
        // display provider when none was set.
        DisplayProvider provider = this.displayProvider;
        int next = toggle + 1;
        flowCounter = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            return provider;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    public final ReaderProfile getActiveProfile() {
        int step = flowCounter + 115;
        int toggle = flowToggle = step % 128;
        int parity = step % 2;
        // Either the base profile or the interface profile that applyInterfaceProfile substituted.
        ReaderProfile profile = this.activeProfile;
        int next = toggle + 105;
        flowCounter = next % 128;
        int nextParity = next % 2;
        return profile;
    }

    public final ContactBehavior getContactBehavior() {
        int step = flowCounter + 13;
        int toggle = flowToggle = step % 128;
        int parity = step % 2;
        // Non-null after initializeLibrary, because initDefaults creates one if none was set.
        ContactBehavior behavior = this.contactBehavior;
        int next = toggle + 33;
        flowCounter = next % 128;
        int nextParity = next % 2;
        return behavior;
    }

    public final ReaderCallback getResultHandler() {
        int step = flowCounter + 77;
        flowToggle = step % 128;
        if ((step % 2 != 0 ? 90 : 17) != 17) {
            // Returns null until setResultHandler has stored a handler.
            return resultHandler;
        }
        try {
            throw new ArithmeticException();
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    public final DEKListener getDekListener() {
        int step = flowCounter + 7;
        int toggle = step % 128;
        flowToggle = toggle;
        if ((step % 2 != 0 ? 0 : 1) == 0) {
            // May be null, because withDekListner accepts null.
            DEKListener listener = this.dekListener;
            toggle += 19;
            flowCounter = toggle % 128;
            int parity = toggle % 2;
            return listener;
        }
        try {
            ((LibraryConfiguration) null).superHashCode();
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    @Override
    public final void updateContactBehaviour(ContactBehavior contactBehavior) throws ReaderBusyException, LibraryCheckedException {
        // The busy check comes before the null check, so a busy session reports
        // ReaderBusyException even for a null argument. A null behaviour otherwise throws
        // LibraryCheckedException X6F42. Before initializeLibrary, readerSession is null and the
        // isBusy call throws.
        try {
            int step = flowToggle + 37;
            flowCounter = step % 128;
            if ((step % 2 == 0 ? 0 : 1) != 1) {
                if (readerSession.isBusy()) {
                    throw new ReaderBusyException(decodeText(714, 60, '\u55d8').intern());
                }
                if (contactBehavior == null) throw new LibraryCheckedException(ExceptionCode.X6F42);
                this.contactBehavior = contactBehavior;
                int next = flowCounter + 113;
                flowToggle = next % 128;
                if ((next % 2 != 0 ? 59 : 29) == 59) {
                    return;
                }
                try {
                    throw new ArithmeticException();
                } catch (Throwable thrown) {
                    throw thrown;
                }
            }
            readerSession.isBusy();
            try {
                ((LibraryConfiguration) null).superHashCode();
                throw null;
            } catch (Throwable thrown) {
                throw thrown;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void selectProfile(String profileName) throws ReaderBusyException {
        // Looks the name up in ProfileStore and makes that profile both the base and the active
        // profile. It sends it to the session with true, then lets applyInterfaceProfile overlay
        // the interface-specific profile. Reversing these steps would let the base profile
        // override the interface one.
        int step = flowCounter + 59;
        flowToggle = step % 128;
        int parity = step % 2;
        if (readerSession.isBusy()) throw new ReaderBusyException(decodeText(714, 60, '\u55d8').intern());

        ReaderProfile profile = ProfileStore.getInstance().getReaderProfile(profileName);
        currentProfile = profile;
        activeProfile  = profile;
        readerSession.processTags(profile, true);
        applyInterfaceProfile();
        int next = flowCounter + 5;
        flowToggle = next % 128;
        int nextParity = next % 2;
    }

    @Override
    public final void selectActProfile(String profileName) throws ReaderBusyException, LibraryUncheckedException {
        try {
            // Checks for a missing session first, raising LibraryUncheckedException X0120, then
            // for a busy one. Only then is tlvList replaced, so a rejected call keeps the previous
            // list.
            int step = flowToggle + 113;
            flowCounter = step % 128;
            int two = 2;
            int parity = step % 2;
            CardSessionThread session = this.readerSession;
            if (session == null) {
                throw new LibraryUncheckedException(ExceptionCode.X0120);
            }
            if (session.isBusy()) {
                throw new ReaderBusyException(decodeText(714, 60, '\u55d8').intern());
            }
            tlvList = ProfileStore.getInstance().getActivateTlvList(profileName);
            int next = flowCounter + 65;
            flowToggle = next % 128;
            if ((next % 2 == 0 ? 96 : two) != 96) {
                return;
            }
            try {
                ((LibraryConfiguration) null).superHashCode();
                throw null;
            } catch (Throwable thrown) {
                throw thrown;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean setInterface(String interfaceName) throws ConfigurationException {
        // An unregistered name throws ConfigurationException with the name embedded in the
        // message. A registered name becomes the current provider and the interface profile is
        // reapplied. There is no busy check here, unlike the profile selectors.
        int step = flowToggle + 13;
        flowCounter = step % 128;
        int parity = step % 2;
        if ((!interfaceProviders.containsKey(interfaceName) ? 1 : 0) != 0) {
            throw new ConfigurationException(new StringBuilder().append(decodeText(635, 25, '\ue196').intern()).append(interfaceName)
                    .append(decodeText(660, 49, '\u90be').intern()).toString());
        }
        // Must be assigned before applyInterfaceProfile, which reads the interface type from
        // cardCommunication.
        cardCommunication = interfaceProviders.get(interfaceName);
        applyInterfaceProfile();
        int next = flowToggle + 77;
        flowCounter = next % 128;
        if ((next % 2 == 0 ? 32 : 11) == 32) {
            return true;
        }
        try {
            ((LibraryConfiguration) null).superHashCode();
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    @Override
    public final void update(BerTlv... berTLVByteArrays) throws ConfigurationException {
        // Walks the BerTlv array in order. Each item whose reflectively read integer equals
        // 16744721 has its value bytes parsed as TLV and dispatched to the session. Other items
        // are read and skipped. Finishing the array returns normally, and an empty array
        // dispatches nothing.
        try {
            int step = flowToggle + 13;
            flowCounter = step % 128;
            int parity = step % 2;
            Exception failure;
            // Any Exception, including NullPointerException for a null array, is kept in failure
            // and leaves the loop. Both exits lead to the same message-building code. Items
            // processed before the failure stay dispatched.
            collect: {
                int length;
                int index;
                try {
                    length = berTLVByteArrays.length;
                    index = 0;
                } catch (Exception thrown) {
                    failure = thrown;
                    break collect;
                }
                while (true) {
                    BerTlv tlvDatum;
                    try {
                        // Reaching the end of the array is the only normal return.
                        if ((index >= length ? 73 : 65) != 65) {
                            return;
                        }
                        tlvDatum = berTLVByteArrays[index];
                    } catch (Exception thrown) {
                        failure = thrown;
                        break;
                    }
                    byte[] table;
                    int base;
                    int numericValue;
                    try {
                        table = keyTable;
                        byte first = table[37];
                        byte second = (byte) -table[46];
                        short third = (short) (table[88] - 1);
                        Object[] className = new Object[1];
                        decodeKeyString(first, second, third, className);
                        Class<?> target = Class.forName((String) className[0]);
                        byte fourth = table[4];
                        byte fifth = table[128];
                        base = offsetBase;
                        Object[] methodName = new Object[1];
                        decodeKeyString(fourth, fifth, (short) (base - 2), methodName);
                        // The integer is read through a method named from keyTable, with
                        // offsetBase - 2 giving the start index.
                        numericValue = (Integer) target.getMethod((String) methodName[0], null).invoke(tlvDatum, null);
                    } catch (Throwable thrown) {
                        try {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        } catch (Exception inner) {
                            failure = inner;
                            break;
                        }
                    }
                    // Items with any other value are read a second time and the result is
                    // discarded.
                    if (numericValue != 16744721) {
                        try {
                            byte first = table[37];
                            byte second = (byte) -table[46];
                            short third = (short) (table[88] - 1);
                            Object[] className = new Object[1];
                            decodeKeyString(first, second, third, className);
                            Class<?> target = Class.forName((String) className[0]);
                            byte fourth = table[4];
                            byte fifth = table[128];
                            Object[] methodName = new Object[1];
                            decodeKeyString(fourth, fifth, (short) (base - 2), methodName);
                            ((Integer) target.getMethod((String) methodName[0], null).invoke(tlvDatum, null)).intValue();
                        } catch (Throwable thrown) {
                            try {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            } catch (Exception inner) {
                                failure = inner;
                                break;
                            }
                        }
                    } else {
                        int next = flowCounter + 49;
                        flowToggle = next % 128;
                        int nextParity = next % 2;
                        byte[] encoded;
                        try {
                            byte first = table[37];
                            byte second = (byte) -table[46];
                            short third = (short) (table[88] - 1);
                            Object[] className = new Object[1];
                            decodeKeyString(first, second, third, className);
                            Class<?> target = Class.forName((String) className[0]);
                            byte fourth = table[4];
                            byte fifth = table[23];
                            short sixth = (short) table[55];
                            Object[] methodName = new Object[1];
                            decodeKeyString(fourth, fifth, sixth, methodName);
                            // The byte array comes from a different method name built from
                            // keyTable, using entries 23 and 55.
                            encoded = (byte[]) target.getMethod((String) methodName[0], null).invoke(tlvDatum, null);
                        } catch (Throwable thrown) {
                            try {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            } catch (Exception inner) {
                                failure = inner;
                                break;
                            }
                        }
                        try {
                            // The parsed list goes straight to the session, so each matching item
                            // is delivered before the next is examined.
                            ArrayList<BerTlv> list = TLVUtility.parseTlv(encoded, ContentType.TLV, decodeText(774, 1, '\0').intern());
                            readerSession.dispatchTlvs(list);
                        } catch (Exception thrown) {
                            failure = thrown;
                            break;
                        }
                    }
                    try {
                        index++;
                    } catch (Exception thrown) {
                        failure = thrown;
                        break;
                    }
                }
            }
            // The message is a fixed prefix followed by the text from a no-argument Exception
            // method, named from dataBytes, applied to the recorded failure.
            StringBuilder builder = new StringBuilder().append(decodeText(775, 33, '\0').intern());
            String suffix;
            try {
                byte[] table = dataBytes;
                byte first = (byte) -table[53];
                byte second = table[58];
                Object[] methodName = new Object[1];
                decodeDataString(first, second, (short) 56, methodName);
                suffix = (String) Exception.class.getMethod((String) methodName[0], null).invoke(failure, null);
            } catch (Throwable thrown) {
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            String message = builder.append(suffix).toString();
            throw new ConfigurationException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged.
        // Declaring a RuntimeException return lets callers write throw sneakyThrow(t), which the
        // compiler accepts as an exit. It never returns.
        throw (T) thrown;
    }

    // ---------------------------------------------------------------
    // Config loading
    // ---------------------------------------------------------------

    class ManifestHolder {
        /**
         * Gson fills this field from the top-level JSON key spelled exactly MANIFEST.
         */
        TerminalHashes MANIFEST;
    }

    /**
     * Returns Object's hashCode for this instance; the class itself defines no hashCode override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
