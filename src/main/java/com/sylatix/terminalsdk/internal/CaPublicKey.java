/*
 * Holds a certification authority public key record that Gson fills from JSON keys and turns its
 * string fields into byte arrays. Each conversion gets a converter class name and a static method
 * name from decodeString, which reads them out of encodedTable, and then invokes that method
 * reflectively on the string. verifyChecksum joins rid, index, modulus and exponent, converts that
 * text, runs it through an instance obtained via ClassResolver, and compares the result with the
 * converted stored checksum. Conversion failures become LibraryCheckedException, with XCA02 for
 * LibraryUncheckedException and XCA03 for other exceptions; the static block must fill the tables
 * before any conversion.
 */
package com.sylatix.terminalsdk.internal;

import com.google.gson.annotations.SerializedName;
import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;

import java.util.Arrays;

public final class CaPublicKey {
    /**
     * Source bytes for decodeString; the conversion code reads the bytes at indexes 4, 8 and 50 as
     * keys and offsets.
     */
    public static byte[] encodedTable;
    public static int tableKey;
    /**
     * Read only by decodeMethodName, which takes a different starting path when this is null.
     */
    private static byte[] decodeTable;
    public static final int tableSeed;

    /**
     * Gson matches these JSON keys exactly, so a renamed key leaves its field null.
     */
    @SerializedName(value="CA_Public_Key_Checksum")
    private String mChecksum;
    @SerializedName(value="CA_Public_Key_Exponent")
    private String mExponent;
    @SerializedName(value="CA_Hash_Algorithm_Indicator")
    private String mHashAlgorithm;
    @SerializedName(value="CA_Public_Key_Modulus")
    private String mModulus;
    @SerializedName(value="CA_Public_Key_Algorithm_Indicator")
    private String mPublicKeyAlgorithm;
    @SerializedName(value="CA_Public_Key_Index")
    private String mPublicKeyIndex;

    // Decodes an 8 character method name from decodeTable
    private static void decodeMethodName(Object[] args) {
        byte[] $encodedTable = CaPublicKey.decodeTable;
        byte[] result = new byte[8];
        int position = 4;
        int arrPosition;
        int delta;

        if ($encodedTable == null) {
            arrPosition = 0;
            position++;
            delta = 4 + 7 - 9;
        } else {
            // On the non-null path the first char code is 103 and the deltas come from indexes 4
            // through 10 of the table.
            delta = 103;
            position = 4;
            arrPosition = 0;
        }

        while (true) {
            result[arrPosition] = (byte) delta;
            if (arrPosition == 7) {
                // The String(byte[], int) constructor widens each byte with a high byte of 0, so
                // codes are not decoded as UTF-8.
                args[0] = new String(result, 0);
                return;
            }
            byte encodedDelta = $encodedTable[position];
            arrPosition++;
            position++;
            // Each char is the previous one plus the table byte minus 9; a table byte of 9 repeats
            // the previous char, and 10 adds one.
            delta = delta + encodedDelta - 9;
        }
    }

    // Decodes a string from encodedTable; the length is derived from encodedDelta
    private static void decodeString(short seed, int offset, byte encodedDelta, Object[] arr) {
        byte[] $encodedTable = CaPublicKey.encodedTable;
        // The first char code is seed * 5 + 99, so a seed of 0 starts at 99.
        int value = seed * 0x05 + 99;
        int tableIndex = offset + 4;
        // The length shrinks by 26 for each unit of encodedDelta: a delta of 0 gives 46 chars and
        // 1 gives 20.
        int length = 46 - encodedDelta * 0x1a;
        byte[] decodeResult = new byte[length];
        int lastIndex = length - 1;
        int index;

        if ($encodedTable == null) {
            value = lastIndex + -value - 0x02;
            index = 0;
        } else {
            index = 0;
        }

        while (true) {
            decodeResult[index] = (byte) value;
            int nextIndex = index + 1;
            if (index == lastIndex) {
                arr[0] = new String(decodeResult, 0);
                return;
            }
            tableIndex++;
            // tableIndex is incremented before the read, so the first byte used is at offset + 5;
            // each char is the previous one minus that byte minus 2.
            value = value + -$encodedTable[tableIndex] - 0x02;
            index = nextIndex;
        }
    }

    static void initTables() {
        encodedTable = new byte[] {};
        tableKey = 179;
    }


