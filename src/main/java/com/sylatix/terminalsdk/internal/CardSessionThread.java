package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.L1RSPException;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.exception.ReaderBusyException;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.iso8825.TlvList;
import com.sylatix.terminalsdk.listeners.CardCommunicationProvider;
import com.sylatix.terminalsdk.listeners.DEKListener;
import com.sylatix.terminalsdk.listeners.DETListener;
import com.sylatix.terminalsdk.objects.ApplicationInput;
import com.sylatix.terminalsdk.objects.ContentType;
import com.sylatix.terminalsdk.objects.DiscretionaryData;
import com.sylatix.terminalsdk.objects.OutcomeParameterSet;
import com.sylatix.terminalsdk.objects.PaymentData;
import com.sylatix.terminalsdk.objects.ReaderOutcome;
import com.sylatix.terminalsdk.objects.TransactionType;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;
import com.sylatix.terminalsdk.utility.TLVUtility;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Receives reader results and DEK events for one session. The constructor registers this object
 * with the handler before any TLV processing starts.
 *
 * <p>Card session worker: runs initialization on its own thread and, as the DEK listener, turns
 * incoming TLV data into a DET reply. Many members are resolved by reflection, and every
 * reflective failure is unwrapped so the caller sees the underlying exception.
 */
final class CardSessionThread extends Thread implements ReaderCallback, DEKListener {
    public static byte[] nameBytes = null;
    public static int nameSeed;
    public static int keySeed;
    private static byte[] keyBytes;
    private static char[] alphabet;
    private static char alphabetKey;
    /**
     * callCounter and indexB are shared by every instance and kept in 0..127 by the "% 128" after
     * each update; only the parity of each sum picks a branch.
     */
    static int callCounter;
    static int indexB;
    private static boolean needThread;
    // the tlvs added to the discretionary data of the outcome
    private ArrayList<BerTlv> tlvList;
    private boolean aborted = false;
    private boolean closed = false;
    // indicate if card session is busy
    private boolean finished = false;
    private Object cachedHandle = null;
    private int retryCount = 0;
    private LibraryConfiguration session;
    private Object dekHandle;

    static {
        nameSeed = 0;
        keySeed = 0;
        initNameBytes();
        initKeyBytes();
        callCounter = 0;
        indexB = 1;
        initTables();
        needThread = false;
        int counter = indexB + 15;
        callCounter = counter % 128;
        int parity = counter % 2;
    }

    // Decodes an obfuscated name from nameBytes into out[0].
    private static void decodeName(int sizeKey, int offset, byte seed, Object[] out) {
        // The result length is 62 - sizeKey, so sizeKey above 62 throws
        // NegativeArraySizeException.
        int size = 62 - sizeKey;
        // The first output byte is 116 - seed. Each later byte is the previous one minus the next
        // table entry minus 2, reading from offset + 5 onward.
        int value = 116 - seed;
        byte[] table = nameBytes;
        int index = offset + 4;
        byte[] result = new byte[size];
        int pos = -1;
        int last = size - 1;
        if (table == null) {
            value = index + -value - 2;
        }
        while (true) {
            index++;
            pos++;
            result[pos] = (byte) value;
            if (pos == last) {
                // The hibyte constructor puts each byte in the low 8 bits of a char, with zero as
                // the high byte.
                out[0] = new String(result, 0);
                return;
            }
            value = value + -table[index] - 2;
        }
    }

    CardSessionThread(LibraryConfiguration session) throws LibraryCheckedException {
        try {
            this.session = session;
            session.setResultHandler(this);
            // An existing DEK listener is kept. This object installs itself only when none is set.
            if (this.session.getDekListener() == null) {
                this.session.withDekListner(this);
            }
            HashMap<Integer, Tag> tagMap = TagRegistry.getInstance().getTagsC();
            CardCommunicationProvider.InterfaceType type = CardCommunicationProvider.InterfaceType.CONTACT;
            Object handle;
            try {
                Object[] args = new Object[3];
                args[2] = type;
                args[1] = true;
                args[0] = tagMap;
                // The arguments fill the declared constructor's parameters in order: the tag map,
                // true, then the CONTACT interface type. Reordering the array breaks the
                // reflective match.
                handle = ((Class) ClassResolver.resolve(592, '\u1dcf', 37))
                        .getDeclaredConstructor(HashMap.class, boolean.class,
                        CardCommunicationProvider.InterfaceType.class).newInstance(args);
            } catch (Throwable e) {
                // A failure inside the reflected call arrives wrapped. The inner throwable comes
                // from a method looked up by a decoded name and is rethrown when non-null.
                // Otherwise the original error propagates.
                Throwable inner;
                try {
                    byte lengthKey = keyBytes[12];
                    byte start = lengthKey;
                    Object[] name = new Object[1];
                    decodeKeyString(lengthKey, start, start, name);
                    inner = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable reflectError) {
                    // If the unwrapping lookup itself fails, its cause is thrown in preference to
                    // the lookup error.
                    Throwable cause = reflectError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectError;
                }
                if (inner != null) {
                    throw inner;
                }
                throw e;
            }
            // dekHandle must be assigned before processTlvs, since processResponse reads it for
            // every TLV.
            dekHandle = handle;
            processTlvs();
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves the constructor through rethrow.
            throw rethrow(thrown);
        }
    }

    // Decodes an obfuscated name from keyBytes into out[0].
    private static void decodeKeyString(byte lengthKey, short start, short offset, Object[] out) {
        // The first output byte is (start << 4) + 103. Each later byte adds the next table entry
        // minus 9.
        int value = (start << 4) + 103;
        // Reading begins at offset * 7 + 4, so offset must keep this index and the following size
        // - 1 entries inside keyBytes.
        int index = offset * 7 + 4;
        // The length shrinks by 3 per unit of lengthKey. A lengthKey of 3 or more gives a zero or
        // negative size and throws.
        int size = 8 - lengthKey * 3;
        byte[] table = keyBytes;
        byte[] result = new byte[size];
        int last = size - 1;
        int pos;
        if (table == null) {
            index++;
            pos = 0;
            value = value + last - 9;
        } else {
            pos = 0;
        }
        while (true) {
            result[pos] = (byte) value;
            if (pos == last) {
                out[0] = new String(result, 0);
                return;
            }
            pos++;
            byte step = table[index];
            index++;
            value = value + step - 9;
        }
    }

    static void initKeyBytes() {
        keyBytes = new byte[]{33, 25, -102, -14, 7, 24, -40, 39, 29, 7, -5, 4, 0, 20, -6};
        keySeed = 143;
    }

