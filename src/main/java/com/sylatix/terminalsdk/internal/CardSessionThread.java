package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.listeners.CardCommunicationProvider;
import com.sylatix.terminalsdk.listeners.DEKListener;
import com.sylatix.terminalsdk.objects.ContentType;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;
import com.sylatix.terminalsdk.utility.TLVUtility;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Receives reader results and DEK events for one session. The constructor registers this object
 * with the handler before any TLV processing starts.
 */
final class CardSessionThread extends Thread implements ReaderCallback, DEKListener {
    public static byte[] nameBytes = null;
    public static int nameSeed;
    public static int keySeed;
    private static byte[] keyBytes;
    private static char[] alphabet;
    private static char alphabetKey;
    static int callCounter;
    static int indexB;
    private static boolean needThread;
    private ArrayList<BerTlv> tlvList;
    private boolean aborted = false;
    private boolean closed = false;
    private boolean finished = false;
    private Object cachedHandle = null;
    private int retryCount = 0;
    private TransactionHandler session;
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

    CardSessionThread(TransactionHandler session) throws LibraryCheckedException {
        try {
            this.session = session;
            session.setResultHandler(this);
            // An existing DEK listener is kept. This object installs itself only when none is set.
            if (this.session.getDekListener() == null) {
                this.session.withDekListner(this);
            }
            HashMap<Integer, Tag> tagMap = TagRegistry.getInstance().getTagMap();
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
                handle = ((Class) ClassLoaderHelper.lookupClass(592, '\u1dcf', 37))
                        .getDeclaredConstructor(HashMap.class, boolean.class,
                        CardCommunicationProvider.InterfaceType.class).newInstance(args);
            } catch (Throwable e) {
                // A failure inside the reflected call arrives wrapped. The inner throwable comes
                // from a method looked up by a decoded name and is rethrown when non-null.
                // Otherwise the original error propagates.
                Throwable inner;
                try {
                    byte lengthKey = (byte) keyBytes[12];
                    byte start = (byte) lengthKey;
                    Object[] name = new Object[1];
                    decodeKeyString(lengthKey, start, (byte) start, name);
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
                ((Class) ClassLoaderHelper.lookupClass(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
            } catch (Throwable e) {
                Throwable inner;
                try {
                    byte lengthKey = (byte) keyBytes[12];
                    byte start = (byte) lengthKey;
                    Object[] name = new Object[1];
                    decodeKeyString(lengthKey, start, (byte) start, name);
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
                    byte sizeKey = (byte) table[229];
                    seed = nameSeed;
                    byte nameSeedByte = (byte) table[104];
                    Object[] className = new Object[1];
                    decodeName(sizeKey, (short) (seed | 0x20), nameSeedByte, className);
                    Class<?> tlvClass = Class.forName((String) className[0]);
                    short offset = (short) table[62];
                    byte methodSeed = (byte) table[17];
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
                    entry = ((Class) ClassLoaderHelper.lookupClass(592, '\u1dcf', 37)).getMethod("i", int.class).invoke(handle, args);
                } catch (Throwable e) {
                    Throwable inner;
                    try {
                        byte lengthKey = (byte) keyBytes[12];
                        byte start = (byte) lengthKey;
                        Object[] name = new Object[1];
                        decodeKeyString(lengthKey, start, (byte) start, name);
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
                        byte sizeKey = (byte) table[229];
                        byte nameSeedByte = (byte) table[104];
                        Object[] className = new Object[1];
                        decodeName(sizeKey, (short) (seed | 0x20), nameSeedByte, className);
                        Class<?> tlvClass = Class.forName((String) className[0]);
                        byte methodSizeKey = (byte) table[86];
                        byte methodSeed = (byte) table[17];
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
                        byte sizeKey = (byte) table[229];
                        byte nameSeedByte = (byte) table[104];
                        Object[] className = new Object[1];
                        decodeName(sizeKey, (short) (seed | 0x20), nameSeedByte, className);
                        Class<?> entryClass = Class.forName((String) className[0]);
                        byte methodSizeKey = (byte) table[86];
                        byte methodSeed = (byte) table[37];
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
}
