package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.listeners.ResourceProvider;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.DigestInputStream;
import java.security.NoSuchAlgorithmException;

/**
 * Base class for classes wishing to read a resource file.
 */
public abstract class SecureReaderBase {
    public static int shift = 0;
    /** Resource provider used to open the resources */
    private ResourceProvider resourceProvider;

    /** The digest input stream */
    private DigestInputStream digestStream;
    private static byte[] table;
    /** Counters updated along the code paths; they do not carry data. */
    private static int cursorA;
    private static char[] alphabet;
    private static int cursorB;
    private static char padChar;

    static {
        initTable();
        cursorA = 0;
        cursorB = 1;
        alphabet = new char[0];
        padChar = '\u0003';
    }

    /**
     * Constructs a base reader with a given resource provider
     * 
     * @param resourceProvider
     *            the resource provider to use for retrieving the resource
     */
    protected SecureReaderBase(ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    /**
     * Opens and returns a reader for the resource, reading it through a
     * digest stream.
     * 
     * @param key
     *            the key of the resource
     * @return reader for the resource
     * @throws LibraryCheckedException
     *             if an error occurs while opening the reader.
     */
    protected final BufferedReader openReader(ResourceKeys key)
            throws LibraryCheckedException {
        try {
            try {
                InputStream resInputStream = resourceProvider.getResource(key.resourceName());
                String algorithmName = decryptString("", (byte) 63, 5).intern();
                int shiftValue;
                Object messageDigest;
                try {
                    Object[] arguments = {algorithmName};
                    byte[] bytes = table;
                    byte first = bytes[68];
                    shiftValue = shift;
                    byte length = bytes[26];
                    Object[] className = new Object[1];
                    decode(first, (byte) shiftValue, length, className);
                    Class<?> digestClass = Class.forName((String) className[0]);
                    byte[] methodBytes = table;
                    byte methodFirst = methodBytes[4];
                    byte methodShift = methodBytes[27];
                    byte methodLength = methodBytes[66];
                    Object[] methodName = new Object[1];
                    decode(methodFirst, methodShift, methodLength, methodName);
                    messageDigest = digestClass.getMethod((String) methodName[0], String.class)
                            .invoke(null, arguments);
                } catch (Throwable ex) {
                    Throwable t = ex.getCause();
                    if (t != null)
                        throw t;
                    else
                        throw ex;
                }
                DigestInputStream stream;
                try {
                    Object[] arguments = new Object[2];
                    arguments[1] = messageDigest;
                    arguments[0] = resInputStream;
                    byte[] bytes = table;
                    byte first = bytes[68];
                    byte length = bytes[58];
                    Object[] className = new Object[1];
                    decode(first, (byte) (first | 0x21), length, className);
                    Class<?> streamClass = Class.forName((String) className[0]);
                    Class<?>[] parameterTypes = new Class[2];
                    parameterTypes[0] = InputStream.class;
                    byte[] digestBytes = table;
                    byte digestFirst = digestBytes[68];
                    byte digestLength = digestBytes[26];
                    Object[] digestClassName = new Object[1];
                    decode(digestFirst, (byte) shiftValue, digestLength, digestClassName);
                    parameterTypes[1] = Class.forName((String) digestClassName[0]);
                    stream = (DigestInputStream) streamClass
                            .getDeclaredConstructor(parameterTypes).newInstance(arguments);
                } catch (Throwable ex) {
                    Throwable t = ex.getCause();
                    if (t != null)
                        throw t;
                    else
                        throw ex;
                }
                digestStream = stream;
            } catch (NoSuchAlgorithmException ex) {
                throw new LibraryCheckedException(ExceptionCode.XCE14);
            }
            int counter = cursorB + 107;
            cursorA = counter % 128;
            int parity = counter % 2;
            BufferedReader reader = new BufferedReader(new InputStreamReader(digestStream));
            int nextCounter = cursorB + 91;
            cursorA = nextCounter % 128;
            int nextParity = nextCounter % 2;
            return reader;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Verifies that the digest calculated over the read resource is equal to
     * the digest in the manifest.
     * 
     * @param key
     *            the key of the resource
     * 
     * @throws LibraryCheckedException
     *             if the digest of the resource does not match the digest in
     *             the manifest.
     */
    protected final void verifyDigest(ResourceKeys key)
            throws LibraryCheckedException {
        try {
            ByteArrayWrapper wrapper = LibraryConfiguration.manifest.getHashWrapper(key);
            DigestInputStream stream = this.digestStream;
            Object digest;
            try {
                byte[] bytes = table;
                byte first = bytes[68];
                byte length = bytes[58];
                Object[] className = new Object[1];
                decode(first, (byte) (first | 0x21), length, className);
                Class<?> clazz = Class.forName((String) className[0]);
                byte[] methodBytes = table;
                byte methodFirst = methodBytes[4];
                byte methodLength = (byte) -methodBytes[72];
                Object[] methodName = new Object[1];
                decode(methodFirst, 76, methodLength, methodName);
                digest = clazz.getMethod((String) methodName[0], new Class[0]).invoke(stream);
            } catch (Throwable ex) {
                Throwable t = ex.getCause();
                if (t != null)
                    throw t;
                else
                    throw ex;
            }

            byte[] digestArray;
            try {
                byte[] bytes = table;
                byte first = bytes[68];
                byte shiftValue = (byte) shift;
                byte length = bytes[26];
                Object[] className = new Object[1];
                decode(first, shiftValue, length, className);
                Class<?> clazz = Class.forName((String) className[0]);
                byte[] methodBytes = table;
                byte methodFirst = methodBytes[27];
                byte methodShift = methodBytes[66];
                Object[] methodName = new Object[1];
                decode(methodFirst, methodShift, methodFirst, methodName);
                digestArray = (byte[]) clazz.getMethod((String) methodName[0], new Class[0]).invoke(digest);
            } catch (Throwable ex) {
                Throwable t = ex.getCause();
                if (t != null)
                    throw t;
                else
                    throw ex;
            }
            ByteArrayWrapper calculated = new ByteArrayWrapper(digestArray);
            if (!wrapper.toHexString().equalsIgnoreCase(
                    calculated.toHexString())) {
                throw new LibraryCheckedException(ExceptionCode.XCE24);
            }
            int counter = cursorA + 65;
            cursorB = counter % 128;
            if ((counter % 2 != 0 ? 18 : 34) == 18) {
                return;
            }
            try {
                throw null;
            } catch (Throwable ex) {
                throw ex;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Checks whether the manifest digest for the given key has a length of 20.
     * @param key the key of the resource
     * @return true if the length is 20.
     */
    protected final boolean hasValidLength(ResourceKeys key) {
        int lengthCheck = LibraryConfiguration.manifest.getHashWrapper(key).length() != 20 ? 86 : 5;
        int zero = 0;
        boolean returnVal;
        if (lengthCheck != 86) {
            int current = cursorB;
            int counter = current + 109;
            cursorA = counter % 128;
            int parity = counter % 2;
            int nextCounter = current + 13;
            cursorA = nextCounter % 128;
            int nextParity = nextCounter % 2;
            returnVal = true;
        } else {
            int counter = cursorB + 113;
            cursorA = counter % 128;
            int parity = counter % 2;
            returnVal = false;
        }
        int finalCounter = cursorB + 87;
        cursorA = finalCounter % 128;
        if ((finalCounter % 2 != 0 ? 1 : zero) != 1) {
            return returnVal;
        }
        try {
            throw null;
        } catch (Throwable ex) {
            throw ex;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {
        int counter = cursorB + 55;
        cursorA = counter % 128;
        int parity = counter % 2;
        String value = super.toString();
        int nextCounter = cursorA + 67;
        cursorB = nextCounter % 128;
        int nextParity = nextCounter % 2;
        return value;
    }

    static void initTable() {
        table = new byte[]{};
        shift = 61;
    }

    /**
     * Decodes an obfuscated string by a digraph substitution over
     * {@link #alphabet}.
     */
    private static String decryptString(String str, byte offset, int length) {
        Object source = str;
        if (str != null) {
            source = str.toCharArray();
            int counter = cursorA + 5;
            cursorB = counter % 128;
            int parity = counter % 2;
        }
        char[] input = (char[]) source;
        char[] letters = alphabet;
        char key = padChar;
        char[] output = new char[length];
        if (length % 2 != 0) {
            length--;
            output[length] = (char) (input[length] - offset);
            int counter = cursorB + 45;
            cursorA = counter % 128;
            int parity = counter % 2;
        }
        if ((length <= 1 ? 16 : 91) == 91) {
            int counter = cursorA + 101;
            cursorB = counter % 128;
            int parity = counter % 2;
            for (int pos = 0; (pos >= length ? 1 : 0) != 1; pos += 2) {
                int step = cursorA + 51;
                cursorB = step % 128;
                char first;
                char second;
                if ((step % 2 != 0 ? 15 : 99) != 99) {
                    first = input[pos];
                    second = input[pos + 1];
                    if (first != second) {
                        int firstRow = CharCipher.rowOf(first, key);
                        int firstColumn = CharCipher.columnOf(first, key);
                        int secondRow = CharCipher.rowOf(second, key);
                        int secondColumn = CharCipher.columnOf(second, key);
                        if (firstColumn != secondColumn) {
                            if ((firstRow != secondRow ? 0 : 1) != 1) {
                                // different row and column: swap the columns
                                int firstIndex = CharCipher.cellAt(firstRow, secondColumn, key);
                                int secondIndex = CharCipher.cellAt(secondRow, firstColumn, key);
                                output[pos] = letters[firstIndex];
                                output[pos + 1] = letters[secondIndex];
                                continue;
                            }
                            // same row: move to the next column
                            int rowCounter = cursorA + 91;
                            cursorB = rowCounter % 128;
                            int rowParity = rowCounter % 2;
                            int firstNextColumn = CharCipher.next(firstColumn, key);
                            int secondNextColumn = CharCipher.next(secondColumn, key);
                            int firstIndex = CharCipher.cellAt(firstRow, firstNextColumn, key);
                            int secondIndex = CharCipher.cellAt(secondRow, secondNextColumn, key);
                            output[pos] = letters[firstIndex];
                            output[pos + 1] = letters[secondIndex];
                            continue;
                        }
                        // same column: move to the next row
                        int columnCounter = cursorA + 77;
                        cursorB = columnCounter % 128;
                        int columnParity = columnCounter % 2;
                        int firstNextRow = CharCipher.next(firstRow, key);
                        int secondNextRow = CharCipher.next(secondRow, key);
                        int firstCell = CharCipher.cellAt(firstNextRow, firstColumn, key);
                        int secondCell = CharCipher.cellAt(secondNextRow, secondColumn, key);
                        output[pos] = letters[firstCell];
                        output[pos + 1] = letters[secondCell];
                        continue;
                    }
                } else {
                    first = input[pos];
                    second = first;
                }
                output[pos] = (char) (first - offset);
                output[pos + 1] = (char) (second - offset);
            }
        }
        return new String(output);
    }

    /** Builds a string from a run of {@link #table} and stores it in objArray[0]. */
    private static void decode(byte start, int offset, short size,
            Object[] objArray) {
        int index = 79 - offset;
        int value = start * 3 + 100;
        int length = size + 6;
        byte[] source = table;
        byte[] result = new byte[length];
        int pos = -1;
        int last = length - 1;
        if (source == null) {
            value = index + value - 3;
            pos = -1;
        }
        while (true) {
            pos++;
            index++;
            result[pos] = (byte) value;
            if (pos == last) {
                objArray[0] = new String(result, 0);
                return;
            }
            value = value + source[index] - 3;
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
