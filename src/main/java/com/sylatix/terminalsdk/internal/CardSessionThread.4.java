package com.sylatix.terminalsdk.internal;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.listeners.DEKListener;
import com.sylatix.terminalsdk.objects.ContentType;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;
import com.sylatix.terminalsdk.utility.TLVUtility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

final class CardSessionThread extends Thread implements ReaderCallback, DEKListener {
    public static byte[] nameBytes = null;
    public static int nameSeed;
    public static int methodNameSeed;
    private static byte[] methodNameBytes;
    private static char[] cipherAlphabet;
    private static char cipherKey;
    static int flowCounter;
    static int flowIndex;
    private static boolean checkedOnce;
    private ArrayList<BerTlv> pendingTlvs;
    private boolean running = false;
    private boolean stopped = false;
    private Object sessionObject = null;
    private TransactionHandler transactionHandler;

    // Decodes an obfuscated string with a digraph substitution over cipherAlphabet.
    private static String decodeString(String encoded, byte shift, int length) {
        Object source = encoded;
        if ((encoded == null ? 48 : 47) == 47) {
            source = encoded.toCharArray();
            int i1 = flowCounter + 93;
            CardSessionThread.flowIndex = i1 % 128;
            int i2 = i1 % 2;
        }
        char[] chars = (char[]) source;
        char[] alphabet = CardSessionThread.cipherAlphabet;
        char key = CardSessionThread.cipherKey;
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
                    int currentIndex = CardSessionThread.flowIndex;
                    int i3 = currentIndex + 23;
                    flowCounter = i3 % 128;
                    int i4 = i3 % 2;
                    result[pos] = (char) (first - shift);
                    result[secondPos] = (char) (second - shift);
                    int i5 = currentIndex + 87;
                    flowCounter = i5 % 128;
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
                ((Class) ClassLoaderHelper.load(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
            } catch (Throwable e) {
                Throwable inner;
                try {
                    byte b = (byte) methodNameBytes[12];
                    byte b1 = (byte) b;
                    Object[] decoded = new Object[1];
                    decodeMethodName(b, b1, (byte) b1, decoded);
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
            int i = flowIndex + 11;
            flowCounter = i % 128;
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
                            byte b1 = (byte) table[229];
                            i2 = nameSeed;
                            byte b2 = (byte) table[104];
                            Object[] decodedClass = new Object[1];
                            decodeName(b1, (short) (i2 | 0x20), b2, decodedClass);
                            Class<?> tlvClass = Class.forName((String) decodedClass[0]);
                            b = (byte) 55;
                            short s = (short) table[62];
                            byte b3 = (byte) table[17];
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
                                byte b1 = (byte) table[229];
                                byte b2 = (byte) table[104];
                                Object[] decodedClass = new Object[1];
                                decodeName(b1, (short) (i2 | 0x20), b2, decodedClass);
                                Class<?> tlvClass = Class.forName((String) decodedClass[0]);
                                short s = (short) table[62];
                                byte b3 = (byte) table[17];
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
                        int i3 = flowIndex + 47;
                        flowCounter = i3 % 128;
                        if ((i3 % 2 == 0 ? 70 : 36) == 70) {
                            int intValue1;
                            try {
                                byte b1 = (byte) table[229];
                                byte b2 = (byte) table[104];
                                Object[] decodedClass = new Object[1];
                                decodeName(b1, (short) (i2 | 0x20), b2, decodedClass);
                                Class<?> tlvClass = Class.forName((String) decodedClass[0]);
                                byte b3 = (byte) -table[51];
                                byte b4 = (byte) table[17];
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
                                    byte b1 = (byte) table[229];
                                    byte b2 = (byte) table[104];
                                    Object[] decodedClass = new Object[1];
                                    decodeName(b1, (short) (i2 | 0x20), b2, decodedClass);
                                    Class<?> tlvClass = Class.forName((String) decodedClass[0]);
                                    short s = (short) table[62];
                                    byte b3 = (byte) table[17];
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
                            byte b1 = (byte) table[229];
                            byte b2 = (byte) table[104];
                            Object[] decodedClass = new Object[1];
                            decodeName(b1, (short) (i2 | 0x20), b2, decodedClass);
                            Class<?> tlvClass = Class.forName((String) decodedClass[0]);
                            byte b3 = (byte) -table[51];
                            byte b4 = (byte) table[17];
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
                int i2 = flowIndex + 125;
                flowCounter = i2 % 128;
                if (i2 % 2 == 0) {
                    Object tlv = iterator.next();
                    int intValue;
                    try {
                        byte[] table = nameBytes;
                        byte b = (byte) table[229];
                        short s = (short) (nameSeed | 0x20);
                        byte b1 = (byte) table[104];
                        Object[] decodedClass = new Object[1];
                        decodeName(b, s, b1, decodedClass);
                        Class<?> tlvClass = Class.forName((String) decodedClass[0]);
                        short s1 = (short) table[62];
                        byte b2 = (byte) table[17];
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
                    byte b = (byte) table[229];
                    short s = (short) (nameSeed | 0x20);
                    byte b1 = (byte) table[104];
                    Object[] decodedClass = new Object[1];
                    decodeName(b, s, b1, decodedClass);
                    Class<?> tlvClass = Class.forName((String) decodedClass[0]);
                    short s1 = (short) table[62];
                    byte b2 = (byte) table[17];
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
            throw rethrowUnchecked(thrown);
        }
    }

    // Parses the wrapped bytes as TLVs and drops the entries carrying the excluded tags.
    private final ArrayList<BerTlv> parseFilteredTlvs(ByteArrayWrapper wrapper) {
        try {
            // Integrity check; rethrows the underlying cause when it fails.
            try {
                ((Class) ClassLoaderHelper.load(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
            } catch (Throwable e) {
                Throwable inner;
                try {
                    byte b = (byte) methodNameBytes[12];
                    byte b1 = (byte) b;
                    Object[] decoded = new Object[1];
                    decodeMethodName(b, b1, (byte) b1, decoded);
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
                                            byte b = (byte) table[229];
                                            short s = (short) (nameSeed | 0x20);
                                            byte b1 = (byte) table[104];
                                            Object[] decodedClass = new Object[1];
                                            decodeName(b, s, b1, decodedClass);
                                            Class<?> tlvClass = Class.forName((String) decodedClass[0]);
                                            short s1 = (short) table[62];
                                            byte b2 = (byte) table[17];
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
                                        if (intValue == Payload.EXCLUDED_PRIMARY.value()) {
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
                                    int i1 = flowIndex + 29;
                                    flowCounter = i1 % 128;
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
                            int i1 = flowCounter + 105;
                            flowIndex = i1 % 128;
                            int i2 = i1 % 2;
                            try {
                                if (intValue != Payload.EXCLUDED_SECONDARY.value() && (intValue == Payload.EXCLUDED_TERTIARY.value() ? 76 : 88) != 76 && intValue != Payload.EXCLUDED_EXTRA.value()) {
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
                        int i1 = flowCounter + 107;
                        flowIndex = i1 % 128;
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
            throw rethrowUnchecked(thrown);
        }
    }

    static void callFinishSession(CardSessionThread thread) {
        int i = flowIndex + 41;
        flowCounter = i % 128;
        int i1 = i % 2;
        thread.finishSession();
        int i2 = flowCounter + 51;
        flowIndex = i2 % 128;
        int i3 = i2 % 2;
    }

    // Writes the encoded bytes of every TLV into one stream.
    private final ByteArrayOutputStream writeTlvs(Collection<BerTlv> collection) {
        try {
            // Integrity check; rethrows the underlying cause when it fails.
            try {
                ((Class) ClassLoaderHelper.load(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
            } catch (Throwable e) {
                Throwable inner;
                try {
                    byte b = (byte) methodNameBytes[12];
                    byte b1 = (byte) b;
                    Object[] decoded = new Object[1];
                    decodeMethodName(b, b1, (byte) b1, decoded);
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
            int i = flowIndex + 57;
            flowCounter = i % 128;
            while (true) {
                int i1 = i % 2;
                if ((!iterator.hasNext() ? 68 : 56) != 68) {
                    int i2 = flowCounter + 7;
                    flowIndex = i2 % 128;
                    int i3 = i2 % 2;
                    Class byteArrayType = byte[].class;
                    l2: {
                        IOException e;
                        if (i3 != 0) {
                            Object tlv = iterator.next();
                            Object encoded;
                            try {
                                byte[] table = nameBytes;
                                byte b = (byte) table[229];
                                short s = (short) (nameSeed | 0x20);
                                byte b1 = (byte) table[104];
                                Object[] decodedClass = new Object[1];
                                decodeName(b, s, b1, decodedClass);
                                Class<?> tlvClass = Class.forName((String) decodedClass[0]);
                                byte b2 = (byte) table[86];
                                byte b3 = (byte) table[4];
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
                                byte b = (byte) (methodNameSeed & 1);
                                byte b1 = (byte) b;
                                Object[] decodedMethod = new Object[1];
                                decodeMethodName(b, b1, (byte) b1, decodedMethod);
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
                                byte b = (byte) table[229];
                                short s = (short) (nameSeed | 0x20);
                                byte b1 = (byte) table[104];
                                Object[] decodedClass = new Object[1];
                                decodeName(b, s, b1, decodedClass);
                                Class<?> tlvClass = Class.forName((String) decodedClass[0]);
                                byte b2 = (byte) table[86];
                                byte b3 = (byte) table[4];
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
                                byte b = (byte) (methodNameSeed & 1);
                                byte b1 = (byte) b;
                                Object[] decodedMethod = new Object[1];
                                decodeMethodName(b, b1, (byte) b1, decodedMethod);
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
                    i = flowCounter + 17;
                    flowIndex = i % 128;
                    continue;
                }
                int i2 = flowIndex + 89;
                flowCounter = i2 % 128;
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
            throw rethrowUnchecked(thrown);
        }
    }

    static void initCipher() {
        cipherAlphabet = new char[]{'-', 'T', 'r', 'a', 'n', 's', 'c', 't', 'i', 'o', ' ', 'p', 'g', 'e', ',', 'l', 'w', 'f', 'm',
                'C', 'L', 'E', 'A', 'N', '.'};
        cipherKey = '\u0005';
    }

    static Object getSessionObject(CardSessionThread thread) {
        int i = flowCounter + 115;
        int i1 = i % 128;
        flowIndex = i1;
        int i2 = i % 2 != 0 ? 1 : 94;
        Object value = thread.sessionObject;
        if (i2 != 94) {
            i1 += 107;
            flowCounter = i1 % 128;
            int i3 = i1 % 2;
            return value;
        }
        try {
            throw new ArithmeticException();
        } catch (Throwable e) {
            throw e;
        }
    }
}