    private final ArrayList<BerTlv> processResponse(ByteArrayWrapper wrapper) {
        try {
            int counter = callCounter + 89;
            // callCounter and indexB are always reduced modulo 128, so they stay in 0..127 for
            // non-negative inputs.
            indexB = counter % 128;
            int parity = counter % 2;
            try {
                ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
            } catch (Throwable e) {
                Throwable inner;
                try {
                    byte lengthKey = keyBytes[12];
                    byte start = lengthKey;
                    Object[] name = new Object[1];
                    decodeKeyString(lengthKey, start, start, name);
                    inner = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable reflectError) {
                    Throwable cause = reflectError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectError;
                }
                if (inner != null) {
                    throw inner;
                }
                throw e;
            }
            ArrayList<BerTlv> list;
            try {
                // A parse failure yields a fresh empty list. tlvList is left untouched and no DEK
                // entries are updated.
                list = TLVUtility.parseTlv(wrapper.getBytes(), ContentType.TLV, decodeString("\u009c", (byte) 111, 1).intern());
            } catch (LibraryUncheckedException e) {
                return new ArrayList<>();
            }
            int counter2 = callCounter + 113;
            indexB = counter2 % 128;
            int parity2 = counter2 % 2;
            // Only a non-empty parse result is appended to tlvList. The returned value is the
            // parsed list, not the accumulated one.
            if ((list.size() <= 0 ? 1 : 0) == 0) {
                int counter3 = indexB + 123;
                callCounter = counter3 % 128;
                int parity3 = counter3 % 2;
                this.tlvList.addAll(list);
            }
            Iterator<BerTlv> iterator = list.iterator();
            int counter3 = callCounter + 35;
            indexB = counter3 % 128;
            int parity3 = counter3 % 2;
            // Each TLV's tag value is looked up on dekHandle. TLVs whose lookup returns null are
            // skipped without error.
            while (iterator.hasNext()) {
                Object tlv = iterator.next();
                Object handle = dekHandle;
                byte[] table;
                int seed;
                int tagValue;
                try {
                    table = nameBytes;
                    byte sizeKey = table[229];
                    seed = nameSeed;
                    byte nameSeedByte = table[104];
                    Object[] className = new Object[1];
                    decodeName(sizeKey, (short) (seed | 0x20), nameSeedByte, className);
                    Class<?> tlvClass = Class.forName((String) className[0]);
                    short offset = (short) table[62];
                    byte methodSeed = table[17];
                    Object[] methodName = new Object[1];
                    decodeName((byte) 55, offset, methodSeed, methodName);
                    // The reflected result is unboxed as Integer. A null return would throw
                    // NullPointerException here.
                    tagValue = ((Integer) tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null)).intValue();
                } catch (Throwable e) {
                    // This block rethrows the cause of a reflective error when one exists, so
                    // callers see the target method's own exception.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Object entry;
                try {
                    Object[] args = {tagValue};
                    entry = ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("i", int.class).invoke(handle, args);
                } catch (Throwable e) {
                    Throwable inner;
                    try {
                        byte lengthKey = keyBytes[12];
                        byte start = lengthKey;
                        Object[] name = new Object[1];
                        decodeKeyString(lengthKey, start, start, name);
                        inner = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                    if (inner != null) {
                        throw inner;
                    }
                    throw e;
                }
                // The TLV's value is read and passed to the entry as a ByteArrayWrapper, which
                // updates the matching DEK entry in place.
                if (entry != null) {
                    Object tlvValue;
                    try {
                        byte sizeKey = table[229];
                        byte nameSeedByte = table[104];
                        Object[] className = new Object[1];
                        decodeName(sizeKey, (short) (seed | 0x20), nameSeedByte, className);
                        Class<?> tlvClass = Class.forName((String) className[0]);
                        byte methodSizeKey = table[86];
                        byte methodSeed = table[17];
                        Object[] methodName = new Object[1];
                        // Offsets 136 and 76 select different decoded method names from the same
                        // table. Changing one alters which accessor is called.
                        decodeName(methodSizeKey, (short) 136, methodSeed, methodName);
                        tlvValue = tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        Object[] args = {tlvValue};
                        byte sizeKey = table[229];
                        byte nameSeedByte = table[104];
                        Object[] className = new Object[1];
                        decodeName(sizeKey, (short) (seed | 0x20), nameSeedByte, className);
                        Class<?> entryClass = Class.forName((String) className[0]);
                        byte methodSizeKey = table[86];
                        byte methodSeed = table[37];
                        Object[] methodName = new Object[1];
                        decodeName(methodSizeKey, (short) 76, methodSeed, methodName);
                        entryClass.getMethod((String) methodName[0], ByteArrayWrapper.class).invoke(entry, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
            }
            // Entries were updated as a side effect of the loop. The list is returned so the
            // caller also gets the raw TLVs from this response.
            return list;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Writes the entries held by the DEK handle into the stream and parses the result as TLV.
     * Returns an empty list when reading or writing an entry fails.
     */
    private final ArrayList<BerTlv> readTlvs(ByteArrayOutputStream output) {
        // Any Throwable that escapes the body reaches the outer catch and is rethrown unchecked
        // through rethrow. Only IOException and LibraryUncheckedException are turned into an
        // empty result.
        try {
            // The parity of callCounter + 57 picks the path. For example, callCounter 100 gives
            // 157, so indexB becomes 29 and the odd sum selects branch 29. callCounter 101 gives
            // 158, so indexB becomes 30 and the even sum selects the other branch.
            int next = callCounter + 57;
            indexB = next % 128;
            int branch = next % 2 != 0 ? 29 : 95;
            Class byteArrayType = byte[].class;
            ArrayList<BerTlv> tlvs;
            parsed: {
                // Breaking out of this block means a read or write failed. Control then drops to
                // the empty-list assignment below.
                failed: {
                    Exception error;
                    if (branch == 29) {
                        try {
                            ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
                        } catch (Throwable thrown) {
                            // Reflective calls wrap the real failure. This handler gets the
                            // underlying Throwable through a method whose name decodeKeyString
                            // resolves, and throws that instead. If the lookup itself fails, its
                            // cause, or the lookup failure itself, is thrown. If there is no
                            // underlying cause, the original Throwable is rethrown.
                            Throwable cause;
                            try {
                                byte key = keyBytes[12];
                                byte keyCopy = key;
                                Object[] out = new Object[1];
                                decodeKeyString(key, keyCopy, keyCopy, out);
                                cause = (Throwable) Throwable.class.getMethod((String) out[0], null).invoke(thrown, null);
                            } catch (Throwable reflectionFailure) {
                                Throwable inner = reflectionFailure.getCause();
                                if (inner != null) {
                                    throw inner;
                                }
                                throw reflectionFailure;
                            }
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        byte[] table;
                        int offset;
                        short nameIndex;
                        int flags;
                        // Breaking out of this block skips only the SECOND_OPTIONAL entry. The
                        // FINAL entry after the block is still written.
                        secondOptional: {
                            try {
                                Object handle = dekHandle;
                                // Entries are appended to output in a fixed order: PRIMARY, then
                                // FIRST_OPTIONAL and SECOND_OPTIONAL when present, then FINAL. The
                                // TLV parse reads the concatenated bytes in that order, so
                                // reordering these steps changes the parsed result.
                                int primaryTag = Codes.PRIMARY.tagId();
                                Object primaryEntry;
                                try {
                                    Object[] args = {primaryTag};
                                    primaryEntry = ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("i", int.class).invoke(handle, args);
                                } catch (Throwable thrown) {
                                    Throwable cause;
                                    try {
                                        byte key = keyBytes[12];
                                        byte keyCopy = key;
                                        Object[] out = new Object[1];
                                        decodeKeyString(key, keyCopy, keyCopy, out);
                                        cause = (Throwable) Throwable.class.getMethod((String) out[0], null)
                                                .invoke(thrown, null);
                                    } catch (Throwable reflectionFailure) {
                                        Throwable inner = reflectionFailure.getCause();
                                        if (inner != null) {
                                            throw inner;
                                        }
                                        throw reflectionFailure;
                                    }
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                Object primaryValue;
                                try {
                                    // table, offset, nameIndex and flags are assigned here once.
                                    // The FIRST_OPTIONAL, SECOND_OPTIONAL and FINAL reads reuse
                                    // them. Every later read in this branch depends on this
                                    // assignment having run first.
                                    table = nameBytes;
                                    byte classStart = table[229];
                                    offset = nameSeed;
                                    byte classKey = table[104];
                                    Object[] out = new Object[1];
                                    // The class index is nameSeed with bit 0x20 set. For example,
                                    // nameSeed 5 gives 37, and nameSeed 37 stays 37.
                                    decodeName(classStart, (short) (offset | 0x20), classKey, out);
                                    Class<?> entryType = Class.forName((String) out[0]);
                                    byte methodStart = table[86];
                                    nameIndex = (short) 156;
                                    byte methodKey = table[4];
                                    Object[] methodOut = new Object[1];
                                    decodeName(methodStart, nameIndex, methodKey, methodOut);
                                    primaryValue = entryType.getMethod((String) methodOut[0], null).invoke(primaryEntry, null);
                                } catch (Throwable thrown) {
                                    // Unwrapping the cause lets an IOException or
                                    // LibraryUncheckedException thrown by the invoked method reach
                                    // the catch clauses below. Without it they would arrive
                                    // wrapped and bypass the empty-list fallback.
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                try {
                                    Object[] args = {primaryValue};
                                    flags = keySeed;
                                    // Only the lowest bit of keySeed feeds decodeKeyString, so the
                                    // key is always 0 or 1.
                                    byte key = (byte) (flags & 1);
                                    byte keyCopy = key;
                                    Object[] out = new Object[1];
                                    decodeKeyString(key, keyCopy, keyCopy, out);
                                    // The entry's value is written into output as a byte[]. The
                                    // writer method is looked up on ByteArrayOutputStream with a
                                    // byte[] parameter.
                                    ByteArrayOutputStream.class.getMethod((String) out[0], byteArrayType).invoke(output, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                // sendData is called after each entry is written, but before the
                                // next entry is looked up. The FINAL entry is written but not
                                // passed to sendData.
                                sendData(Codes.PRIMARY);
                                Object firstHandle = dekHandle;
                                int firstOptionalTag = Codes.FIRST_OPTIONAL.tagId();
                                boolean firstOptionalPresent;
                                try {
                                    Object[] args = {firstOptionalTag};
                                    // The Boolean result decides whether FIRST_OPTIONAL is read
                                    // and written at all. When it is false, output carries no
                                    // bytes for that entry.
                                    firstOptionalPresent = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("h", int.class)
                                            .invoke(firstHandle, args);
                                } catch (Throwable thrown) {
                                    Throwable cause;
                                    try {
                                        byte key = keyBytes[12];
                                        byte keyCopy = key;
                                        Object[] out = new Object[1];
                                        decodeKeyString(key, keyCopy, keyCopy, out);
                                        cause = (Throwable) Throwable.class.getMethod((String) out[0], null)
                                                .invoke(thrown, null);
                                    } catch (Throwable reflectionFailure) {
                                        Throwable inner = reflectionFailure.getCause();
                                        if (inner != null) {
                                            throw inner;
                                        }
                                        throw reflectionFailure;
                                    }
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                if (firstOptionalPresent) {
                                    Object optionalHandle = dekHandle;
                                    int optionalTag = Codes.FIRST_OPTIONAL.tagId();
                                    Object firstOptionalEntry;
                                    try {
                                        Object[] args = {optionalTag};
                                        firstOptionalEntry = ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("i", int.class).invoke(optionalHandle, args);
                                    } catch (Throwable thrown) {
                                        Throwable cause;
                                        try {
                                            byte key = keyBytes[12];
                                            byte keyCopy = key;
                                            Object[] out = new Object[1];
                                            decodeKeyString(key, keyCopy, keyCopy, out);
                                            cause = (Throwable) Throwable.class.getMethod((String) out[0], null)
                                                    .invoke(thrown, null);
                                        } catch (Throwable reflectionFailure) {
                                            Throwable inner = reflectionFailure.getCause();
                                            if (inner != null) {
                                                throw inner;
                                            }
                                            throw reflectionFailure;
                                        }
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    }
                                    Object firstOptionalValue;
                                    try {
                                        byte classStart = table[229];
                                        byte classKey = table[104];
                                        Object[] out = new Object[1];
                                        // The class and method names are decoded again from the
                                        // same table positions and keys as for PRIMARY, so the
                                        // same accessor is used on each entry.
                                        decodeName(classStart, (short) (offset | 0x20), classKey, out);
                                        Class<?> entryType = Class.forName((String) out[0]);
                                        byte methodStart = table[86];
                                        byte methodKey = table[4];
                                        Object[] methodOut = new Object[1];
                                        decodeName(methodStart, nameIndex, methodKey, methodOut);
                                        firstOptionalValue = entryType.getMethod((String) methodOut[0], null).invoke(firstOptionalEntry, null);
                                    } catch (Throwable thrown) {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    }
                                    try {
                                        Object[] args = {firstOptionalValue};
                                        byte key = (byte) (flags & 1);
                                        byte keyCopy = key;
                                        Object[] out = new Object[1];
                                        decodeKeyString(key, keyCopy, keyCopy, out);
                                        ByteArrayOutputStream.class.getMethod((String) out[0], byteArrayType).invoke(output, args);
                                    } catch (Throwable thrown) {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    }
                                    sendData(Codes.FIRST_OPTIONAL);
                                }
                                Object secondHandle = dekHandle;
                                int secondOptionalTag = Codes.SECOND_OPTIONAL.tagId();
                                boolean secondOptionalPresent;
                                try {
                                    Object[] args = {secondOptionalTag};
                                    secondOptionalPresent = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("h", int.class)
                                            .invoke(secondHandle, args);
                                } catch (Throwable thrown) {
                                    Throwable cause;
                                    try {
                                        byte key = keyBytes[12];
                                        byte keyCopy = key;
                                        Object[] out = new Object[1];
                                        decodeKeyString(key, keyCopy, keyCopy, out);
                                        cause = (Throwable) Throwable.class.getMethod((String) out[0], null)
                                                .invoke(thrown, null);
                                    } catch (Throwable reflectionFailure) {
                                        Throwable inner = reflectionFailure.getCause();
                                        if (inner != null) {
                                            throw inner;
                                        }
                                        throw reflectionFailure;
                                    }
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                // When SECOND_OPTIONAL is absent, the next block is skipped and
                                // the FINAL entry is written directly.
                                if (!secondOptionalPresent) {
                                    break secondOptional;
                                }
                            } catch (IOException | LibraryUncheckedException failure) {
                                error = failure;
                                break failed;
                            }
                            // The counter is advanced only when SECOND_OPTIONAL is present.
                            int step = indexB + 1;
                            callCounter = step % 128;
                            int stepParity = step % 2;
                            try {
                                Object handle = dekHandle;
                                int secondTag = Codes.SECOND_OPTIONAL.tagId();
                                Object secondEntry;
                                try {
                                    Object[] args = {secondTag};
                                    secondEntry = ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("i", int.class).invoke(handle, args);
                                } catch (Throwable thrown) {
                                    Throwable cause;
                                    try {
                                        byte key = keyBytes[12];
                                        byte keyCopy = key;
                                        Object[] out = new Object[1];
                                        decodeKeyString(key, keyCopy, keyCopy, out);
                                        cause = (Throwable) Throwable.class.getMethod((String) out[0], null)
                                                .invoke(thrown, null);
                                    } catch (Throwable reflectionFailure) {
                                        Throwable inner = reflectionFailure.getCause();
                                        if (inner != null) {
                                            throw inner;
                                        }
                                        throw reflectionFailure;
                                    }
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                Object secondValue;
                                try {
                                    byte classStart = table[229];
                                    byte classKey = table[104];
                                    Object[] out = new Object[1];
                                    decodeName(classStart, (short) (offset | 0x20), classKey, out);
                                    Class<?> entryType = Class.forName((String) out[0]);
                                    byte methodStart = table[86];
                                    byte methodKey = table[4];
                                    Object[] methodOut = new Object[1];
                                    decodeName(methodStart, nameIndex, methodKey, methodOut);
                                    secondValue = entryType.getMethod((String) methodOut[0], null).invoke(secondEntry, null);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                try {
                                    Object[] args = {secondValue};
                                    byte key = (byte) (flags & 1);
                                    byte keyCopy = key;
                                    Object[] out = new Object[1];
                                    decodeKeyString(key, keyCopy, keyCopy, out);
                                    ByteArrayOutputStream.class.getMethod((String) out[0], byteArrayType).invoke(output, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                sendData(Codes.SECOND_OPTIONAL);
                            } catch (IOException | LibraryUncheckedException failure) {
                                error = failure;
                                break failed;
                            }
                        }
                        // The FINAL entry is read and written on every run of this branch that
                        // gets this far, whatever the optional entries were.
                        try {
                            Object handle = dekHandle;
                            int finalTag = Codes.FINAL.tagId();
                            Object finalEntry;
                            try {
                                Object[] args = {finalTag};
                                finalEntry = ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("i", int.class).invoke(handle, args);
                            } catch (Throwable thrown) {
                                Throwable cause;
                                try {
                                    byte key = keyBytes[12];
                                    byte keyCopy = key;
                                    Object[] out = new Object[1];
                                    decodeKeyString(key, keyCopy, keyCopy, out);
                                    cause = (Throwable) Throwable.class.getMethod((String) out[0], null).invoke(thrown, null);
                                } catch (Throwable reflectionFailure) {
                                    Throwable inner = reflectionFailure.getCause();
                                    if (inner != null) {
                                        throw inner;
                                    }
                                    throw reflectionFailure;
                                }
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            Object finalValue;
                            try {
                                byte classStart = table[229];
                                byte classKey = table[104];
                                Object[] out = new Object[1];
                                decodeName(classStart, (short) (offset | 0x20), classKey, out);
                                Class<?> entryType = Class.forName((String) out[0]);
                                byte methodStart = table[86];
                                byte methodKey = table[4];
                                Object[] methodOut = new Object[1];
                                decodeName(methodStart, nameIndex, methodKey, methodOut);
                                finalValue = entryType.getMethod((String) methodOut[0], null).invoke(finalEntry, null);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            try {
                                Object[] args = {finalValue};
                                byte key = (byte) (flags & 1);
                                byte keyCopy = key;
                                Object[] out = new Object[1];
                                decodeKeyString(key, keyCopy, keyCopy, out);
                                ByteArrayOutputStream.class.getMethod((String) out[0], byteArrayType).invoke(output, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            // The whole accumulated output is parsed in one pass as TLV content. A
                            // successful parse leaves the parsed block with this result and skips
                            // the empty-list fallback.
                            tlvs = TLVUtility.parseTlv(output.toByteArray(), ContentType.TLV,
                                    decodeString("\u009c", (byte) 111, 1).intern());
                            break parsed;
                        } catch (IOException | LibraryUncheckedException failure) {
                            error = failure;
                        }
                    } else {
                        // This branch writes PRIMARY into output and sends it, just as branch 29
                        // does.
                        try {
                            ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
                        } catch (Throwable thrown) {
                            Throwable cause;
                            try {
                                byte key = keyBytes[12];
                                byte keyCopy = key;
                                Object[] out = new Object[1];
                                decodeKeyString(key, keyCopy, keyCopy, out);
                                cause = (Throwable) Throwable.class.getMethod((String) out[0], null).invoke(thrown, null);
                            } catch (Throwable reflectionFailure) {
                                Throwable inner = reflectionFailure.getCause();
                                if (inner != null) {
                                    throw inner;
                                }
                                throw reflectionFailure;
                            }
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        try {
                            Object handle = dekHandle;
                            int primaryTag = Codes.PRIMARY.tagId();
                            Object primaryEntry;
                            try {
                                Object[] args = {primaryTag};
                                primaryEntry = ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("i", int.class).invoke(handle, args);
                            } catch (Throwable thrown) {
                                Throwable cause;
                                try {
                                    byte key = keyBytes[12];
                                    byte keyCopy = key;
                                    Object[] out = new Object[1];
                                    decodeKeyString(key, keyCopy, keyCopy, out);
                                    cause = (Throwable) Throwable.class.getMethod((String) out[0], null).invoke(thrown, null);
                                } catch (Throwable reflectionFailure) {
                                    Throwable inner = reflectionFailure.getCause();
                                    if (inner != null) {
                                        throw inner;
                                    }
                                    throw reflectionFailure;
                                }
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            Object primaryValue;
                            try {
                                // Here the table and key values are read locally, not through the
                                // shared locals of branch 29. The resulting indices are the same:
                                // nameSeed | 0x20 and 156.
                                byte[] table = nameBytes;
                                byte classStart = table[229];
                                short classIndex = (short) (nameSeed | 0x20);
                                byte classKey = table[104];
                                Object[] out = new Object[1];
                                decodeName(classStart, classIndex, classKey, out);
                                Class<?> entryType = Class.forName((String) out[0]);
                                byte methodStart = table[86];
                                byte methodKey = table[4];
                                Object[] methodOut = new Object[1];
                                decodeName(methodStart, (short) 156, methodKey, methodOut);
                                primaryValue = entryType.getMethod((String) methodOut[0], null).invoke(primaryEntry, null);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            try {
                                Object[] args = {primaryValue};
                                byte key = (byte) (keySeed & 1);
                                byte keyCopy = key;
                                Object[] out = new Object[1];
                                decodeKeyString(key, keyCopy, keyCopy, out);
                                ByteArrayOutputStream.class.getMethod((String) out[0], byteArrayType).invoke(output, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            sendData(Codes.PRIMARY);
                            Object firstHandle = dekHandle;
                            int firstOptionalTag = Codes.FIRST_OPTIONAL.tagId();
                            try {
                                Object[] args = {firstOptionalTag};
                                // The Boolean result is fetched, but it does not decide anything
                                // on this path.
                                Boolean present = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("h", int.class)
                                        .invoke(firstHandle, args);
                            } catch (Throwable thrown) {
                                Throwable cause;
                                try {
                                    byte key = keyBytes[12];
                                    byte keyCopy = key;
                                    Object[] out = new Object[1];
                                    decodeKeyString(key, keyCopy, keyCopy, out);
                                    cause = (Throwable) Throwable.class.getMethod((String) out[0], null).invoke(thrown, null);
                                } catch (Throwable reflectionFailure) {
                                    Throwable inner = reflectionFailure.getCause();
                                    if (inner != null) {
                                        throw inner;
                                    }
                                    throw reflectionFailure;
                                }
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                        } catch (IOException | LibraryUncheckedException failure) {
                            error = failure;
                            break failed;
                        }
                        // Unless reading failed above, this path always ends here.
                        throw new ArithmeticException();
                    }
                }
                // Reached only after an IOException or LibraryUncheckedException. An empty list,
                // never null, is returned.
                tlvs = new ArrayList<>();
            }
            // The counter update runs on both the parsed and the empty-list paths before
            // returning.
            int last = indexB + 55;
            callCounter = last % 128;
            int lastParity = last % 2;
            return tlvs;
        } catch (Throwable undeclared) {
            // rethrow lets checked Throwables leave a method that declares none. Callers can
            // therefore receive checked exceptions they did not catch.
            throw rethrow(undeclared);
        }
    }

    /**
     * Static accessor returning the thread's TLV list. It also advances the shared counters, first
     * callCounter and then indexB, each modulo 128. For example, indexB 10 gives callCounter 7.
     * That value of 7 then gives indexB 18.
     */
    static TlvList accessTlvList(CardSessionThread thread) {
        int next = indexB + 125;
        callCounter = next % 128;
        int parity = next % 2;
        TlvList list = thread.session.getTlvList();
        int after = callCounter + 11;
        indexB = after % 128;
        int afterParity = after % 2;
        return list;
    }

    /**
     * Builds the reply to data received from the card. It stores four entries in the dekHandle
     * store, then returns the encoding of the received TLVs merged with the script provider's
     * additional TLVs. Any failure is passed through rethrow.
     */
    private final ByteArrayOutputStream buildResponse(ArrayList<BerTlv> tlvs, ArrayList<BerTlv> receivedTlvs) {
        try {
            Class byteArrayClass = byte[].class;
            // This check runs before anything is read or stored, so a failure here leaves the
            // store untouched.
            try {
                ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
            } catch (Throwable error) {
                // Unwrap the failure through a reflectively named accessor of the throwable
                Throwable cause;
                try {
                    byte keyByte = keyBytes[12];
                    Object[] nameOut = new Object[1];
                    decodeKeyString(keyByte, keyByte, keyByte, nameOut);
                    // The name of the accessor comes from decodeKeyString. When it returns a
                    // non-null cause, that cause is thrown instead of the wrapping error.
                    cause = (Throwable) Throwable.class.getMethod((String) nameOut[0], null).invoke(error, null);
                } catch (Throwable lookupError) {
                    // If the accessor lookup itself fails, the lookup's own cause is thrown when
                    // there is one. This keeps reflection wrappers out of what the caller sees.
                    Throwable lookupCause = lookupError.getCause();
                    if (lookupCause != null) {
                        throw lookupCause;
                    }
                    throw lookupError;
                }
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            new ByteArrayOutputStream();
            byte[] continueFlag = new byte[1];
            // The rebuilt copy is what gets merged and returned. The script provider is still
            // given the received list unchanged.
            ArrayList<BerTlv> receivedTlvs2 = this.rebuildTlvs(receivedTlvs);
            ApplicationInput input = this.session.getScriptProvider().onDataReceived(tlvs, receivedTlvs);
            // The merge combines the TLVs by tag, so entries from additionalTlvs are matched
            // against the rebuilt TLVs through their tags.
            ArrayList<BerTlv> newTlvList = this.mergeTlvLists(receivedTlvs2, input.additionalTlvs());
            byte[] tagsToRead = input.tagsToRead();
            ArrayList<BerTlv> tlvsBeforeGenAC = input.tlvsToWriteBeforeGenAC();
            ArrayList<BerTlv> tlvsAfterGenAC = input.tlvsToWriteAfterGenAC();
            int flagValue;
            // The flag can only become non-zero when the provider asks to continue and the session
            // is not closed. Every other path stores 0.
            if ((!input.continueWithTransaction() ? 10 : 61) != 10) {
                int counter = callCounter;
                int next = counter + 45;
                // indexB and callCounter stay within 0..127 as long as callCounter is not
                // negative.
                indexB = next % 128;
                int parity = next % 2;
                if (!this.closed) {
                    counter += 65;
                    int wrapped = counter % 128;
                    indexB = wrapped;
                    // The flag is the parity of callCounter + 65. For example, with callCounter
                    // 10: 75 gives flag 1 and indexB 75, and callCounter becomes (75 + 11) % 128 =
                    // 86.
                    flagValue = counter % 2 != 0 ? 1 : 0;
                    wrapped += 11;
                    callCounter = wrapped % 128;
                    int wrappedParity = wrapped % 2;
                } else {
                    flagValue = 0;
                }
            } else {
                flagValue = 0;
            }
            // The store receives a one-byte array, so it reads 0 or 1.
            continueFlag[0] = (byte) flagValue;
            // The entries are stored in a fixed order: after-GenAC TLVs, before-GenAC TLVs, the
            // continue flag, then the tags to read. If one store fails, the entries after it are
            // not written.
            Object afterGenAcStore = dekHandle;
            byte[] afterGenAcKey = Codes.SECOND_OPTIONAL.toBytes();
            // The after-GenAC TLVs are encoded into one byte array, so the store holds their
            // concatenated encoding.
            byte[] afterGenAcValue = this.writeTlvs(tlvsAfterGenAC).toByteArray();
            try {
                Object[] args = new Object[4];
                // The arguments are (key, false, value, true). sendData's second branch passes
                // false in the last position instead.
                args[3] = true;
                args[2] = afterGenAcValue;
                args[1] = false;
                args[0] = afterGenAcKey;
                Boolean stored = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37))
                        .getMethod("e", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(afterGenAcStore, args);
            } catch (Throwable error) {
                Throwable cause;
                try {
                    byte keyByte = keyBytes[12];
                    Object[] nameOut = new Object[1];
                    decodeKeyString(keyByte, keyByte, keyByte, nameOut);
                    cause = (Throwable) Throwable.class.getMethod((String) nameOut[0], null).invoke(error, null);
                } catch (Throwable lookupError) {
                    Throwable lookupCause = lookupError.getCause();
                    if (lookupCause != null) {
                        throw lookupCause;
                    }
                    throw lookupError;
                }
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            Object beforeGenAcStore = dekHandle;
            byte[] beforeGenAcKey = Codes.FIRST_OPTIONAL.toBytes();
            // The before-GenAC TLVs are encoded the same way as the after-GenAC list.
            byte[] beforeGenAcValue = this.writeTlvs(tlvsBeforeGenAC).toByteArray();
            try {
                Object[] args = new Object[4];
                args[3] = true;
                args[2] = beforeGenAcValue;
                args[1] = false;
                args[0] = beforeGenAcKey;
                Boolean stored = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37))
                        .getMethod("e", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(beforeGenAcStore, args);
            } catch (Throwable error) {
                Throwable cause;
                try {
                    byte keyByte = keyBytes[12];
                    Object[] nameOut = new Object[1];
                    decodeKeyString(keyByte, keyByte, keyByte, nameOut);
                    cause = (Throwable) Throwable.class.getMethod((String) nameOut[0], null).invoke(error, null);
                } catch (Throwable lookupError) {
                    Throwable lookupCause = lookupError.getCause();
                    if (lookupCause != null) {
                        throw lookupCause;
                    }
                    throw lookupError;
                }
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            Object continueStore = dekHandle;
            // The continue flag is stored under its own key, separate from the two TLV lists.
            byte[] continueKey = Codes.FINAL.toBytes();
            try {
                Object[] args = new Object[4];
                args[3] = true;
                args[2] = continueFlag;
                args[1] = false;
                args[0] = continueKey;
                Boolean stored = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37))
                        .getMethod("e", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(continueStore, args);
            } catch (Throwable error) {
                Throwable cause;
                try {
                    byte keyByte = keyBytes[12];
                    Object[] nameOut = new Object[1];
                    decodeKeyString(keyByte, keyByte, keyByte, nameOut);
                    cause = (Throwable) Throwable.class.getMethod((String) nameOut[0], null).invoke(error, null);
                } catch (Throwable lookupError) {
                    Throwable lookupCause = lookupError.getCause();
                    if (lookupCause != null) {
                        throw lookupCause;
                    }
                    throw lookupError;
                }
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            Object tagsToReadStore = dekHandle;
            byte[] tagsToReadKey = Codes.PRIMARY.toBytes();
            try {
                Object[] args = new Object[4];
                args[3] = true;
                // tagsToRead is passed exactly as the provider returned it, without encoding or
                // copying.
                args[2] = tagsToRead;
                args[1] = false;
                args[0] = tagsToReadKey;
                Boolean stored = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37))
                        .getMethod("e", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(tagsToReadStore, args);
            } catch (Throwable error) {
                Throwable cause;
                try {
                    byte keyByte = keyBytes[12];
                    Object[] nameOut = new Object[1];
                    decodeKeyString(keyByte, keyByte, keyByte, nameOut);
                    cause = (Throwable) Throwable.class.getMethod((String) nameOut[0], null).invoke(error, null);
                } catch (Throwable lookupError) {
                    Throwable lookupCause = lookupError.getCause();
                    if (lookupCause != null) {
                        throw lookupCause;
                    }
                    throw lookupError;
                }
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // The result is built from the merged list. Nothing written to the store above is part
            // of the return value.
            return this.writeTlvs(newTlvList);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a new list with one TLV per received entry, in the same order. An empty input gives
     * an empty list. The received TLVs themselves are never modified.
     */
    private final ArrayList<BerTlv> rebuildTlvs(ArrayList<BerTlv> receivedTlvs) {
        try {
            try {
                ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
            } catch (Throwable error) {
                Throwable cause;
                try {
                    byte keyByte = keyBytes[12];
                    Object[] nameOut = new Object[1];
                    decodeKeyString(keyByte, keyByte, keyByte, nameOut);
                    cause = (Throwable) Throwable.class.getMethod((String) nameOut[0], null).invoke(error, null);
                } catch (Throwable lookupError) {
                    Throwable lookupCause = lookupError.getCause();
                    if (lookupCause != null) {
                        throw lookupCause;
                    }
                    throw lookupError;
                }
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            ArrayList<BerTlv> rebuilt = new ArrayList<>();
            Iterator<BerTlv> iterator = receivedTlvs.iterator();
            // The counter update on entry follows the same 0..127 range as in buildResponse.
            int entryCounter = callCounter + 3;
            indexB = entryCounter % 128;
            int entryParity = entryCounter % 2;
            while (iterator.hasNext()) {
                Object received = iterator.next();
                byte[] strings;
                int seed;
                short tagMethodKey;
                Tag tag;
                try {
                    strings = nameBytes;
                    byte classKey = strings[229];
                    seed = nameSeed;
                    byte classKeyEnd = strings[104];
                    Object[] classNameOut = new Object[1];
                    decodeName(classKey, (short) (seed | 0x20), classKeyEnd, classNameOut);
                    Class<?> tlvClass = Class.forName((String) classNameOut[0]);
                    byte methodKey = (byte) (strings[86] - 1);
                    tagMethodKey = (short) 120;
                    byte methodKeyEnd = strings[17];
                    Object[] methodNameOut = new Object[1];
                    decodeName(methodKey, tagMethodKey, methodKeyEnd, methodNameOut);
                    // The tag is read reflectively from the received entry. A failure inside the
                    // called method is thrown as its cause.
                    tag = (Tag) tlvClass.getMethod((String) methodNameOut[0], null).invoke(received, null);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // Cloning the tag means the copy never shares a Tag object with the received TLV.
                Tag tagCopy = tag.clone();
                byte[] emptyValue = new byte[0];
                ByteArrayWrapper emptyWrapper = new ByteArrayWrapper(emptyValue);
                // The copy starts with an empty value. Entries with no match in the store keep
                // this empty value.
                BerTlv copy = new BerTlv(tagCopy, emptyWrapper);
                int lookupKey;
                try {
                    byte classKey = strings[229];
                    byte classKeyEnd = strings[104];
                    Object[] classNameOut = new Object[1];
                    decodeName(classKey, (short) (seed | 0x20), classKeyEnd, classNameOut);
                    Class<?> tlvClass = Class.forName((String) classNameOut[0]);
                    short methodKey = (short) strings[62];
                    byte methodKeyEnd = strings[17];
                    Object[] methodNameOut = new Object[1];
                    decodeName((byte) 55, methodKey, methodKeyEnd, methodNameOut);
                    // This integer, read from the copy, is the key used to look up the store.
                    // Every received TLV is looked up this way.
                    lookupKey = ((Integer) tlvClass.getMethod((String) methodNameOut[0], null).invoke(copy, null)).intValue();
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                Object store = dekHandle;
                Object stored;
                int found;
                try {
                    Object[] args = {lookupKey};
                    stored = ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("i", int.class).invoke(store, args);
                    // A null result from the store means no value is known for this tag, and the
                    // copy is added unchanged.
                    found = stored == null ? 0 : 1;
                } catch (Throwable error) {
                    Throwable cause;
                    try {
                        byte keyByte = keyBytes[12];
                        Object[] nameOut = new Object[1];
                        decodeKeyString(keyByte, keyByte, keyByte, nameOut);
                        cause = (Throwable) Throwable.class.getMethod((String) nameOut[0], null).invoke(error, null);
                    } catch (Throwable lookupError) {
                        Throwable lookupCause = lookupError.getCause();
                        if (lookupCause != null) {
                            throw lookupCause;
                        }
                        throw lookupError;
                    }
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                if (found != 0) {
                    // This update of callCounter happens only for entries that were found in the
                    // store.
                    int loopCounter = indexB + 83;
                    callCounter = loopCounter % 128;
                    if ((loopCounter % 2 == 0 ? 1 : 0) == 0) {
                        try {
                            byte classKey = strings[229];
                            byte classKeyEnd = strings[104];
                            Object[] classNameOut = new Object[1];
                            decodeName(classKey, (short) (seed | 0x20), classKeyEnd, classNameOut);
                            Class<?> tlvClass = Class.forName((String) classNameOut[0]);
                            byte methodKey = (byte) -strings[51];
                            byte methodKeyEnd = strings[17];
                            Object[] methodNameOut = new Object[1];
                            decodeName(methodKey, (short) (seed | 0x11), methodKeyEnd, methodNameOut);
                            ((Integer) tlvClass.getMethod((String) methodNameOut[0], null).invoke(stored, null)).intValue();
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        try {
                            throw null;
                        } catch (Throwable error) {
                            throw error;
                        }
                    }
                    int lengthMarker;
                    try {
                        byte classKey = strings[229];
                        byte classKeyEnd = strings[104];
                        Object[] classNameOut = new Object[1];
                        decodeName(classKey, (short) (seed | 0x20), classKeyEnd, classNameOut);
                        Class<?> tlvClass = Class.forName((String) classNameOut[0]);
                        byte methodKey = (byte) -strings[51];
                        byte methodKeyEnd = strings[17];
                        Object[] methodNameOut = new Object[1];
                        decodeName(methodKey, (short) (seed | 0x11), methodKeyEnd, methodNameOut);
                        // A result of 0 from this accessor selects the zero-fill branch. Any other
                        // result copies the stored value.
                        lengthMarker = ((Integer) tlvClass.getMethod((String) methodNameOut[0], null).invoke(stored, null)).intValue() == 0 ? 15 : 91;
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    if (lengthMarker != 15) {
                        // Copy the stored value onto the rebuilt TLV
                        ByteArrayWrapper storedValue;
                        try {
                            byte classKey = strings[229];
                            byte classKeyEnd = strings[104];
                            Object[] classNameOut = new Object[1];
                            decodeName(classKey, (short) (seed | 0x20), classKeyEnd, classNameOut);
                            Class<?> tlvClass = Class.forName((String) classNameOut[0]);
                            byte methodKey = strings[86];
                            byte methodKeyEnd = strings[17];
                            Object[] methodNameOut = new Object[1];
                            decodeName(methodKey, (short) 136, methodKeyEnd, methodNameOut);
                            storedValue = (ByteArrayWrapper) tlvClass.getMethod((String) methodNameOut[0], null).invoke(stored, null);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        // The stored value is cloned before it is set, so later changes to the
                        // copy cannot reach the store's wrapper.
                        ByteArrayWrapper valueCopy = storedValue.clone();
                        try {
                            Object[] args = {valueCopy};
                            byte classKey = strings[229];
                            byte classKeyEnd = strings[104];
                            Object[] classNameOut = new Object[1];
                            decodeName(classKey, (short) (seed | 0x20), classKeyEnd, classNameOut);
                            Class<?> tlvClass = Class.forName((String) classNameOut[0]);
                            byte methodKey = strings[86];
                            byte methodKeyEnd = strings[37];
                            Object[] methodNameOut = new Object[1];
                            decodeName(methodKey, (short) 76, methodKeyEnd, methodNameOut);
                            tlvClass.getMethod((String) methodNameOut[0], ByteArrayWrapper.class).invoke(copy, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                    } else {
                        // Empty stored value: fill with zeros of the tag's minimum length
                        Tag storedTag;
                        try {
                            byte classKey = strings[229];
                            byte classKeyEnd = strings[104];
                            Object[] classNameOut = new Object[1];
                            decodeName(classKey, (short) (seed | 0x20), classKeyEnd, classNameOut);
                            Class<?> tlvClass = Class.forName((String) classNameOut[0]);
                            byte methodKey = (byte) (strings[86] - 1);
                            byte methodKeyEnd = strings[17];
                            Object[] methodNameOut = new Object[1];
                            decodeName(methodKey, tagMethodKey, methodKeyEnd, methodNameOut);
                            storedTag = (Tag) tlvClass.getMethod((String) methodNameOut[0], null).invoke(stored, null);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        // The zero-filled value has the stored tag's minimum length, for example 2
                        // zero bytes when getMinLen() returns 2. The stored tag is used here, not
                        // the received one.
                        byte[] zeroValue = new byte[storedTag.getMinLen()];
                        ByteArrayWrapper zeroWrapper = new ByteArrayWrapper(zeroValue);
                        try {
                            Object[] args = {zeroWrapper};
                            byte classKey = strings[229];
                            byte classKeyEnd = strings[104];
                            Object[] classNameOut = new Object[1];
                            decodeName(classKey, (short) (seed | 0x20), classKeyEnd, classNameOut);
                            Class<?> tlvClass = Class.forName((String) classNameOut[0]);
                            byte methodKey = strings[86];
                            byte methodKeyEnd = strings[37];
                            Object[] methodNameOut = new Object[1];
                            decodeName(methodKey, (short) 76, methodKeyEnd, methodNameOut);
                            tlvClass.getMethod((String) methodNameOut[0], ByteArrayWrapper.class).invoke(copy, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                    }
                }
                // Each copy is added once per received entry, whichever branch ran, so the list
                // sizes always match.
                rebuilt.add(copy);
            }
            // The exit update sets callCounter from indexB, in the same range as the entry update.
            int exitCounter = indexB + 49;
            callCounter = exitCounter % 128;
            int exitParity = exitCounter % 2;
            return rebuilt;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Stores a placeholder under key. Which placeholder is chosen depends on the parity of indexB
     * + 113.
     */
    private final void sendData(Codes key) {
        try {
            int counter = indexB + 113;
            callCounter = counter % 128;
            // For example, indexB 1 gives 114, which is even and selects the first branch. indexB
            // 2 gives 115, which is odd and selects the second.
            int branch = counter % 2 == 0 ? 96 : 54;
            Class byteArrayClass = byte[].class;
            if (branch != 54) {
                try {
                    ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
                } catch (Throwable error) {
                    Throwable cause;
                    try {
                        byte keyByte = keyBytes[12];
                        Object[] nameOut = new Object[1];
                        decodeKeyString(keyByte, keyByte, keyByte, nameOut);
                        cause = (Throwable) Throwable.class.getMethod((String) nameOut[0], null).invoke(error, null);
                    } catch (Throwable lookupError) {
                        Throwable lookupCause = lookupError.getCause();
                        if (lookupCause != null) {
                            throw lookupCause;
                        }
                        throw lookupError;
                    }
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                Object store = dekHandle;
                byte[] storeKey = key.toBytes();
                // The first branch stores an empty value with true as the last argument.
                byte[] value = new byte[0];
                try {
                    Object[] args = new Object[4];
                    args[3] = true;
                    args[2] = value;
                    args[1] = false;
                    args[0] = storeKey;
                    Boolean stored = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37))
                            .getMethod("e", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(store, args);
                    // Each branch returns right after its single store call, so only one
                    // placeholder is written per call.
                    return;
                } catch (Throwable error) {
                    Throwable cause;
                    try {
                        byte keyByte = keyBytes[12];
                        Object[] nameOut = new Object[1];
                        decodeKeyString(keyByte, keyByte, keyByte, nameOut);
                        cause = (Throwable) Throwable.class.getMethod((String) nameOut[0], null).invoke(error, null);
                    } catch (Throwable lookupError) {
                        Throwable lookupCause = lookupError.getCause();
                        if (lookupCause != null) {
                            throw lookupCause;
                        }
                        throw lookupError;
                    }
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            try {
                ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
            } catch (Throwable error) {
                Throwable cause;
                try {
                    byte keyByte = keyBytes[12];
                    Object[] nameOut = new Object[1];
                    decodeKeyString(keyByte, keyByte, keyByte, nameOut);
                    cause = (Throwable) Throwable.class.getMethod((String) nameOut[0], null).invoke(error, null);
                } catch (Throwable lookupError) {
                    Throwable lookupCause = lookupError.getCause();
                    if (lookupCause != null) {
                        throw lookupCause;
                    }
                    throw lookupError;
                }
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            Object store = dekHandle;
            byte[] storeKey = key.toBytes();
            // The second branch stores one zero byte with false as the last argument.
            byte[] value = new byte[1];
            try {
                Object[] args = new Object[4];
                args[3] = false;
                args[2] = value;
                args[1] = false;
                args[0] = storeKey;
                Boolean stored = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37))
                        .getMethod("e", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(store, args);
                return;
            } catch (Throwable error) {
                Throwable cause;
                try {
                    byte keyByte = keyBytes[12];
                    Object[] nameOut = new Object[1];
                    decodeKeyString(keyByte, keyByte, keyByte, nameOut);
                    cause = (Throwable) Throwable.class.getMethod((String) nameOut[0], null).invoke(error, null);
                } catch (Throwable lookupError) {
                    Throwable lookupCause = lookupError.getCause();
                    if (lookupCause != null) {
                        throw lookupCause;
                    }
                    throw lookupError;
                }
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
        } catch (Throwable thrown) {
            // Every failure in this method is passed through rethrow, as in the other methods.
            throw rethrow(thrown);
        }
    }

    // Decodes an obfuscated string with a digraph substitution over alphabet.
    private static String decodeString(String encoded, byte shift, int length) {
        Object source = encoded;
        if ((encoded == null ? 48 : 47) == 47) {
            source = encoded.toCharArray();
            int i1 = callCounter + 93;
            CardSessionThread.indexB = i1 % 128;
            int i2 = i1 % 2;
        }
        char[] chars = (char[]) source;
        char[] alphabet = CardSessionThread.alphabet;
        char key = CardSessionThread.alphabetKey;
        char[] result = new char[length];
        if (length % 2 != 0) {
            length--;
            result[length] = (char) (chars[length] - shift);
        }
        if ((length <= 1 ? 31 : 84) == 84) {
            for (int pos = 0; pos < length; pos += 2) {
                char first = chars[pos];
                int secondPos = pos + 1;
                char second = chars[secondPos];
                if ((first != second ? 0 : 1) != 0) {
                    int currentIndex = CardSessionThread.indexB;
                    int i3 = currentIndex + 23;
                    callCounter = i3 % 128;
                    int i4 = i3 % 2;
                    result[pos] = (char) (first - shift);
                    result[secondPos] = (char) (second - shift);
                    int i5 = currentIndex + 87;
                    callCounter = i5 % 128;
                    int i6 = i5 % 2;
                } else {
                    int firstRow = CharCipher.row(first, key);
                    int firstColumn = CharCipher.column(first, key);
                    int secondRow = CharCipher.row(second, key);
                    int secondColumn = CharCipher.column(second, key);
                    if ((firstColumn != secondColumn ? 1 : 0) != 1) {
                        int firstShifted = CharCipher.next(firstRow, key);
                        int secondShifted = CharCipher.next(secondRow, key);
                        int firstCell = CharCipher.cell(firstShifted, firstColumn, key);
                        int secondCell = CharCipher.cell(secondShifted, secondColumn, key);
                        result[pos] = alphabet[firstCell];
                        result[secondPos] = alphabet[secondCell];
                    } else if (firstRow == secondRow) {
                        int firstShifted = CharCipher.next(firstColumn, key);
                        int secondShifted = CharCipher.next(secondColumn, key);
                        int firstCell = CharCipher.cell(firstRow, firstShifted, key);
                        int secondCell = CharCipher.cell(secondRow, secondShifted, key);
                        result[pos] = alphabet[firstCell];
                        result[secondPos] = alphabet[secondCell];
                    } else {
                        int firstCell = CharCipher.cell(firstRow, secondColumn, key);
                        int secondCell = CharCipher.cell(secondRow, firstColumn, key);
                        result[pos] = alphabet[firstCell];
                        result[secondPos] = alphabet[secondCell];
                    }
                }
            }
        }
        return new String(result);
    }

    // Merges two TLV lists keyed by tag; entries of the second list are added when new.
    private final ArrayList<BerTlv> mergeTlvLists(ArrayList<BerTlv> list, ArrayList<BerTlv> list1) {
        try {
            // Integrity check; rethrows the underlying cause when it fails.
            try {
                ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
            } catch (Throwable e) {
                Throwable inner;
                try {
                    byte b = keyBytes[12];
                    byte b1 = b;
                    Object[] decoded = new Object[1];
                    decodeKeyString(b, b1, b1, decoded);
                    inner = (Throwable) Throwable.class.getMethod((String) decoded[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (inner != null) {
                    throw inner;
                }
                throw e;
            }
            AbstractMap map = new HashMap<>();
            Iterator<BerTlv> iterator = list.iterator();
            int i = indexB + 11;
            callCounter = i % 128;
            int i1 = i % 2;
            while (true) {
                if (!iterator.hasNext()) {
                    Iterator<BerTlv> iterator1 = list1.iterator();
                    while (true) {
                        if ((!iterator1.hasNext() ? 46 : 13) != 13) {
                            return new ArrayList<>(map.values());
                        }
                        Object tlv = iterator1.next();
                        byte[] table;
                        int i2;
                        byte b;
                        int intValue;
                        try {
                            table = nameBytes;
                            byte b1 = table[229];
                            i2 = nameSeed;
                            byte b2 = table[104];
                            Object[] decodedClass = new Object[1];
                            decodeName(b1, (short) (i2 | 0x20), b2, decodedClass);
                            Class<?> tlvClass = Class.forName((String) decodedClass[0]);
                            b = (byte) 55;
                            short s = (short) table[62];
                            byte b3 = table[17];
                            Object[] decodedMethod = new Object[1];
                            decodeName(b, s, b3, decodedMethod);
                            intValue = ((Integer) tlvClass.getMethod((String) decodedMethod[0], null).invoke(tlv, null)).intValue();
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        if (!map.containsKey(intValue)) {
                            int intValue1;
                            try {
                                byte b1 = table[229];
                                byte b2 = table[104];
                                Object[] decodedClass = new Object[1];
                                decodeName(b1, (short) (i2 | 0x20), b2, decodedClass);
                                Class<?> tlvClass = Class.forName((String) decodedClass[0]);
                                short s = (short) table[62];
                                byte b3 = table[17];
                                Object[] decodedMethod = new Object[1];
                                decodeName(b, s, b3, decodedMethod);
                                intValue1 = ((Integer) tlvClass.getMethod((String) decodedMethod[0], null).invoke(tlv, null)).intValue();
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            map.put(intValue1, tlv);
                            continue;
                        }
                        int i3 = indexB + 47;
                        callCounter = i3 % 128;
                        if ((i3 % 2 == 0 ? 70 : 36) == 70) {
                            int intValue1;
                            try {
                                byte b1 = table[229];
                                byte b2 = table[104];
                                Object[] decodedClass = new Object[1];
                                decodeName(b1, (short) (i2 | 0x20), b2, decodedClass);
                                Class<?> tlvClass = Class.forName((String) decodedClass[0]);
                                byte b3 = (byte) -table[51];
                                byte b4 = table[17];
                                Object[] decodedMethod = new Object[1];
                                decodeName(b3, (short) (i2 | 0x11), b4, decodedMethod);
                                intValue1 = ((Integer) tlvClass.getMethod((String) decodedMethod[0], null).invoke(tlv, null)).intValue();
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            if (intValue1 > 0) {
                                int intValue2;
                                try {
                                    byte b1 = table[229];
                                    byte b2 = table[104];
                                    Object[] decodedClass = new Object[1];
                                    decodeName(b1, (short) (i2 | 0x20), b2, decodedClass);
                                    Class<?> tlvClass = Class.forName((String) decodedClass[0]);
                                    short s = (short) table[62];
                                    byte b3 = table[17];
                                    Object[] decodedMethod = new Object[1];
                                    decodeName(b, s, b3, decodedMethod);
                                    intValue2 = ((Integer) tlvClass.getMethod((String) decodedMethod[0], null).invoke(tlv, null))
                                            .intValue();
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                map.put(intValue2, tlv);
                            }
                            continue;
                        }
                        try {
                            byte b1 = table[229];
                            byte b2 = table[104];
                            Object[] decodedClass = new Object[1];
                            decodeName(b1, (short) (i2 | 0x20), b2, decodedClass);
                            Class<?> tlvClass = Class.forName((String) decodedClass[0]);
                            byte b3 = (byte) -table[51];
                            byte b4 = table[17];
                            Object[] decodedMethod = new Object[1];
                            decodeName(b3, (short) (i2 | 0x11), b4, decodedMethod);
                            Integer integer = (Integer) tlvClass.getMethod((String) decodedMethod[0], null).invoke(tlv, null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        try {
                            throw new ArithmeticException();
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                }
                int i2 = indexB + 125;
                callCounter = i2 % 128;
                if (i2 % 2 == 0) {
                    Object tlv = iterator.next();
                    int intValue;
                    try {
                        byte[] table = nameBytes;
                        byte b = table[229];
                        short s = (short) (nameSeed | 0x20);
                        byte b1 = table[104];
                        Object[] decodedClass = new Object[1];
                        decodeName(b, s, b1, decodedClass);
                        Class<?> tlvClass = Class.forName((String) decodedClass[0]);
                        short s1 = (short) table[62];
                        byte b2 = table[17];
                        Object[] decodedMethod = new Object[1];
                        decodeName((byte) 55, s1, b2, decodedMethod);
                        intValue = ((Integer) tlvClass.getMethod((String) decodedMethod[0], null).invoke(tlv, null)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    map.put(intValue, tlv);
                    continue;
                }
                Object tlv = iterator.next();
                int intValue;
                try {
                    byte[] table = nameBytes;
                    byte b = table[229];
                    short s = (short) (nameSeed | 0x20);
                    byte b1 = table[104];
                    Object[] decodedClass = new Object[1];
                    decodeName(b, s, b1, decodedClass);
                    Class<?> tlvClass = Class.forName((String) decodedClass[0]);
                    short s1 = (short) table[62];
                    byte b2 = table[17];
                    Object[] decodedMethod = new Object[1];
                    decodeName((byte) 55, s1, b2, decodedMethod);
                    intValue = ((Integer) tlvClass.getMethod((String) decodedMethod[0], null).invoke(tlv, null)).intValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                map.put(intValue, tlv);
                try {
                    throw new ArithmeticException();
                } catch (Throwable e) {
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Parses the wrapped bytes as TLVs and drops the entries carrying the excluded tags.
    private final ArrayList<BerTlv> parseFilteredTlvs(ByteArrayWrapper wrapper) {
        try {
            // Integrity check; rethrows the underlying cause when it fails.
            try {
                ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
            } catch (Throwable e) {
                Throwable inner;
                try {
                    byte b = keyBytes[12];
                    byte b1 = b;
                    Object[] decoded = new Object[1];
                    decodeKeyString(b, b1, b1, decoded);
                    inner = (Throwable) Throwable.class.getMethod((String) decoded[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (inner != null) {
                    throw inner;
                }
                throw e;
            }
            l1: {
                ArrayList<BerTlv> tlvs;
                ArrayList removeIndexes;
                Iterator<BerTlv> iterator;
                int index;
                LibraryUncheckedException e;
                try {
                    tlvs = TLVUtility.parseTlv(wrapper.getBytes(), ContentType.T, decodeString("\u009c", (byte) 111, 1).intern());
                    removeIndexes = new ArrayList<>();
                    iterator = tlvs.iterator();
                    index = 0;
                } catch (LibraryUncheckedException e1) {
                    e = e1;
                    break l1;
                }
                while (true) {
                    l3: {
                        l4: {
                            int intValue;
                            l5: {
                                Iterator indexIterator;
                                try {
                                    if ((!iterator.hasNext() ? 0 : 1) != 0) {
                                        Object tlv = iterator.next();
                                        try {
                                            byte[] table = nameBytes;
                                            byte b = table[229];
                                            short s = (short) (nameSeed | 0x20);
                                            byte b1 = table[104];
                                            Object[] decodedClass = new Object[1];
                                            decodeName(b, s, b1, decodedClass);
                                            Class<?> tlvClass = Class.forName((String) decodedClass[0]);
                                            short s1 = (short) table[62];
                                            byte b2 = table[17];
                                            Object[] decodedMethod = new Object[1];
                                            decodeName((byte) 55, s1, b2, decodedMethod);
                                            intValue = ((Integer) tlvClass.getMethod((String) decodedMethod[0], null).invoke(tlv, null))
                                                    .intValue();
                                        } catch (Throwable e1) {
                                            Throwable cause = e1.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw e1;
                                        }
                                        if (intValue == Codes.PRIMARY.tagId()) {
                                            break l4;
                                        }
                                        break l5;
                                    }
                                    indexIterator = removeIndexes.iterator();
                                } catch (LibraryUncheckedException e1) {
                                    e = e1;
                                    break;
                                }
                                while (true) {
                                    try {
                                        if ((!indexIterator.hasNext() ? 2 : 66) == 2) {
                                            return tlvs;
                                        }
                                    } catch (LibraryUncheckedException e1) {
                                        e = e1;
                                        break;
                                    }
                                    int i1 = indexB + 29;
                                    callCounter = i1 % 128;
                                    int i2 = i1 % 2;
                                    try {
                                        if ((i2 == 0 ? 1 : 0) == 1) {
                                            tlvs.remove(((Integer) indexIterator.next()).intValue());
                                            continue;
                                        }
                                        tlvs.remove(((Integer) indexIterator.next()).intValue());
                                    } catch (LibraryUncheckedException e1) {
                                        e = e1;
                                        break;
                                    }
                                    try {
                                        try {
                                            throw new ArithmeticException();
                                        } catch (LibraryUncheckedException e1) {
                                            e = e1;
                                            break;
                                        }
                                    } catch (Throwable e1) {
                                        throw e1;
                                    }
                                }
                                break;
                            }
                            int i1 = callCounter + 105;
                            indexB = i1 % 128;
                            int i2 = i1 % 2;
                            try {
                                if (intValue != Codes.FIRST_OPTIONAL.tagId() && (intValue == Codes.SECOND_OPTIONAL.tagId() ? 76 : 88) != 76 && intValue != Codes.FINAL.tagId()) {
                                    break l3;
                                }
                            } catch (LibraryUncheckedException e1) {
                                e = e1;
                                break;
                            }
                        }
                        try {
                            // Highest index first, so earlier removals do not shift later ones.
                            removeIndexes.add(0, index);
                        } catch (LibraryUncheckedException e1) {
                            e = e1;
                            break;
                        }
                        int i1 = callCounter + 107;
                        indexB = i1 % 128;
                        int i2 = i1 % 2;
                    }
                    try {
                        index++;
                    } catch (LibraryUncheckedException e1) {
                        e = e1;
                        break;
                    }
                }
            }
            return new ArrayList<>();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static void callFinishSession(CardSessionThread thread) {
        int i = indexB + 41;
        callCounter = i % 128;
        int i1 = i % 2;
        thread.reset();
        int i2 = callCounter + 51;
        indexB = i2 % 128;
        int i3 = i2 % 2;
    }

    // Writes the encoded bytes of every TLV into one stream.
    private final ByteArrayOutputStream writeTlvs(Collection<BerTlv> collection) {
        try {
            // Integrity check; rethrows the underlying cause when it fails.
            try {
                ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
            } catch (Throwable e) {
                Throwable inner;
                try {
                    byte b = keyBytes[12];
                    byte b1 = b;
                    Object[] decoded = new Object[1];
                    decodeKeyString(b, b1, b1, decoded);
                    inner = (Throwable) Throwable.class.getMethod((String) decoded[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (inner != null) {
                    throw inner;
                }
                throw e;
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Iterator<BerTlv> iterator = collection.iterator();
            int i = indexB + 57;
            callCounter = i % 128;
            while (true) {
                int i1 = i % 2;
                if ((!iterator.hasNext() ? 68 : 56) != 68) {
                    int i2 = callCounter + 7;
                    indexB = i2 % 128;
                    int i3 = i2 % 2;
                    Class byteArrayType = byte[].class;
                    l2: {
                        IOException e;
                        if (i3 != 0) {
                            Object tlv = iterator.next();
                            Object encoded;
                            try {
                                byte[] table = nameBytes;
                                byte b = table[229];
                                short s = (short) (nameSeed | 0x20);
                                byte b1 = table[104];
                                Object[] decodedClass = new Object[1];
                                decodeName(b, s, b1, decodedClass);
                                Class<?> tlvClass = Class.forName((String) decodedClass[0]);
                                byte b2 = table[86];
                                byte b3 = table[4];
                                Object[] decodedMethod = new Object[1];
                                decodeName(b2, (short) 156, b3, decodedMethod);
                                encoded = tlvClass.getMethod((String) decodedMethod[0], null).invoke(tlv, null);
                            } catch (Throwable e1) {
                                try {
                                    Throwable cause = e1.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e1;
                                } catch (IOException e2) {
                                    e = e2;
                                    break l2;
                                }
                            }
                            try {
                                Object[] args = {encoded};
                                byte b = (byte) (keySeed & 1);
                                byte b1 = b;
                                Object[] decodedMethod = new Object[1];
                                decodeKeyString(b, b1, b1, decodedMethod);
                                ByteArrayOutputStream.class.getMethod((String) decodedMethod[0], byteArrayType).invoke(stream, args);
                            } catch (Throwable e1) {
                                try {
                                    Throwable cause = e1.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e1;
                                } catch (IOException e2) {
                                    e = e2;
                                }
                            }
                        } else {
                            Object tlv = iterator.next();
                            Object encoded;
                            try {
                                byte[] table = nameBytes;
                                byte b = table[229];
                                short s = (short) (nameSeed | 0x20);
                                byte b1 = table[104];
                                Object[] decodedClass = new Object[1];
                                decodeName(b, s, b1, decodedClass);
                                Class<?> tlvClass = Class.forName((String) decodedClass[0]);
                                byte b2 = table[86];
                                byte b3 = table[4];
                                Object[] decodedMethod = new Object[1];
                                decodeName(b2, (short) 156, b3, decodedMethod);
                                encoded = tlvClass.getMethod((String) decodedMethod[0], null).invoke(tlv, null);
                            } catch (Throwable e1) {
                                try {
                                    Throwable cause = e1.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e1;
                                } catch (IOException e2) {
                                    e = e2;
                                    break l2;
                                }
                            }
                            try {
                                Object[] args = {encoded};
                                byte b = (byte) (keySeed & 1);
                                byte b1 = b;
                                Object[] decodedMethod = new Object[1];
                                decodeKeyString(b, b1, b1, decodedMethod);
                                ByteArrayOutputStream.class.getMethod((String) decodedMethod[0], byteArrayType).invoke(stream, args);
                            } catch (Throwable e1) {
                                try {
                                    Throwable cause = e1.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e1;
                                } catch (IOException e2) {
                                    e = e2;
                                    break l2;
                                }
                            }
                            try {
                                try {
                                    if (false) {
                                        throw (IOException) null;
                                    }
                                    throw null;
                                } catch (IOException e1) {
                                    e = e1;
                                }
                            } catch (Throwable e1) {
                                throw e1;
                            }
                        }
                    }
                    i = callCounter + 17;
                    indexB = i % 128;
                    continue;
                }
                int i2 = indexB + 89;
                callCounter = i2 % 128;
                if (i2 % 2 == 0) {
                    return stream;
                }
                try {
                    ((CardSessionThread) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static void initTables() {
        alphabet = new char[]{'-', 'T', 'r', 'a', 'n', 's', 'c', 't', 'i', 'o', ' ', 'p', 'g', 'e', ',', 'l', 'w', 'f', 'm',
                'C', 'L', 'E', 'A', 'N', '.'};
        alphabetKey = '\u0005';
    }

    static Object getSessionObject(CardSessionThread thread) {
        int i = callCounter + 115;
        int i1 = i % 128;
        indexB = i1;
        int i2 = i % 2 != 0 ? 1 : 94;
        Object value = thread.cachedHandle;
        if (i2 != 94) {
            i1 += 107;
            callCounter = i1 % 128;
            int i3 = i1 % 2;
            return value;
        }
        try {
            throw new ArithmeticException();
        } catch (Throwable e) {
            throw e;
        }
    }

    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameSeed = 198;
    }

    /**
     * Writes the terminal's own TLVs (the default terminal profile) into the DEK store. Runs once the
     * store knows its tags: after it is built, and after a profile adds the terminal tags to it.
     */
    private void processTlvs() {
        dispatchTlvs(this.session.loadTlvList().getListOfBerTlv());
    }

    final void processTlvList() {
        try {
            Class byteArrayClass = byte[].class;
            TlvList tlvList = this.session.getActiveProfile().getInitTlvList().clone();
            Iterator<BerTlv> iterator = tlvList.getListOfBerTlv().iterator();
            int counter = callCounter + 13;
            indexB = counter % 128;
            int parity = counter % 2;
            while ((!iterator.hasNext() ? 1 : 0) != 1) {
                int step = callCounter + 115;
                indexB = step % 128;
                int stepParity = step % 2;
                Object tlv = iterator.next();
                Object dek = dekHandle;
                byte[] strings;
                int keyOffset;
                int tagId;
                try {
                    strings = nameBytes;
                    byte classKey = strings[229];
                    keyOffset = nameSeed;
                    byte classSalt = strings[104];
                    Object[] className = new Object[1];
                    decodeName(classKey, (short) (keyOffset | 0x20), classSalt, className);
                    Class<?> tlvClass = Class.forName((String) className[0]);
                    short methodKey = (short) strings[62];
                    byte methodSalt = strings[17];
                    Object[] methodName = new Object[1];
                    decodeName((byte) 55, methodKey, methodSalt, methodName);
                    tagId = ((Integer) tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null)).intValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Object storedTlv;
                try {
                    Object[] args = {tagId};
                    storedTlv = ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("", int.class).invoke(dek, args);
                } catch (Throwable e) {
                    Throwable cause;
                    try {
                        byte key = keyBytes[12];
                        byte salt = key;
                        Object[] name = new Object[1];
                        decodeKeyString(key, salt, salt, name);
                        cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                    } catch (Throwable e2) {
                        Throwable inner = e2.getCause();
                        if (inner != null) {
                            throw inner;
                        }
                        throw e2;
                    }
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Object storedEntry;
                try {
                    byte classKey = strings[229];
                    byte classSalt = strings[104];
                    Object[] className = new Object[1];
                    decodeName(classKey, (short) (keyOffset | 0x20), classSalt, className);
                    Class<?> tlvClass = Class.forName((String) className[0]);
                    byte methodKey = (byte) -strings[87];
                    byte methodSalt = strings[104];
                    Object[] methodName = new Object[1];
                    decodeName(methodKey, (short) 211, methodSalt, methodName);
                    storedEntry = tlvClass.getMethod((String) methodName[0], null).invoke(storedTlv, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                if (storedEntry != null) {
                    int emptyFlag;
                    try {
                        byte classKey = strings[229];
                        byte classSalt = strings[104];
                        Object[] className = new Object[1];
                        decodeName(classKey, (short) (keyOffset | 0x20), classSalt, className);
                        Class<?> tlvClass = Class.forName((String) className[0]);
                        byte methodKey = (byte) -strings[51];
                        byte methodSalt = strings[17];
                        Object[] methodName = new Object[1];
                        decodeName(methodKey, (short) (keyOffset | 0x11), methodSalt, methodName);
                        emptyFlag = ((Integer) tlvClass.getMethod((String) methodName[0], null).invoke(storedEntry, null)).intValue() == 0 ? 1 : 0;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Entries without content are left as they are.
                    if (emptyFlag != 0) {
                        continue;
                    }
                    int nextStep = indexB + 95;
                    callCounter = nextStep % 128;
                    int nextParity = nextStep % 2;
                    Object storedValue;
                    try {
                        byte classKey = strings[229];
                        byte classSalt = strings[104];
                        Object[] className = new Object[1];
                        decodeName(classKey, (short) (keyOffset | 0x20), classSalt, className);
                        Class<?> tlvClass = Class.forName((String) className[0]);
                        byte methodKey = strings[86];
                        byte methodSalt = strings[17];
                        Object[] methodName = new Object[1];
                        decodeName(methodKey, (short) 136, methodSalt, methodName);
                        storedValue = tlvClass.getMethod((String) methodName[0], null).invoke(storedEntry, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        Object[] args = {storedValue};
                        byte classKey = strings[229];
                        byte classSalt = strings[104];
                        Object[] className = new Object[1];
                        decodeName(classKey, (short) (keyOffset | 0x20), classSalt, className);
                        Class<?> tlvClass = Class.forName((String) className[0]);
                        byte methodKey = strings[86];
                        byte methodSalt = strings[37];
                        Object[] methodName = new Object[1];
                        decodeName(methodKey, (short) 76, methodSalt, methodName);
                        tlvClass.getMethod((String) methodName[0], ByteArrayWrapper.class).invoke(tlv, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
            }
            int nextCount = ++retryCount;
            Object counterBytes;
            try {
                Object[] args = new Object[2];
                args[1] = 4;
                args[0] = nextCount;
                byte[] strings = nameBytes;
                byte classKey = strings[154];
                byte classSalt = strings[104];
                Object[] className = new Object[1];
                decodeName(classKey, (short) 166, classSalt, className);
                Class<?> helperClass = Class.forName((String) className[0]);
                byte methodKey = (byte) -strings[51];
                byte methodSalt = strings[92];
                Object[] methodName = new Object[1];
                decodeName(methodKey, (short) 86, methodSalt, methodName);
                counterBytes = helperClass.getMethod((String) methodName[0], int.class, int.class).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            Object dek = dekHandle;
            byte[] counterTag = Codes.SESSION_COUNTER.toBytes();
            try {
                Object[] args = new Object[4];
                args[3] = false;
                args[2] = counterBytes;
                args[1] = true;
                args[0] = counterTag;
                Boolean tagValueCreated = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37))
                        .getMethod("", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(dek, args);
            } catch (Throwable e) {
                Throwable cause;
                try {
                    byte key = keyBytes[12];
                    byte salt = key;
                    Object[] name = new Object[1];
                    decodeKeyString(key, salt, salt, name);
                    cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            Object dekForLookup = dekHandle;
            int counterTagId = Codes.SESSION_COUNTER.tagId();
            BerTlv counterTlv;
            try {
                Object[] args = {counterTagId};
                counterTlv = (BerTlv) ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("", int.class).invoke(dekForLookup, args);
            } catch (Throwable e) {
                Throwable cause;
                try {
                    byte key = keyBytes[12];
                    byte salt = key;
                    Object[] name = new Object[1];
                    decodeKeyString(key, salt, salt, name);
                    cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            tlvList.addTLVtoList(counterTlv);
            Object handle = cachedHandle;
            ArrayList<BerTlv> listOfBerTlv = tlvList.getListOfBerTlv();
            try {
                Object[] args = {listOfBerTlv};
                ((Class) ClassResolver.resolve(964, '\u86cb', 37)).getMethod("", ArrayList.class).invoke(handle, args);
                return;
            } catch (Throwable e) {
                Throwable cause;
                try {
                    byte key = keyBytes[12];
                    byte salt = key;
                    Object[] name = new Object[1];
                    decodeKeyString(key, salt, salt, name);
                    cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void endApplication() {
        try {
            try {
                ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("", null).invoke(null, null);
            } catch (Throwable e) {
                Throwable cause;
                try {
                    byte key = keyBytes[12];
                    byte salt = key;
                    Object[] name = new Object[1];
                    decodeKeyString(key, salt, salt, name);
                    cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            ReaderOutcome reader = new ReaderOutcome();
            OutcomeParameterSet outcomeParameterSet = new OutcomeParameterSet();
            outcomeParameterSet.setStatus(OutcomeParameterSet.Status.END_APPLICATION);
            reader.setOutcomeParameterSet(outcomeParameterSet);
            handleOutcome(reader);
            int counter = callCounter + 13;
            indexB = counter % 128;
            int parity = counter % 2;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private final void init() throws LibraryCheckedException {
        try {
            this.reset();
            this.tlvList = new ArrayList<>();
            LibraryConfiguration session = this.session;
            Object cachedHandle;
            try {
                Object[] constructArgs = {session};
                cachedHandle = ((Class) ClassResolver.resolve(1001, '\0', 37)).getDeclaredConstructor(LibraryConfiguration.class).newInstance(constructArgs);
            } catch (Throwable e) {
                Throwable cause;
                try {
                    byte key = keyBytes[12];
                    byte salt = key;
                    Object[] name = new Object[1];
                    decodeKeyString(key, salt, salt, name);
                    cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            this.cachedHandle = cachedHandle;
            processTlvList();
            int counter = indexB + 39;
            callCounter = counter % 128;
            int parity = counter % 2;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    protected final void release() {
        try {
            int counter = callCounter + 95;
            indexB = counter % 128;
            if ((counter % 2 != 0 ? 28 : 56) == 28) {
                Object handle = cachedHandle;
                try {
                    ((Class) ClassResolver.resolve(964, '\u86cb', 37)).getMethod("", null).invoke(handle, null);
                } catch (Throwable e) {
                    Throwable cause;
                    try {
                        byte key = keyBytes[12];
                        byte salt = key;
                        Object[] name = new Object[1];
                        decodeKeyString(key, salt, salt, name);
                        cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                    } catch (Throwable e2) {
                        Throwable inner = e2.getCause();
                        if (inner != null) {
                            throw inner;
                        }
                        throw e2;
                    }
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int nextCounter = indexB + 105;
                callCounter = nextCounter % 128;
                int nextParity = nextCounter % 2;
                return;
            }
            Object handle = cachedHandle;
            try {
                ((Class) ClassResolver.resolve(964, '\u86cb', 37)).getMethod("", null).invoke(handle, null);
            } catch (Throwable e) {
                Throwable cause;
                try {
                    byte key = keyBytes[12];
                    byte salt = key;
                    Object[] name = new Object[1];
                    decodeKeyString(key, salt, salt, name);
                    cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                throw new ArithmeticException();
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    final void processTags(final ReaderProfile readerProfile, final boolean initProfile) {
        try {
            Class byteArrayClass = byte[].class;
            int branch;
            try {
                ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("", null).invoke(null, null);
                branch = !initProfile ? 44 : 78;
            } catch (Throwable e) {
                Throwable cause;
                try {
                    byte key = keyBytes[12];
                    byte salt = key;
                    Object[] name = new Object[1];
                    decodeKeyString(key, salt, salt, name);
                    cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            if (branch != 44) {
                Object dek = dekHandle;
                HashMap<Integer, Tag> filteredTlvs = TagRegistry.getInstance().getTagsE();
                try {
                    Object[] addFilteredTlvsArgs = new Object[2];
                    addFilteredTlvsArgs[1] = true;
                    addFilteredTlvsArgs[0] = filteredTlvs;
                    ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("", HashMap.class, boolean.class).invoke(dek, addFilteredTlvsArgs);
                } catch (Throwable e) {
                    Throwable cause;
                    try {
                        byte key = keyBytes[12];
                        byte salt = key;
                        Object[] name = new Object[1];
                        decodeKeyString(key, salt, salt, name);
                        cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                    } catch (Throwable e2) {
                        Throwable inner = e2.getCause();
                        if (inner != null) {
                            throw inner;
                        }
                        throw e2;
                    }
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                processTlvs();
            }
            AbstractMap tlvList = readerProfile.getReaderData();
            if ((tlvList == null ? 4 : 11) != 4) {
                if (tlvList.isEmpty()) {
                    int counter = callCounter + 55;
                    indexB = counter % 128;
                    int parity = counter % 2;
                    return;
                }
                Iterator iterator = tlvList.keySet().iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        return;
                    }
                    String tagName = (String) iterator.next();
                    Object dek = dekHandle;
                    Object tagHandle;
                    int missing;
                    try {
                        Object[] getTagByNameHandleObjArgs = {tagName};
                        tagHandle = ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("", String.class).invoke(dek, getTagByNameHandleObjArgs);
                        missing = tagHandle == null ? 1 : 0;
                    } catch (Throwable e) {
                        Throwable cause;
                        try {
                            byte key = keyBytes[12];
                            byte salt = key;
                            Object[] name = new Object[1];
                            decodeKeyString(key, salt, salt, name);
                            cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                        } catch (Throwable e2) {
                            Throwable inner = e2.getCause();
                            if (inner != null) {
                                throw inner;
                            }
                            throw e2;
                        }
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Names the DEK does not know are skipped.
                    if (missing != 0) {
                        continue;
                    }
                    Object dekForCreate = dekHandle;
                    byte[] tagValue = (byte[]) tlvList.get(tagName);
                    try {
                        Object[] createEncryptedTagArgs = new Object[4];
                        createEncryptedTagArgs[3] = true;
                        createEncryptedTagArgs[2] = tagValue;
                        createEncryptedTagArgs[1] = true;
                        createEncryptedTagArgs[0] = tagHandle;
                        Boolean tagValueCreated = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37))
                                .getMethod("", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(dekForCreate, createEncryptedTagArgs);
                    } catch (Throwable e) {
                        Throwable cause;
                        try {
                            byte key = keyBytes[12];
                            byte salt = key;
                            Object[] name = new Object[1];
                            decodeKeyString(key, salt, salt, name);
                            cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                        } catch (Throwable e2) {
                            Throwable inner = e2.getCause();
                            if (inner != null) {
                                throw inner;
                            }
                            throw e2;
                        }
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int counter = callCounter + 31;
                    indexB = counter % 128;
                    int parity = counter % 2;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    protected final void sendTransactionType(TransactionType transactionType) {
        try {
            Class byteArrayClass = byte[].class;
            int i = indexB + 21;
            callCounter = i % 128;
            int parity = i % 2;
            try {
                ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("", null).invoke(null, null);
            } catch (Throwable e) {
                // unwrap the reflective failure and rethrow what it wraps
                Throwable original;
                try {
                    byte key = keyBytes[12];
                    Object[] name = new Object[1];
                    decodeKeyString(key, key, key, name);
                    original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (original != null) {
                    throw original;
                }
                throw e;
            }
            Object handle = dekHandle;
            int id = Codes.TransactionCode.tagId();
            Object entry;
            try {
                Object[] args = {id};
                entry = ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("", int.class).invoke(handle, args);
            } catch (Throwable e) {
                Throwable original;
                try {
                    byte key = keyBytes[12];
                    Object[] name = new Object[1];
                    decodeKeyString(key, key, key, name);
                    original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (original != null) {
                    throw original;
                }
                throw e;
            }
            String code = transactionType.getCode();
            byte[] table;
            Object typeValue;
            try {
                Object[] args = {code};
                table = nameBytes;
                byte first = table[154];
                byte second = table[104];
                Object[] className = new Object[1];
                decodeName(first, (short) 166, second, className);
                Class<?> converter = Class.forName((String) className[0]);
                byte third = (byte) (table[116] - 1);
                byte fourth = table[22];
                Object[] methodName = new Object[1];
                decodeName(third, (short) 101, fourth, methodName);
                typeValue = converter.getMethod((String) methodName[0], String.class).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            Object target = dekHandle;
            Object tagValue;
            try {
                byte first = table[229];
                short offset = (short) (nameSeed | 0x20);
                byte second = table[104];
                Object[] className = new Object[1];
                decodeName(first, offset, second, className);
                Class<?> entryClass = Class.forName((String) className[0]);
                byte third = table[17];
                Object[] methodName = new Object[1];
                decodeName((byte) 56, (short) 131, third, methodName);
                tagValue = entryClass.getMethod((String) methodName[0], null).invoke(entry, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                Object[] args = new Object[4];
                args[3] = true;
                args[2] = typeValue;
                args[1] = true;
                args[0] = tagValue;
                Boolean result = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37))
                        .getMethod("", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(target, args);
            } catch (Throwable e) {
                Throwable original;
                try {
                    byte key = keyBytes[12];
                    Object[] name = new Object[1];
                    decodeKeyString(key, key, key, name);
                    original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (original != null) {
                    throw original;
                }
                throw e;
            }
            int next = indexB + 125;
            callCounter = next % 128;
            int nextParity = next % 2;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    protected final void sendTags(ArrayList<Tag> tags) {
        try {
            Class byteArrayClass = byte[].class;
            int i = callCounter + 89;
            indexB = i % 128;
            int parity = i % 2;
            try {
                ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("", null).invoke(null, null);
            } catch (Throwable e) {
                Throwable original;
                try {
                    byte key = keyBytes[12];
                    Object[] name = new Object[1];
                    decodeKeyString(key, key, key, name);
                    original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (original != null) {
                    throw original;
                }
                throw e;
            }
            closed = true;
            if (tags.size() <= 0) {
                return;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                Iterator<Tag> iterator = tags.iterator();
                while (iterator.hasNext()) {
                    int next = indexB + 25;
                    callCounter = next % 128;
                    int nextParity = next % 2;
                    byte[] tag = iterator.next().getTag();
                    try {
                        Object[] args = {tag};
                        byte seed = (byte) (keySeed & 1);
                        Object[] name = new Object[1];
                        decodeKeyString(seed, seed, seed, name);
                        ByteArrayOutputStream.class.getMethod((String) name[0], byteArrayClass).invoke(byteArrayOutputStream, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
            } catch (IOException e) {
                // a failed write stops collecting tags; what was written is still sent
            }
            Object handle = dekHandle;
            int id = Codes.PRIMARY.tagId();
            Object entry;
            try {
                Object[] args = {id};
                entry = ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("", int.class).invoke(handle, args);
            } catch (Throwable e) {
                Throwable original;
                try {
                    byte key = keyBytes[12];
                    Object[] name = new Object[1];
                    decodeKeyString(key, key, key, name);
                    original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (original != null) {
                    throw original;
                }
                throw e;
            }
            Object target = dekHandle;
            Object tagValue;
            try {
                byte[] table = nameBytes;
                byte first = table[229];
                short offset = (short) (nameSeed | 0x20);
                byte second = table[104];
                Object[] className = new Object[1];
                decodeName(first, offset, second, className);
                Class<?> entryClass = Class.forName((String) className[0]);
                byte third = table[17];
                Object[] methodName = new Object[1];
                decodeName((byte) 56, (short) 131, third, methodName);
                tagValue = entryClass.getMethod((String) methodName[0], null).invoke(entry, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            byte[] tagBytes = byteArrayOutputStream.toByteArray();
            try {
                Object[] args = new Object[4];
                args[3] = true;
                args[2] = tagBytes;
                args[1] = false;
                args[0] = tagValue;
                Boolean result = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37))
                        .getMethod("", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(target, args);
                return;
            } catch (Throwable e) {
                Throwable original;
                try {
                    byte key = keyBytes[12];
                    Object[] name = new Object[1];
                    decodeKeyString(key, key, key, name);
                    original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (original != null) {
                    throw original;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Opens a card session instance.
     *
     * @throws ReaderBusyException    already started
     * @throws LibraryCheckedException any library problem
     */
    protected final void startReading() throws ReaderBusyException, LibraryCheckedException {
        boolean started = false;
        try {
            int i = callCounter + 85;
            indexB = i % 128;
            if (i % 2 != 0) {
                if (isBusy()) {
                    throw new ReaderBusyException(decodeString("", (byte) 26, 91).intern());
                }
                try {
                    LibraryConfiguration handler = this.session;
                    Object abstractTransactionHandle;
                    try {
                        Object[] args = {handler};
                        abstractTransactionHandle = ((Class) ClassResolver.resolve(1001, '\0', 37)).getDeclaredConstructor(LibraryConfiguration.class).newInstance(args);
                    } catch (Throwable e) {
                        Throwable original;
                        try {
                            byte key = keyBytes[12];
                            Object[] name = new Object[1];
                            decodeKeyString(key, key, key, name);
                            original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                        } catch (Throwable e2) {
                            Throwable cause = e2.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e2;
                        }
                        if (original != null) {
                            throw original;
                        }
                        throw e;
                    }
                    this.cachedHandle = abstractTransactionHandle;
                } catch (LibraryCheckedException e) {
                    throw e;
                }
                this.finished = true;
                started = true;
                processTlvList();
                ArrayList<Object> arrayList = new ArrayList<>();
                Object handle = dekHandle;
                int apduId = Codes.ApduCodes.tagId();
                Object apduEntry;
                try {
                    Object[] args = {apduId};
                    apduEntry = ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("", int.class).invoke(handle, args);
                } catch (Throwable e) {
                    Throwable original;
                    try {
                        byte key = keyBytes[12];
                        Object[] name = new Object[1];
                        decodeKeyString(key, key, key, name);
                        original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                    } catch (Throwable e2) {
                        Throwable cause = e2.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e2;
                    }
                    if (original != null) {
                        throw original;
                    }
                    throw e;
                }
                byte[] table;
                int offset;
                short methodKey;
                Object apduValue;
                try {
                    table = nameBytes;
                    byte first = table[229];
                    offset = nameSeed;
                    byte second = table[104];
                    Object[] className = new Object[1];
                    decodeName(first, (short) (offset | 0x20), second, className);
                    Class<?> entryClass = Class.forName((String) className[0]);
                    byte third = (byte) -table[87];
                    methodKey = (short) 211;
                    byte fourth = table[104];
                    Object[] methodName = new Object[1];
                    decodeName(third, methodKey, fourth, methodName);
                    apduValue = entryClass.getMethod((String) methodName[0], null).invoke(apduEntry, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                arrayList.add(apduValue);
                Object statusHandle = dekHandle;
                int statusId = Codes.StatusCodes.tagId();
                Object statusEntry;
                try {
                    Object[] args = {statusId};
                    statusEntry = ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("", int.class).invoke(statusHandle, args);
                } catch (Throwable e) {
                    Throwable original;
                    try {
                        byte key = keyBytes[12];
                        Object[] name = new Object[1];
                        decodeKeyString(key, key, key, name);
                        original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                    } catch (Throwable e2) {
                        Throwable cause = e2.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e2;
                    }
                    if (original != null) {
                        throw original;
                    }
                    throw e;
                }
                Object statusValue;
                try {
                    byte first = table[229];
                    byte second = table[104];
                    Object[] className = new Object[1];
                    decodeName(first, (short) (offset | 0x20), second, className);
                    Class<?> entryClass = Class.forName((String) className[0]);
                    byte third = (byte) -table[87];
                    byte fourth = table[104];
                    Object[] methodName = new Object[1];
                    decodeName(third, methodKey, fourth, methodName);
                    statusValue = entryClass.getMethod((String) methodName[0], null).invoke(statusEntry, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                arrayList.add(statusValue);
                Object transactionHandle = cachedHandle;
                try {
                    Object[] args = {arrayList};
                    ((Class) ClassResolver.resolve(964, '\u86cb', 37)).getMethod("", ArrayList.class).invoke(transactionHandle, args);
                } catch (Throwable e) {
                    Throwable original;
                    try {
                        byte key = keyBytes[12];
                        Object[] name = new Object[1];
                        decodeKeyString(key, key, key, name);
                        original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                    } catch (Throwable e2) {
                        Throwable cause = e2.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e2;
                    }
                    if (original != null) {
                        throw original;
                    }
                    throw e;
                }
                this.finished = false;
                int next = indexB + 13;
                callCounter = next % 128;
                int nextParity = next % 2;
                return;
            }
            isBusy();
            throw null;
        } catch (Throwable thrown) {
            if (started) {
                this.finished = false;
            }
            throw rethrow(thrown);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.sylatix.terminalsdk.internal.ReaderCallback#handleOutcome(com.sylatix
     * .terminalsdk.objects.ReaderOutcome)
     */
    @Override
    public final void handleOutcome(final ReaderOutcome readerOutcome) {
        try {
            int i = callCounter + 93;
            indexB = i % 128;
            int parity = i % 2;
            try {
                ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("", null).invoke(null, null);
            } catch (Throwable e) {
                Throwable original;
                try {
                    byte key = keyBytes[12];
                    Object[] name = new Object[1];
                    decodeKeyString(key, key, key, name);
                    original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (original != null) {
                    throw original;
                }
                throw e;
            }
            needThread = false;
            this.closed = false;
            /* insert TLVs in discretionary */
            DiscretionaryData discretionaryData = readerOutcome.getDiscretionaryData();
            ArrayList<BerTlv> pending = this.tlvList;
            if (pending != null && !pending.isEmpty()) {
                Iterator<BerTlv> iterator = this.tlvList.iterator();
                int next = indexB + 31;
                callCounter = next % 128;
                int nextParity = next % 2;
                while (iterator.hasNext()) {
                    discretionaryData.addContent(iterator.next());
                }
                this.tlvList.clear();
            }
            Object executorHolder;
            try {
                executorHolder = ((Class) ClassResolver.resolve(740, '\u644a', 37)).getMethod("", null).invoke(null, null);
            } catch (Throwable e) {
                Throwable original;
                try {
                    byte key = keyBytes[12];
                    Object[] name = new Object[1];
                    decodeKeyString(key, key, key, name);
                    original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (original != null) {
                    throw original;
                }
                throw e;
            }
            ThreadPoolExecutor executor;
            try {
                executor = (ThreadPoolExecutor) ((Class) ClassResolver.resolve(740, '\u644a', 37)).getMethod("", null).invoke(executorHolder, null);
            } catch (Throwable e) {
                Throwable original;
                try {
                    byte key = keyBytes[12];
                    Object[] name = new Object[1];
                    decodeKeyString(key, key, key, name);
                    original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (original != null) {
                    throw original;
                }
                throw e;
            }
            executor.shutdownNow();
            try {
                ((Class) ClassResolver.resolve(740, '\u644a', 37)).getMethod("", null).invoke(null, null);
            } catch (Throwable e) {
                Throwable original;
                try {
                    byte key = keyBytes[12];
                    Object[] name = new Object[1];
                    decodeKeyString(key, key, key, name);
                    original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (original != null) {
                    throw original;
                }
                throw e;
            }
            this.session.getTransactionObserver().transactionOutcome(readerOutcome);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    protected final boolean isBusy() {
        int i = indexB + 7;
        int next = i % 128;
        callCounter = next;
        if (i % 2 == 0) {
            if (!needThread && !this.finished) {
                return false;
            }
            next += 5;
            indexB = next % 128;
            int parity = next % 2;
            return true;
        }
        throw new ArithmeticException();
    }

    /**
     * Sends a command to the card and wraps the card's reply. The work is done only when
     * indexB + 27 is even. For example, indexB 5 gives 32, so callCounter becomes 32 and the
     * exchange runs. An odd sum takes the second path, which always ends by throwing. An
     * L1RSPException from the provider is not propagated; the method then returns null.
     */
    protected final Object wrapResponse(Object message) {
        try {
            Class byteArrayClass = byte[].class;
            int counter = indexB + 27;
            // Both callCounter and indexB stay in the range 0..127 because every update takes the
            // sum modulo 128.
            callCounter = counter % 128;
            int parity = counter % 2;
            Object response = null;
            if (parity == 0) {
                // This static check runs before any card traffic. Whatever it throws reaches the
                // caller instead of the exchange going ahead.
                try {
                    ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("e", (Class<?>[]) null).invoke(null, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause;
                    // A reflective call wraps the real exception, so the cause is looked up and
                    // rethrown. Callers then see the original exception type, not the reflection
                    // wrapper.
                    try {
                        byte key = keyBytes[12];
                        byte seed = key;
                        Object[] name = new Object[1];
                        decodeKeyString(key, seed, seed, name);
                        cause = (Throwable) Throwable.class.getMethod((String) name[0], (Class<?>[]) null).invoke(e, (Object[]) null);
                    } catch (Throwable e2) {
                        Throwable inner = e2.getCause();
                        if (inner != null) {
                            throw inner;
                        }
                        throw e2;
                    }
                    // A null cause means the exception was not a wrapper, so it is rethrown
                    // unchanged.
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                CardCommunicationProvider provider = this.session.getCardCommunication();
                // True only while aborted is false. The block sets aborted at its end, so this
                // provider call happens once per session until reset() clears the flag again.
                if ((aborted ? 49 : 79) == 79) {
                    try {
                        byte[] table = nameBytes;
                        byte classKey = table[4];
                        short classSeed = (short) table[55];
                        byte classSalt = table[104];
                        Object[] className = new Object[1];
                        decodeName(classKey, classSeed, classSalt, className);
                        Class<?> providerClass = Class.forName((String) className[0]);
                        byte methodKey = table[86];
                        short methodSeed = (short) (nameSeed & 0x17b);
                        byte methodSalt = table[104];
                        Object[] methodName = new Object[1];
                        decodeName(methodKey, methodSeed, methodSalt, methodName);
                        Boolean result = (Boolean) providerClass.getMethod((String) methodName[0], (Class<?>[]) null).invoke(provider, (Object[]) null);
                    } catch (Throwable e) {
                        try {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        } catch (L1RSPException e1) {
                            return null;
                        }
                    }
                    int next = callCounter + 119;
                    indexB = next % 128;
                    int nextParity = next % 2;
                    aborted = true;
                }
                byte[] command;
                L1RSPException failure;
                try {
                    // Gets the command bytes from the message passed in. They become the single
                    // byte[] argument of the provider call below.
                    command = (byte[]) ((Class) ClassResolver.resolve(666, '\u59b7', 37)).getMethod("d", (Class<?>[]) null).invoke(message, (Object[]) null);
                } catch (Throwable e1) {
                    Throwable cause;
                    try {
                        byte key = keyBytes[12];
                        byte seed = key;
                        Object[] name = new Object[1];
                        decodeKeyString(key, seed, seed, name);
                        cause = (Throwable) Throwable.class.getMethod((String) name[0], (Class<?>[]) null).invoke(e1, (Object[]) null);
                    } catch (Throwable e3) {
                        try {
                            Throwable inner = e3.getCause();
                            if (inner != null) {
                                throw inner;
                            }
                            throw e3;
                        } catch (L1RSPException e4) {
                            failure = e4;
                            return response;
                        }
                    }
                    try {
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    } catch (L1RSPException e3) {
                        failure = e3;
                        return response;
                    }
                }
                Object reply;
                try {
                    Object[] args = {command};
                    byte[] table = nameBytes;
                    byte classKey = table[4];
                    short classSeed = (short) table[55];
                    byte classSalt = table[104];
                    Object[] className = new Object[1];
                    decodeName(classKey, classSeed, classSalt, className);
                    Class<?> providerClass = Class.forName((String) className[0]);
                    byte methodKey = table[86];
                    byte methodSalt = table[37];
                    Object[] methodName = new Object[1];
                    decodeName(methodKey, (short) 146, methodSalt, methodName);
                    // The provider method takes one byte[]. Its result is treated as the card
                    // reply and passed on to the wrapper constructor.
                    reply = providerClass.getMethod((String) methodName[0], byteArrayClass).invoke(provider, args);
                } catch (Throwable e1) {
                    try {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    } catch (L1RSPException e2) {
                        failure = e2;
                        return response;
                    }
                }
                try {
                    Object[] args = {reply};
                    // Builds the returned object from the reply through a constructor taking
                    // byte[]. If that fails with an L1RSPException, response stays null.
                    response = ((Class) ClassResolver.resolve(703, '\u615e', 37)).getDeclaredConstructor(byteArrayClass).newInstance(args);
                } catch (Throwable e1) {
                    Throwable cause;
                    try {
                        byte key = keyBytes[12];
                        byte seed = key;
                        Object[] name = new Object[1];
                        decodeKeyString(key, seed, seed, name);
                        cause = (Throwable) Throwable.class.getMethod((String) name[0], (Class<?>[]) null).invoke(e1, (Object[]) null);
                    } catch (Throwable e3) {
                        try {
                            Throwable inner = e3.getCause();
                            if (inner != null) {
                                throw inner;
                            }
                            throw e3;
                        } catch (L1RSPException e4) {
                            failure = e4;
                            return response;
                        }
                    }
                    try {
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    } catch (L1RSPException e3) {
                        failure = e3;
                    }
                }
                return response;
            }
            try {
                ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("e", (Class<?>[]) null).invoke(null, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause;
                try {
                    byte key = keyBytes[12];
                    byte seed = key;
                    Object[] name = new Object[1];
                    decodeKeyString(key, seed, seed, name);
                    cause = (Throwable) Throwable.class.getMethod((String) name[0], (Class<?>[]) null).invoke(e, (Object[]) null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // On this path the provider is fetched but never used. The following throw null always
            // raises a NullPointerException, which rethrow passes to the caller.
            this.session.getCardCommunication();
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Marks the session as ready. Whether aborted ends up false or true depends on the parity of
     * callCounter + 45: an odd sum clears it, an even sum sets it. For example, callCounter 0 gives
     * 45, which is odd, so aborted becomes false.
     */
    protected final void reset() {
        int counter = callCounter + 45;
        indexB = counter % 128;
        int odd = counter % 2 != 0 ? 1 : 0;
        needThread = true;
        if (odd != 0) {
            aborted = false;
            return;
        }
        aborted = true;
    }

    /**
     * Feeds the payment data into the dekHandle object one TLV at a time. Tags supplied in the
     * payment data are passed on with their values. Tags not supplied are checked instead, and a
     * failed check aborts the session.
     */
    protected final void applyPaymentData(PaymentData pd) throws LibraryCheckedException {
        try {
            Class byteArrayClass = byte[].class;
            int counter = callCounter + 33;
            indexB = counter % 128;
            int parity = counter % 2;
            try {
                ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("e", (Class<?>[]) null).invoke(null, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause;
                try {
                    byte key = keyBytes[12];
                    byte seed = key;
                    Object[] name = new Object[1];
                    decodeKeyString(key, seed, seed, name);
                    cause = (Throwable) Throwable.class.getMethod((String) name[0], (Class<?>[]) null).invoke(e, (Object[]) null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            Map paymentMap = pd.getTagValues();
            // A PaymentData without a tag map is rejected with X0105 before any TLV data is sent.
            if (paymentMap == null) {
                throw new LibraryCheckedException(ExceptionCode.X0105);
            }
            // This send happens before the initial entry below, so the initial entry always
            // follows it.
            processTlvList();
            Object handle = dekHandle;
            byte[] initialTag = Codes.INITIAL.toBytes();
            // The initial entry carries a one-byte value with the flags true and false. Tag
            // entries below use true and true instead.
            byte[] emptyValue = new byte[1];
            try {
                Object[] encodeObjects = new Object[4];
                encodeObjects[3] = false;
                encodeObjects[2] = emptyValue;
                encodeObjects[1] = true;
                encodeObjects[0] = initialTag;
                Boolean encoded = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37))
                        .getMethod("e", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(handle, encodeObjects);
            } catch (Throwable e) {
                Throwable cause;
                try {
                    byte key = keyBytes[12];
                    byte seed = key;
                    Object[] name = new Object[1];
                    decodeKeyString(key, seed, seed, name);
                    cause = (Throwable) Throwable.class.getMethod((String) name[0], (Class<?>[]) null).invoke(e, (Object[]) null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            Iterator<BerTlv> iterator = this.session.getTlvList().getListOfBerTlv().iterator();
            // Loops while the iterator has more elements. The 56/85 ternary is simply a hasNext
            // test.
            while ((!iterator.hasNext() ? 56 : 85) != 56) {
                Object berTlv = iterator.next();
                byte[] table;
                int mask;
                byte tagMethodKey;
                int tagId;
                try {
                    table = nameBytes;
                    byte classKey = table[229];
                    mask = nameSeed;
                    byte classSalt = table[104];
                    Object[] className = new Object[1];
                    // Each reflective lookup decodes the class and method names again for every
                    // TLV. The same masked nameSeed value is reused throughout one element.
                    decodeName(classKey, (short) (mask | 0x20), classSalt, className);
                    Class<?> targetClass = Class.forName((String) className[0]);
                    tagMethodKey = (byte) 55;
                    short methodSeed = (short) table[62];
                    byte methodSalt = table[17];
                    Object[] methodName = new Object[1];
                    decodeName(tagMethodKey, methodSeed, methodSalt, methodName);
                    tagId = ((Integer) targetClass.getMethod((String) methodName[0], (Class<?>[]) null).invoke(berTlv, (Object[]) null)).intValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Map keys are Integer tag ids. The int tagId is boxed before the lookup, so it
                // must match the boxing used by getTagValues.
                if (paymentMap.containsKey(tagId)) {
                    short valueMethodSeed;
                    int hasWrappedValue;
                    try {
                        byte classKey = table[229];
                        byte classSalt = table[104];
                        Object[] className = new Object[1];
                        decodeName(classKey, (short) (mask | 0x20), classSalt, className);
                        Class<?> targetClass = Class.forName((String) className[0]);
                        byte methodKey = table[86];
                        valueMethodSeed = (short) 136;
                        byte methodSalt = table[17];
                        Object[] methodName = new Object[1];
                        decodeName(methodKey, valueMethodSeed, methodSalt, methodName);
                        hasWrappedValue = targetClass.getMethod((String) methodName[0], (Class<?>[]) null).invoke(berTlv, (Object[]) null) != null ? 1 : 0;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    Object value;
                    // The value comes from the TLV itself when it carries one. Otherwise the text
                    // stored in the payment map for this tag is converted by a static String
                    // method.
                    if (hasWrappedValue != 1) {
                        // No value on the TLV itself: convert the text supplied in the payment data
                        int mapKey;
                        try {
                            byte classKey = table[229];
                            byte classSalt = table[104];
                            Object[] className = new Object[1];
                            decodeName(classKey, (short) (mask | 0x20), classSalt, className);
                            Class<?> targetClass = Class.forName((String) className[0]);
                            short methodSeed = (short) table[62];
                            byte methodSalt = table[17];
                            Object[] methodName = new Object[1];
                            decodeName(tagMethodKey, methodSeed, methodSalt, methodName);
                            mapKey = ((Integer) targetClass.getMethod((String) methodName[0], (Class<?>[]) null).invoke(berTlv, (Object[]) null)).intValue();
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // The map values are cast to String here. Any other value type fails with
                        // a ClassCastException, which rethrow passes on.
                        String valueText = (String) paymentMap.get(mapKey);
                        try {
                            Object[] args = {valueText};
                            byte classKey = table[154];
                            byte classSalt = table[104];
                            Object[] className = new Object[1];
                            decodeName(classKey, (short) 166, classSalt, className);
                            Class<?> converterClass = Class.forName((String) className[0]);
                            byte methodKey = (byte) (table[116] - 1);
                            byte methodSalt = table[22];
                            Object[] methodName = new Object[1];
                            decodeName(methodKey, (short) 101, methodSalt, methodName);
                            value = converterClass.getMethod((String) methodName[0], String.class).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int next = callCounter + 97;
                        indexB = next % 128;
                        int nextParity = next % 2;
                    } else {
                        ByteArrayWrapper wrapper;
                        try {
                            byte classKey = table[229];
                            byte classSalt = table[104];
                            Object[] className = new Object[1];
                            decodeName(classKey, (short) (mask | 0x20), classSalt, className);
                            Class<?> targetClass = Class.forName((String) className[0]);
                            byte methodKey = table[86];
                            byte methodSalt = table[17];
                            Object[] methodName = new Object[1];
                            decodeName(methodKey, valueMethodSeed, methodSalt, methodName);
                            wrapper = (ByteArrayWrapper) targetClass.getMethod((String) methodName[0], (Class<?>[]) null).invoke(berTlv, (Object[]) null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // If the reflective getter returned null, wrapper would be null here. The
                        // check above only routes here when the getter returned something
                        // non-null.
                        value = wrapper.getBytes();
                    }
                    Object crypto = dekHandle;
                    Object encodedTag;
                    try {
                        byte classKey = table[229];
                        byte classSalt = table[104];
                        Object[] className = new Object[1];
                        decodeName(classKey, (short) (mask | 0x20), classSalt, className);
                        Class<?> targetClass = Class.forName((String) className[0]);
                        byte methodSalt = table[17];
                        Object[] methodName = new Object[1];
                        decodeName((byte) 56, (short) 131, methodSalt, methodName);
                        encodedTag = targetClass.getMethod((String) methodName[0], (Class<?>[]) null).invoke(berTlv, (Object[]) null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    boolean wrapped;
                    try {
                        Object[] args = new Object[4];
                        args[3] = true;
                        args[2] = value;
                        args[1] = true;
                        args[0] = encodedTag;
                        wrapped = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37))
                                .getMethod("e", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(crypto, args);
                    } catch (Throwable e) {
                        Throwable cause;
                        try {
                            byte key = keyBytes[12];
                            byte seed = key;
                            Object[] name = new Object[1];
                            decodeKeyString(key, seed, seed, name);
                            cause = (Throwable) Throwable.class.getMethod((String) name[0], (Class<?>[]) null).invoke(e, (Object[]) null);
                        } catch (Throwable e2) {
                            Throwable inner = e2.getCause();
                            if (inner != null) {
                                throw inner;
                            }
                            throw e2;
                        }
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // A false result from the handle means the tag was not accepted. That is
                    // reported as an unchecked X6F66 rather than skipping the tag.
                    if (!wrapped) {
                        throw new LibraryUncheckedException(ExceptionCode.X6F66);
                    }
                    int next = callCounter + 89;
                    indexB = next % 128;
                    int nextParity = next % 2;
                } else {
                    Object crypto = dekHandle;
                    int absentTagId;
                    try {
                        byte classKey = table[229];
                        byte classSalt = table[104];
                        Object[] className = new Object[1];
                        decodeName(classKey, (short) (mask | 0x20), classSalt, className);
                        Class<?> targetClass = Class.forName((String) className[0]);
                        short methodSeed = (short) table[62];
                        byte methodSalt = table[17];
                        Object[] methodName = new Object[1];
                        decodeName(tagMethodKey, methodSeed, methodSalt, methodName);
                        absentTagId = ((Integer) targetClass.getMethod((String) methodName[0], (Class<?>[]) null).invoke(berTlv, (Object[]) null)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    boolean isEncrypted;
                    try {
                        // For a tag the payment data does not supply, the handle is asked about
                        // the tag id. A true answer aborts with X6F65 instead of leaving the tag
                        // without a value.
                        Object[] args = {absentTagId};
                        isEncrypted = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("d", int.class)
                                .invoke(crypto, args);
                    } catch (Throwable e) {
                        Throwable cause;
                        try {
                            byte key = keyBytes[12];
                            byte seed = key;
                            Object[] name = new Object[1];
                            decodeKeyString(key, seed, seed, name);
                            cause = (Throwable) Throwable.class.getMethod((String) name[0], (Class<?>[]) null).invoke(e, (Object[]) null);
                        } catch (Throwable e2) {
                            Throwable inner = e2.getCause();
                            if (inner != null) {
                                throw inner;
                            }
                            throw e2;
                        }
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    if (isEncrypted) {
                        throw new LibraryUncheckedException(ExceptionCode.X6F65);
                    }
                }
                // The counter advances once per TLV, whichever branch was taken.
                int next = callCounter + 55;
                indexB = next % 128;
                int nextParity = next % 2;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    protected final void dispatchTlvs(ArrayList<BerTlv> commands) {
        try {
            Class byteArrayClass = byte[].class;
            int flow = indexB + 71;
            callCounter = flow % 128;
            // An even indexB + 71 (that is, an odd indexB) runs the send loop; otherwise
            // control falls through to the path that ends by throwing.
            if ((flow % 2 == 0 ? 90 : 46) != 46) {
                try {
                    ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
                } catch (Throwable err) {
                    // If the reflective call failed, its cause is looked up reflectively and
                    // rethrown; the original throwable is rethrown only when there is no cause.
                    Throwable cause;
                    try {
                        byte key = keyBytes[12];
                        byte keyCopy = key;
                        Object[] name = new Object[1];
                        decodeKeyString(key, keyCopy, keyCopy, name);
                        cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(err, null);
                    } catch (Throwable lookupErr) {
                        Throwable lookupCause = lookupErr.getCause();
                        if (lookupCause != null) {
                            throw lookupCause;
                        }
                        throw lookupErr;
                    }
                    if (cause != null) {
                        throw cause;
                    }
                    throw err;
                }
                // Each command's tag bytes and value are passed to the DEK handle with both flags
                // true. An empty list writes nothing.
                Iterator<BerTlv> iterator = commands.iterator();
                while ((!iterator.hasNext() ? 1 : 0) != 1) {
                    Object tlv = iterator.next();
                    Object handle = dekHandle;
                    byte[] nameData;
                    int seed;
                    Object tagBytes;
                    try {
                        nameData = nameBytes;
                        byte first = nameData[229];
                        seed = nameSeed;
                        byte second = nameData[104];
                        Object[] className = new Object[1];
                        decodeName(first, (short) (seed | 0x20), second, className);
                        Class<?> tlvClass = Class.forName((String) className[0]);
                        byte third = nameData[17];
                        Object[] methodName = new Object[1];
                        decodeName((byte) 56, (short) 131, third, methodName);
                        tagBytes = tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null);
                    } catch (Throwable err) {
                        Throwable cause = err.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw err;
                    }
                    ByteArrayWrapper cmdWrapper;
                    try {
                        byte first = nameData[229];
                        byte second = nameData[104];
                        Object[] className = new Object[1];
                        decodeName(first, (short) (seed | 0x20), second, className);
                        Class<?> tlvClass = Class.forName((String) className[0]);
                        byte third = nameData[86];
                        byte fourth = nameData[17];
                        Object[] methodName = new Object[1];
                        decodeName(third, (short) 136, fourth, methodName);
                        cmdWrapper = (ByteArrayWrapper) tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null);
                    } catch (Throwable err) {
                        Throwable cause = err.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw err;
                    }
                    // Throws NullPointerException if the value accessor returned null.
                    byte[] value = cmdWrapper.getBytes();
                    try {
                        Object[] args = new Object[4];
                        args[3] = true;
                        args[2] = value;
                        args[1] = true;
                        args[0] = tagBytes;
                        Boolean written = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37))
                                .getMethod("e", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(handle, args);
                    } catch (Throwable err) {
                        Throwable cause;
                        try {
                            byte key = keyBytes[12];
                            byte keyCopy = key;
                            Object[] name = new Object[1];
                            decodeKeyString(key, keyCopy, keyCopy, name);
                            cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(err, null);
                        } catch (Throwable lookupErr) {
                            Throwable lookupCause = lookupErr.getCause();
                            if (lookupCause != null) {
                                throw lookupCause;
                            }
                            throw lookupErr;
                        }
                        if (cause != null) {
                            throw cause;
                        }
                        throw err;
                    }
                }
                // Odd sums return normally; even sums end in ArithmeticException.
                int next = callCounter + 17;
                indexB = next % 128;
                if (next % 2 != 0) {
                    return;
                }
                try {
                    throw new ArithmeticException();
                } catch (Throwable err) {
                    throw err;
                }
            }
            try {
                ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
            } catch (Throwable err) {
                Throwable cause;
                try {
                    byte key = keyBytes[12];
                    byte keyCopy = key;
                    Object[] name = new Object[1];
                    decodeKeyString(key, keyCopy, keyCopy, name);
                    cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(err, null);
                } catch (Throwable lookupErr) {
                    Throwable lookupCause = lookupErr.getCause();
                    if (lookupCause != null) {
                        throw lookupCause;
                    }
                    throw lookupErr;
                }
                if (cause != null) {
                    throw cause;
                }
                throw err;
            }
            // This path never returns: "throw null" raises NullPointerException.
            commands.iterator();
            try {
                throw null;
            } catch (Throwable err) {
                throw err;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Starts a <code>TlvSendThread</code> instance for the given data.
     * 
     * @param data
     *            data handed to the started thread
     * @throws LibraryCheckedException
     *             any library error
     */
    protected final void startExchange(byte[] data) throws LibraryCheckedException {
        // init() runs before the thread starts, so TlvSendThread sees a prepared session; if init
        // throws, no thread starts.
        this.init();
        new TlvSendThread(this, data).start();
        int flow = callCounter + 21;
        indexB = flow % 128;
        int parity = flow % 2;
    }

    @Override
    public final void dekSignal(ByteArrayWrapper wrapper, DETListener detListener) {
        try {
            Class byteArrayClass = byte[].class;
            int flow = callCounter + 1;
            indexB = flow % 128;
            int parity = flow % 2;
            try {
                ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
            } catch (Throwable err) {
                Throwable cause;
                try {
                    byte key = keyBytes[12];
                    byte keyCopy = key;
                    Object[] name = new Object[1];
                    decodeKeyString(key, keyCopy, keyCopy, name);
                    cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(err, null);
                } catch (Throwable lookupErr) {
                    Throwable lookupCause = lookupErr.getCause();
                    if (lookupCause != null) {
                        throw lookupCause;
                    }
                    throw lookupErr;
                }
                if (cause != null) {
                    throw cause;
                }
                throw err;
            }
            ArrayList<BerTlv> commands;
            try {
                // Malformed input becomes an empty command list rather than an error; only
                // LibraryUncheckedException is absorbed.
                commands = TLVUtility.parseTlv(wrapper.getBytes(), ContentType.TLV,
                        decodeString("\u009c", (byte) 111, 1).intern());
            } catch (LibraryUncheckedException e) {
                commands = new ArrayList<BerTlv>();
            }

            ArrayList<BerTlv> results = new ArrayList<BerTlv>();
            ArrayList<BerTlv> scripts = new ArrayList<BerTlv>();
            // Each TLV is sorted by tag. RESPONSE_TAG values go to processResponse and SCRIPT_TAG
            // values go to parseFilteredTlvs. When a tag repeats, the later occurrence replaces the
            // earlier result, because each assignment overwrites the list. Other tags are ignored.
            for (Object tlv : commands) {
                byte[] nameData;
                int seed;
                byte tagKey;
                int tag;
                try {
                    nameData = nameBytes;
                    byte first = nameData[229];
                    seed = nameSeed;
                    byte second = nameData[104];
                    Object[] className = new Object[1];
                    decodeName(first, (short) (seed | 0x20), second, className);
                    Class<?> tlvClass = Class.forName((String) className[0]);
                    tagKey = (byte) 55;
                    short third = (short) nameData[62];
                    byte fourth = nameData[17];
                    Object[] methodName = new Object[1];
                    decodeName(tagKey, third, fourth, methodName);
                    tag = ((Integer) tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null)).intValue();
                } catch (Throwable err) {
                    Throwable cause = err.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw err;
                }
                // The 4/57 comparison is true only when the tag is not RESPONSE_TAG.
                if ((tag != Codes.RESPONSE_TAG.tagId() ? 4 : 57) != 57) {
                    int otherTag;
                    try {
                        byte first = nameData[229];
                        byte second = nameData[104];
                        Object[] className = new Object[1];
                        decodeName(first, (short) (seed | 0x20), second, className);
                        Class<?> tlvClass = Class.forName((String) className[0]);
                        short third = (short) nameData[62];
                        byte fourth = nameData[17];
                        Object[] methodName = new Object[1];
                        decodeName(tagKey, third, fourth, methodName);
                        otherTag = ((Integer) tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null)).intValue();
                    } catch (Throwable err) {
                        Throwable cause = err.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw err;
                    }
                    if ((otherTag != Codes.SCRIPT_TAG.tagId() ? 0 : 1) != 0) {
                        ByteArrayWrapper wrapper2;
                        try {
                            byte first = nameData[229];
                            byte second = nameData[104];
                            Object[] className = new Object[1];
                            decodeName(first, (short) (seed | 0x20), second, className);
                            Class<?> tlvClass = Class.forName((String) className[0]);
                            byte third = nameData[86];
                            byte fourth = nameData[17];
                            Object[] methodName = new Object[1];
                            decodeName(third, (short) 136, fourth, methodName);
                            wrapper2 = (ByteArrayWrapper) tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null);
                        } catch (Throwable err) {
                            Throwable cause = err.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw err;
                        }
                        scripts = parseFilteredTlvs(wrapper2);
                    }
                    continue;
                }
                int flow1 = indexB + 105;
                callCounter = flow1 % 128;
                int parity1 = flow1 % 2;
                ByteArrayWrapper wrapper2;
                try {
                    byte first = nameData[229];
                    byte second = nameData[104];
                    Object[] className = new Object[1];
                    decodeName(first, (short) (seed | 0x20), second, className);
                    Class<?> tlvClass = Class.forName((String) className[0]);
                    byte third = nameData[86];
                    byte fourth = nameData[17];
                    Object[] methodName = new Object[1];
                    decodeName(third, (short) 136, fourth, methodName);
                    wrapper2 = (ByteArrayWrapper) tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null);
                } catch (Throwable err) {
                    Throwable cause = err.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw err;
                }
                results = processResponse(wrapper2);
                int flow2 = indexB + 83;
                callCounter = flow2 % 128;
                int parity2 = flow2 % 2;
            }

            ByteArrayOutputStream dataBuffer;
            // With a script provider, the reply is built from results and scripts. Without one, a
            // STATUS_TAG byte is written first, then the scripts are re-encoded.
            if (session.getScriptProvider() != null) {
                dataBuffer = buildResponse(results, scripts);
            } else {
                int flow1 = callCounter + 61;
                indexB = flow1 % 128;
                byte[] response;
                int index;
                int flag;
                // On the even branch, response has length 0, so response[1] throws
                // ArrayIndexOutOfBoundsException. Only the odd branch writes one byte: 17 when the
                // session is not closed, 0 when it is.
                if (flow1 % 2 == 0) {
                    response = new byte[0];
                    if (!closed) {
                        index = 1;
                        flag = 17;
                    } else {
                        index = 1;
                        flag = 0;
                    }
                } else {
                    response = new byte[1];
                    if (!closed) {
                        index = 0;
                        flag = 17;
                    } else {
                        index = 0;
                        flag = 0;
                    }
                }
                response[index] = (byte) flag;
                Object handle = dekHandle;
                byte[] tagBytes = Codes.STATUS_TAG.toBytes();
                try {
                    Object[] args = new Object[4];
                    args[3] = true;
                    args[2] = response;
                    // Unlike the command writes, the second flag is false here.
                    args[1] = false;
                    args[0] = tagBytes;
                    Boolean written = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37))
                            .getMethod("e", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(handle, args);
                } catch (Throwable err) {
                    Throwable cause;
                    try {
                        byte key = keyBytes[12];
                        byte keyCopy = key;
                        Object[] name = new Object[1];
                        decodeKeyString(key, keyCopy, keyCopy, name);
                        cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(err, null);
                    } catch (Throwable lookupErr) {
                        Throwable lookupCause = lookupErr.getCause();
                        if (lookupCause != null) {
                            throw lookupCause;
                        }
                        throw lookupErr;
                    }
                    if (cause != null) {
                        throw cause;
                    }
                    throw err;
                }
                dataBuffer = writeTlvs((Collection) rebuildTlvs(scripts));
            }

            // The listener gets a reply on every path that does not throw.
            detListener.detSignal(readTlvs(dataBuffer));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Finds the first REPLACEABLE_TAG entry whose count-like value is small enough, and swaps it
     * for the DEK handle's stored value for that tag. The list is then passed to the cached
     * provider. Requires cachedHandle and the static needThread flag, otherwise it throws x0104.
     */
    final void filterTlvs(ArrayList<BerTlv> scripts) throws LibraryCheckedException {
        try {
            if (cachedHandle == null || !CardSessionThread.needThread) {
                throw new LibraryCheckedException(ExceptionCode.x0104);
            }
            Iterator<BerTlv> iterator = scripts.iterator();
            while (true) {
                int index;
                // An exhausted iterator sets index to -1, so the lookup and provider call still
                // run with no replacement.
                if ((!iterator.hasNext() ? 1 : 0) != 0) {
                    index = -1;
                } else {
                    Object tlv = iterator.next();
                    byte[] nameData;
                    int seed;
                    int tag;
                    try {
                        nameData = nameBytes;
                        byte first = nameData[229];
                        seed = nameSeed;
                        byte second = nameData[104];
                        Object[] className = new Object[1];
                        decodeName(first, (short) (seed | 0x20), second, className);
                        Class<?> tlvClass = Class.forName((String) className[0]);
                        short third = (short) nameData[62];
                        byte fourth = nameData[17];
                        Object[] methodName = new Object[1];
                        decodeName((byte) 55, third, fourth, methodName);
                        tag = ((Integer) tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null)).intValue();
                    } catch (Throwable err) {
                        Throwable cause = err.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw err;
                    }
                    // Entries with other tags are skipped.
                    if (tag != Codes.REPLACEABLE_TAG.tagId()) {
                        continue;
                    }
                    int flow = callCounter + 125;
                    indexB = flow % 128;
                    // The limit depends on parity. For example, a value of 2 is accepted on the
                    // even branch (limit 3) but skipped on the odd branch (limit 2).
                    if (flow % 2 == 0) {
                        int count;
                        try {
                            byte first = nameData[229];
                            byte second = nameData[104];
                            Object[] className = new Object[1];
                            decodeName(first, (short) (seed | 0x20), second, className);
                            Class<?> tlvClass = Class.forName((String) className[0]);
                            byte third = (byte) -nameData[51];
                            byte fourth = nameData[17];
                            Object[] methodName = new Object[1];
                            decodeName(third, (short) (seed | 0x11), fourth, methodName);
                            count = ((Integer) tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null)).intValue();
                        } catch (Throwable err) {
                            Throwable cause = err.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw err;
                        }
                        if (count >= 3) {
                            continue;
                        }
                    } else {
                        int tooLarge;
                        try {
                            byte first = nameData[229];
                            byte second = nameData[104];
                            Object[] className = new Object[1];
                            decodeName(first, (short) (seed | 0x20), second, className);
                            Class<?> tlvClass = Class.forName((String) className[0]);
                            byte third = (byte) -nameData[51];
                            byte fourth = nameData[17];
                            Object[] methodName = new Object[1];
                            decodeName(third, (short) (seed | 0x11), fourth, methodName);
                            tooLarge = ((Integer) tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null)).intValue() >= 2 ? 1 : 0;
                        } catch (Throwable err) {
                            Throwable cause = err.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw err;
                        }
                        if (tooLarge != 0) {
                            continue;
                        }
                    }
                    // indexOf returns the first equal element, which may sit before this entry if
                    // the list holds duplicates.
                    index = scripts.indexOf(tlv);
                }
                Object handle = dekHandle;
                int tagId = Codes.REPLACEABLE_TAG.tagId();
                Object replacement;
                try {
                    Object[] args = {tagId};
                    replacement = ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("i", int.class).invoke(handle, args);
                } catch (Throwable err) {
                    Throwable cause;
                    try {
                        byte key = keyBytes[12];
                        byte keyCopy = key;
                        Object[] name = new Object[1];
                        decodeKeyString(key, keyCopy, keyCopy, name);
                        cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(err, null);
                    } catch (Throwable lookupErr) {
                        Throwable lookupCause = lookupErr.getCause();
                        if (lookupCause != null) {
                            throw lookupCause;
                        }
                        throw lookupErr;
                    }
                    if (cause != null) {
                        throw cause;
                    }
                    throw err;
                }
                // An even flow takes a path that dereferences null and always throws.
                if (index != -1) {
                    int flow = callCounter + 105;
                    indexB = flow % 128;
                    if (flow % 2 == 0) {
                        try {
                            ((CardSessionThread) null).superHashCode();
                            throw null;
                        } catch (Throwable err) {
                            throw err;
                        }
                    }
                    // The entry is removed and the replacement appended at the end, so order is
                    // not kept. A null replacement leaves the list unchanged.
                    if ((replacement == null ? 0 : 1) == 1) {
                        scripts.remove(index);
                        ((AbstractCollection) scripts).add(replacement);
                        int flow1 = indexB + 81;
                        callCounter = flow1 % 128;
                        int parity = flow1 % 2;
                    }
                }
                // Reached at most once per call: the provider call returns right away, so the
                // outer loop never repeats after a match or exhaustion.
                Object provider = cachedHandle;
                try {
                    Object[] args = {scripts};
                    ((Class) ClassResolver.resolve(964, '\u86cb', 37)).getMethod("b", ArrayList.class).invoke(provider, args);
                    return;
                } catch (Throwable err) {
                    Throwable cause;
                    try {
                        byte key = keyBytes[12];
                        byte keyCopy = key;
                        Object[] name = new Object[1];
                        decodeKeyString(key, keyCopy, keyCopy, name);
                        cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(err, null);
                    } catch (Throwable lookupErr) {
                        Throwable lookupCause = lookupErr.getCause();
                        if (lookupCause != null) {
                            throw lookupCause;
                        }
                        throw lookupErr;
                    }
                    if (cause != null) {
                        throw cause;
                    }
                    throw err;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public final void run() {
        int flow = callCounter + 15;
        indexB = flow % 128;
        int parity = flow % 2;
        reset();
        try {
            this.init();
        } catch (LibraryCheckedException e) {
            endApplication();
            return;
        }
        int flow1 = callCounter + 7;
        indexB = flow1 % 128;
        int parity1 = flow1 % 2;
    }

    @Override
    public final String toString() {
        int flow = callCounter + 111;
        indexB = flow % 128;
        // Only an odd callCounter + 111 (even callCounter) yields the string; otherwise it throws
        // ArithmeticException.
        if ((flow % 2 != 0 ? 80 : 81) != 81) {
            String str = super.toString();
            int flow1 = indexB + 119;
            callCounter = flow1 % 128;
            int parity = flow1 % 2;
            return str;
        }
        try {
            throw new ArithmeticException();
        } catch (Throwable err) {
            throw err;
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
