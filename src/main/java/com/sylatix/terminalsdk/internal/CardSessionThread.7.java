package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.L1RSPException;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.listeners.CardCommunicationProvider;
import com.sylatix.terminalsdk.listeners.DEKListener;
import com.sylatix.terminalsdk.objects.PaymentData;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Controls the session with a card.
 */
final class CardSessionThread extends Thread implements ReaderCallback, DEKListener {

    private static byte[] keyBytes;
    public static byte[] encodedStrings = null;

    private LibraryConfiguration session;
    private boolean aborted = false;
    private boolean finished = false;
    private boolean closed = false;
    private int retryCount = 0;
    private Object dekHandle;
    private ArrayList<BerTlv> tlvList;
    private static boolean ready;
    public static int keyOffset;
    static int indexB;
    static int callCounter;

    /**
     * Sends a command to the card and wraps the card's reply. The work is done only when
     * callCounter + 27 is even. For example, callCounter 5 gives 32, so indexB becomes 32 and the
     * exchange runs. An odd sum takes the second path, which always ends by throwing. An
     * L1RSPException from the provider is not propagated; the method then returns null.
     */
    protected final Object wrapResponse(Object message) {
        try {
            Class byteArrayClass = byte[].class;
            int counter = callCounter + 27;
            // Both indexB and callCounter stay in the range 0..127 because every update takes the
            // sum modulo 128.
            indexB = counter % 128;
            int parity = counter % 2;
            Object response = null;
            if (parity == 0) {
                // This static check runs before any card traffic. Whatever it throws reaches the
                // caller instead of the exchange going ahead.
                try {
                    ((Class) ClassLoaderHelper.loadClass(6642, '\0', 38)).getMethod("e", (Class<?>[]) null).invoke(null, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause;
                    // A reflective call wraps the real exception, so the cause is looked up and
                    // rethrown. Callers then see the original exception type, not the reflection
                    // wrapper.
                    try {
                        byte key = (byte) keyBytes[12];
                        byte seed = (byte) key;
                        Object[] name = new Object[1];
                        decodeKeyStr(key, seed, (byte) seed, name);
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
                        byte[] table = encodedStrings;
                        byte classKey = (byte) table[4];
                        short classSeed = (short) table[55];
                        byte classSalt = (byte) table[104];
                        Object[] className = new Object[1];
                        decodeStr(classKey, classSeed, classSalt, className);
                        Class<?> providerClass = Class.forName((String) className[0]);
                        byte methodKey = (byte) table[86];
                        short methodSeed = (short) (keyOffset & 0x17b);
                        byte methodSalt = (byte) table[104];
                        Object[] methodName = new Object[1];
                        decodeStr(methodKey, methodSeed, methodSalt, methodName);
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
                    int next = indexB + 119;
                    callCounter = next % 128;
                    int nextParity = next % 2;
                    aborted = true;
                }
                byte[] command;
                L1RSPException failure;
                try {
                    // Gets the command bytes from the message passed in. They become the single
                    // byte[] argument of the provider call below.
                    command = (byte[]) ((Class) ClassLoaderHelper.loadClass(666, '\u59b7', 37)).getMethod("d", (Class<?>[]) null).invoke(message, (Object[]) null);
                } catch (Throwable e1) {
                    Throwable cause;
                    try {
                        byte key = (byte) keyBytes[12];
                        byte seed = (byte) key;
                        Object[] name = new Object[1];
                        decodeKeyStr(key, seed, (byte) seed, name);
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
                    byte[] table = encodedStrings;
                    byte classKey = (byte) table[4];
                    short classSeed = (short) table[55];
                    byte classSalt = (byte) table[104];
                    Object[] className = new Object[1];
                    decodeStr(classKey, classSeed, classSalt, className);
                    Class<?> providerClass = Class.forName((String) className[0]);
                    byte methodKey = (byte) table[86];
                    byte methodSalt = (byte) table[37];
                    Object[] methodName = new Object[1];
                    decodeStr(methodKey, (short) 146, methodSalt, methodName);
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
                    response = ((Class) ClassLoaderHelper.loadClass(703, '\u615e', 37)).getDeclaredConstructor(byteArrayClass).newInstance(args);
                } catch (Throwable e1) {
                    Throwable cause;
                    try {
                        byte key = (byte) keyBytes[12];
                        byte seed = (byte) key;
                        Object[] name = new Object[1];
                        decodeKeyStr(key, seed, (byte) seed, name);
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
                ((Class) ClassLoaderHelper.loadClass(6642, '\0', 38)).getMethod("e", (Class<?>[]) null).invoke(null, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause;
                try {
                    byte key = (byte) keyBytes[12];
                    byte seed = (byte) key;
                    Object[] name = new Object[1];
                    decodeKeyStr(key, seed, (byte) seed, name);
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
     * indexB + 45: an odd sum clears it, an even sum sets it. For example, indexB 0 gives 45,
     * which is odd, so aborted becomes false.
     */
    protected final void reset() {
        int counter = indexB + 45;
        callCounter = counter % 128;
        int odd = counter % 2 != 0 ? 1 : 0;
        ready = true;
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
            int counter = indexB + 33;
            callCounter = counter % 128;
            int parity = counter % 2;
            try {
                ((Class) ClassLoaderHelper.loadClass(6642, '\0', 38)).getMethod("e", (Class<?>[]) null).invoke(null, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause;
                try {
                    byte key = (byte) keyBytes[12];
                    byte seed = (byte) key;
                    Object[] name = new Object[1];
                    decodeKeyStr(key, seed, (byte) seed, name);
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
            sendTlvData();
            Object handle = dekHandle;
            byte[] initialTag = Payload.INITIAL.toBytes();
            // The initial entry carries a one-byte value with the flags true and false. Tag
            // entries below use true and true instead.
            byte[] emptyValue = new byte[1];
            try {
                Object[] encodeObjects = new Object[4];
                encodeObjects[3] = false;
                encodeObjects[2] = emptyValue;
                encodeObjects[1] = true;
                encodeObjects[0] = initialTag;
                Boolean encoded = (Boolean) ((Class) ClassLoaderHelper.loadClass(592, '\u1dcf', 37))
                        .getMethod("e", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(handle, encodeObjects);
            } catch (Throwable e) {
                Throwable cause;
                try {
                    byte key = (byte) keyBytes[12];
                    byte seed = (byte) key;
                    Object[] name = new Object[1];
                    decodeKeyStr(key, seed, (byte) seed, name);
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
                    table = encodedStrings;
                    byte classKey = (byte) table[229];
                    mask = keyOffset;
                    byte classSalt = (byte) table[104];
                    Object[] className = new Object[1];
                    // Each reflective lookup decodes the class and method names again for every
                    // TLV. The same masked keyOffset value is reused throughout one element.
                    decodeStr(classKey, (short) (mask | 0x20), classSalt, className);
                    Class<?> targetClass = Class.forName((String) className[0]);
                    tagMethodKey = (byte) 55;
                    short methodSeed = (short) table[62];
                    byte methodSalt = (byte) table[17];
                    Object[] methodName = new Object[1];
                    decodeStr(tagMethodKey, methodSeed, methodSalt, methodName);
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
                        byte classKey = (byte) table[229];
                        byte classSalt = (byte) table[104];
                        Object[] className = new Object[1];
                        decodeStr(classKey, (short) (mask | 0x20), classSalt, className);
                        Class<?> targetClass = Class.forName((String) className[0]);
                        byte methodKey = (byte) table[86];
                        valueMethodSeed = (short) 136;
                        byte methodSalt = (byte) table[17];
                        Object[] methodName = new Object[1];
                        decodeStr(methodKey, valueMethodSeed, methodSalt, methodName);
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
                            byte classKey = (byte) table[229];
                            byte classSalt = (byte) table[104];
                            Object[] className = new Object[1];
                            decodeStr(classKey, (short) (mask | 0x20), classSalt, className);
                            Class<?> targetClass = Class.forName((String) className[0]);
                            short methodSeed = (short) table[62];
                            byte methodSalt = (byte) table[17];
                            Object[] methodName = new Object[1];
                            decodeStr(tagMethodKey, methodSeed, methodSalt, methodName);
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
                            byte classKey = (byte) table[154];
                            byte classSalt = (byte) table[104];
                            Object[] className = new Object[1];
                            decodeStr(classKey, (short) 166, classSalt, className);
                            Class<?> converterClass = Class.forName((String) className[0]);
                            byte methodKey = (byte) (table[116] - 1);
                            byte methodSalt = (byte) table[22];
                            Object[] methodName = new Object[1];
                            decodeStr(methodKey, (short) 101, methodSalt, methodName);
                            value = converterClass.getMethod((String) methodName[0], String.class).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int next = indexB + 97;
                        callCounter = next % 128;
                        int nextParity = next % 2;
                    } else {
                        ByteArrayWrapper wrapper;
                        try {
                            byte classKey = (byte) table[229];
                            byte classSalt = (byte) table[104];
                            Object[] className = new Object[1];
                            decodeStr(classKey, (short) (mask | 0x20), classSalt, className);
                            Class<?> targetClass = Class.forName((String) className[0]);
                            byte methodKey = (byte) table[86];
                            byte methodSalt = (byte) table[17];
                            Object[] methodName = new Object[1];
                            decodeStr(methodKey, valueMethodSeed, methodSalt, methodName);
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
                        byte classKey = (byte) table[229];
                        byte classSalt = (byte) table[104];
                        Object[] className = new Object[1];
                        decodeStr(classKey, (short) (mask | 0x20), classSalt, className);
                        Class<?> targetClass = Class.forName((String) className[0]);
                        byte methodSalt = (byte) table[17];
                        Object[] methodName = new Object[1];
                        decodeStr((byte) 56, (short) 131, methodSalt, methodName);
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
                        wrapped = (Boolean) ((Class) ClassLoaderHelper.loadClass(592, '\u1dcf', 37))
                                .getMethod("e", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(crypto, args);
                    } catch (Throwable e) {
                        Throwable cause;
                        try {
                            byte key = (byte) keyBytes[12];
                            byte seed = (byte) key;
                            Object[] name = new Object[1];
                            decodeKeyStr(key, seed, (byte) seed, name);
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
                    int next = indexB + 89;
                    callCounter = next % 128;
                    int nextParity = next % 2;
                } else {
                    Object crypto = dekHandle;
                    int absentTagId;
                    try {
                        byte classKey = (byte) table[229];
                        byte classSalt = (byte) table[104];
                        Object[] className = new Object[1];
                        decodeStr(classKey, (short) (mask | 0x20), classSalt, className);
                        Class<?> targetClass = Class.forName((String) className[0]);
                        short methodSeed = (short) table[62];
                        byte methodSalt = (byte) table[17];
                        Object[] methodName = new Object[1];
                        decodeStr(tagMethodKey, methodSeed, methodSalt, methodName);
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
                        isEncrypted = (Boolean) ((Class) ClassLoaderHelper.loadClass(592, '\u1dcf', 37)).getMethod("d", int.class)
                                .invoke(crypto, args);
                    } catch (Throwable e) {
                        Throwable cause;
                        try {
                            byte key = (byte) keyBytes[12];
                            byte seed = (byte) key;
                            Object[] name = new Object[1];
                            decodeKeyStr(key, seed, (byte) seed, name);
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
                int next = indexB + 55;
                callCounter = next % 128;
                int nextParity = next % 2;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
}