    /**
     * Converts mModulus with the reflectively resolved converter and returns the converter's byte
     * array unchanged.
     */
    public final byte[] getModulusBytes() throws LibraryCheckedException {
        try {
            try {
                String modulus = this.mModulus;
                try {
                    // converter class and method are resolved by decoded names
                    Object[] args = {modulus};
                    byte[] table = encodedTable;
                    // table[8] is both the seed and the length key for the class name, and OR with
                    // 0x12 sets bits 1 and 4 to form the offset.
                    byte classKey = table[8];
                    byte classSeed = classKey;
                    Object[] className = new Object[1];
                    decodeString(classSeed, (byte) (classSeed | 0x12), classKey, className);
                    Class<?> converter = Class.forName((String) className[0]);
                    byte methodKey = table[4];
                    byte methodOffset = table[50];
                    Object[] methodName = new Object[1];
                    decodeString(methodKey, methodOffset, methodKey, methodName);
                    // The converter is called as a static method (null receiver) that takes one
                    // String.
                    return (byte[]) converter.getMethod((String) methodName[0], String.class).invoke(null, args);
                } catch (Throwable e) {
                    // Method.invoke wraps what the converter throws, so rethrowing the cause lets
                    // the catches below see the converter's own exception type.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } catch (LibraryUncheckedException e) {
                throw new LibraryCheckedException(ExceptionCode.XCA02);
            } catch (Exception e) {
                throw new LibraryCheckedException(ExceptionCode.XCA03);
            }
        } catch (Throwable throwable) {
            // sneakyThrow passes on any Throwable the catches above let through, such as an Error,
            // without declaring it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Accepts the record only when the stored checksum equals the value computed over rid + index
     * + modulus + exponent, in that order; otherwise it throws XCA04.
     */
    final void verifyChecksum(String rid) throws LibraryCheckedException {
        try {
            StringBuffer key = new StringBuffer();
            key.append(rid);
            key.append(mPublicKeyIndex);
            key.append(mModulus);
            key.append(mExponent);

            // The argument for the factory call below is read from a static field of a class
            // returned by ClassResolver.
            Object parameter = ((Class) ClassResolver.resolve(6912, '\u30cd', 40)).getField("").get(null);
            Object instance;
            try {
                Object[] args = {parameter};
                instance = ((Class) ClassResolver.resolve(6756, '\uf94c', 38))
                        .getMethod("", (Class) ClassResolver.resolve(6912, '\u30cd', 40)).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause;
                try {
                    Object[] methodName = new Object[1];
                    decodeMethodName(methodName);
                    // A Throwable method named by decodeMethodName is invoked on the caught
                    // exception; a non-null result is thrown in its place, otherwise the original
                    // is rethrown.
                    cause = (Throwable) Throwable.class.getMethod((String) methodName[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable innerCause = e2.getCause();
                    if (innerCause != null) {
                        throw innerCause;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            byte[] table;
            Object inputBytes;
            try {
                String inputData = key.toString();
                try {
                    Object[] args = {inputData};
                    // table is assigned here and read again when the stored checksum is converted,
                    // so that later step relies on this block having run.
                    table = encodedTable;
                    byte classKey = table[8];
                    byte classSeed = classKey;
                    Object[] className = new Object[1];
                    decodeString(classSeed, (byte) (classSeed | 0x12), classKey, className);
                    Class<?> converter = Class.forName((String) className[0]);
                    byte methodKey = table[4];
                    byte methodOffset = table[50];
                    Object[] methodName = new Object[1];
                    decodeString(methodKey, methodOffset, methodKey, methodName);
                    inputBytes = converter.getMethod((String) methodName[0], String.class).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } catch (LibraryUncheckedException e) {
                throw new LibraryCheckedException(ExceptionCode.XCA02);
            } catch (Exception e) {
                throw new LibraryCheckedException(ExceptionCode.XCA03);
            }

            // The length passed to the computation is half the character count of the joined text,
            // not the length of inputBytes.
            int byteCount = key.length() / 2;
            byte[] checksum1;
            try {
                Object[] args = new Object[3];
                args[2] = byteCount;
                args[1] = 0;
                args[0] = inputBytes;
                // Called on the instance obtained above with the converted bytes, offset 0 and
                // byteCount.
                checksum1 = (byte[]) ((Class) ClassResolver.resolve(6874, '\uc753', 38))
                        .getMethod("", byte[].class, int.class, int.class).invoke(instance, args);
            } catch (Throwable e) {
                Throwable cause;
                try {
                    Object[] methodName = new Object[1];
                    decodeMethodName(methodName);
                    cause = (Throwable) Throwable.class.getMethod((String) methodName[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable innerCause = e2.getCause();
                    if (innerCause != null) {
                        throw innerCause;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            String incomeChecksum = this.mChecksum;
            byte[] incomeChecksumBytes;
            try {
                Object[] args = {incomeChecksum};
                byte classKey = table[8];
                byte classSeed = classKey;
                Object[] className = new Object[1];
                decodeString(classSeed, (byte) (classSeed | 0x12), classKey, className);
                Class<?> converter = Class.forName((String) className[0]);
                byte methodKey = table[4];
                byte methodOffset = table[50];
                Object[] methodName = new Object[1];
                decodeString(methodKey, methodOffset, methodKey, methodName);
                incomeChecksumBytes = (byte[]) converter.getMethod((String) methodName[0], String.class).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // Arrays.equals compares the lengths and then every byte.
            if (!Arrays.equals(checksum1, incomeChecksumBytes)) {
                throw new LibraryCheckedException(ExceptionCode.XCA04);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Same conversion as getModulusBytes, applied to mExponent.
     */
    public final byte[] getExponentBytes() throws LibraryCheckedException {
        try {
            try {
                String exponent = this.mExponent;
                try {
                    Object[] args = {exponent};
                    byte[] table = encodedTable;
                    byte classKey = table[8];
                    byte classSeed = classKey;
                    Object[] className = new Object[1];
                    decodeString(classSeed, (byte) (classSeed | 0x12), classKey, className);
                    Class<?> converter = Class.forName((String) className[0]);
                    byte methodKey = table[4];
                    byte methodOffset = table[50];
                    Object[] methodName = new Object[1];
                    decodeString(methodKey, methodOffset, methodKey, methodName);
                    return (byte[]) converter.getMethod((String) methodName[0], String.class).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } catch (LibraryUncheckedException e) {
                throw new LibraryCheckedException(ExceptionCode.XCA02);
            } catch (Exception e) {
                throw new LibraryCheckedException(ExceptionCode.XCA03);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Ignores its argument and returns Object.toString, the class name and hash code, so no key
     * fields appear in the text.
     */
    public final String describe(int i) {
        return super.toString();
    }

    public final String getPublicKeyIndex() {
        return mPublicKeyIndex;
    }

    @Override
    public final String toString() {
        return describe(0);
    }

    /**
     * The cast to T is erased, so the call returns normally only through the throw; callers write
     * throw sneakyThrow(...) to satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // initTables must run first so that encodedTable and tableKey are set before decodeTable
        // and tableSeed.
        initTables();
        decodeTable = new byte[] {};
        tableSeed = 245;
    }
}
