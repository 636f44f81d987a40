/*
 * Decrypts a wrapped byte stream in 8-byte blocks. The constructor clamps the round count, turns
 * the key into four 32-bit words, loads a chaining vector when mode is 3, and prefetches one byte.
 * After that, read takes bytes from block, and fillBlock refills it by reading eight raw bytes,
 * undoing the rounds in transformBlock, and using the prefetched byte to spot the final block and
 * blank its padding. Every raw read goes through invokeRead, which calls a stream method found by
 * a name built at runtime. The array read and skip both pull from this stream one byte at a time.
 */
package com.sylatix.terminalsdk.internal;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class XteaInputStream extends FilterInputStream {

    /**
     * The double 2^15 × (√5 − 1) ≈ 40503.03 narrows to int 40503 and then to short, which wraps it
     * to −25033.
     */
    private static final short delta = (short) (Math.pow(2, 15) * (Math.sqrt(5) - 1));
    private int[] block = new int[8];
    private int[] chain = new int[8];
    private int[] chainSave = new int[8];
    private int rounds;
    /**
     * Starts at 8, so the first read finds the block used up and fills it.
     */
    private int pos = 8;
    private int mode;
    private int nextByte;
    private int keyLo;
    private int keyAdd;
    private int keyHi;
    private int keyMul;
    private static byte[] table=null;
    public static int DEFAULT_MODE=0;
    static {
        initTables();
    }

    public XteaInputStream(InputStream in, int[] keyArray, int altKey,
                           byte[] ivSeed, int rounds, int mode) throws IOException {
        super(in);

        // Clamps rounds into 5..16, so 3 becomes 5 and 20 becomes 16.
        this.rounds = Math.min(Math.max(rounds, 5), 16);
        this.mode = mode;

        if (mode == 3) {
            // In mode 3 the chaining vector is the IV bytes as values 0..255. xorWithChain indexes
            // it 0..7, so it needs at least eight entries.
            chain = toUnsignedInts(ivSeed);
        }

        // keyArray[0] forms the high half. Masking stops the sign of keyArray[1] from filling the
        // top 32 bits.
        long key64 = ((long) keyArray[0] & 0xFFFFFFFFL) << 32 | ((long) keyArray[1] & 0xFFFFFFFFL);
        initKeyState(key64, altKey);

        // One byte of lookahead lets fillBlock know whether the block it has just decoded is the
        // last one.
        nextByte = invokeRead(this.in);
    }
    /**
     * Runs from the static initializer, so table and DEFAULT_MODE are set before any instance or
     * invokeRead uses them.
     */
    static void initTables(){
        table = new byte[]{26,115,92,-110, -8, 1, 8};
        DEFAULT_MODE=162;
    }

    // Builds a method name from the encoded table
    private static void buildName(byte len, byte linkLength, int linkType, Object[] result) {
        // The name has 4 + 2·len characters. After the first, each character is the previous one
        // plus a table entry minus 5, reading the table forward from index 4 + 2·linkLength.
        int l = 4 + (len * 2);
        byte[] buf = new byte[l];
        byte table[] = XteaInputStream.table;
        int linkOffset = 4 + (linkLength * 2);
        int tableIndex = linkOffset;

        int ch = 0x72 - (linkType * 3);
        if (table==null) {
            ch = l + tableIndex - 5;
            tableIndex++;
        }
        buf[0]=(byte)ch;
        for (int i = 1; i < l; i++) {
            ch = (ch + table[tableIndex++] - 0x05);
            buf[i]= (byte)ch;
        }
        // This String constructor uses each byte as the low eight bits of a char whose high byte
        // is zero.
        result[0]= new String(buf, 0);
    }

    // Reflectively calls the no-argument stream method named by the table and rethrows the underlying failure
    private static int invokeRead(InputStream target) throws IOException {
        try {
            byte len = (byte) (table[5] - 1);
            Object[] name = new Object[1];
            buildName(len, len, len, name);
            return (Integer) InputStream.class.getMethod((String) name[0]).invoke(target);
        } catch (Throwable e) {
            // Reflection wraps a failure of the target in InvocationTargetException. Unwrapping it
            // rethrows the target's own exception, such as an IOException, unchanged.
            Throwable cause = e.getCause();
            throw sneakyThrow(cause != null ? cause : e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked after erasure, so any Throwable leaves without being wrapped,
        // whether it is checked or not. The RuntimeException return type only lets callers write
        // throw.
        throw (T) thrown;
    }

    private void transformBlock() {
        if (mode == 3) {
            // In mode 3 the still-encrypted block is saved, because it becomes the chaining vector
            // for the next block.
            System.arraycopy(block, 0, chainSave, 0, block.length);
        }

        int 
                a = (block[0] << 24) & 0xFF000000;
        a += (block[1] << 16) & 0x00FF0000;
        a += (block[2] << 8) & 0x0000FF00;
        a += (block[3]) & 0x000000FF;

        int b = (block[4] << 24) & 0xFF000000;
        b += (block[5] << 16) & 0x00FF0000;
        b += (block[6] << 8) & 0x0000FF00;
        b += (block[7]) & 0x000000FF;

        for (int i = 0; i < rounds; i++) {
            // + binds tighter than ^, so this is (sum + a) ^ ((a << 4) + keyHi) ^ ((a >>> 5) +
            // keyAdd), with sum = (rounds − i)·delta. The sum falls as i rises, and each round
            // subtracts from b first and then from a.
            int diff = (rounds - i) * delta + a
                    ^ (a << 4) + keyHi
                    ^ (a >>> 5) + keyAdd;
            b -= diff;
            diff = (b << 4) + keyLo
                    ^ delta * (rounds - i) + b
                    ^ (b >>> 5) + keyMul;
            a -= diff;
        }

        block[0] = a >>> 24;
        block[1] = (a >> 16) & 0xFF;
        block[2] = (a >> 8) & 0xFF;
        block[3] = a & 0xFF;

        block[4] = b >>> 24;
        block[5] = (b >> 16) & 0xFF;
        block[6] = (b >> 8) & 0xFF;
        block[7] = b & 0xFF;

        if (mode == 3) {
            // The decoded block is XORed with the previous ciphertext, and then the saved
            // ciphertext replaces chain.
            xorWithChain();
            System.arraycopy(chainSave, 0, chain, 0, chainSave.length);
        }
    }

    private void fillBlock() throws IOException {
        // Refills only once all eight bytes of the current block are used.
        if (pos == 8) {
            if (nextByte == -1) {
                // At end of stream every entry is −1 and pos resets, so this read and all later
                // reads return −1.
                Arrays.fill(block, -1);
                pos = 0;
                return;
            }

            block[0] = nextByte;
            for (int i = 1; i < 8; ++i) {
                block[i] = invokeRead(in);
            }

            transformBlock();
            nextByte = invokeRead(in);

            if (nextByte == -1) {
                // The last decoded byte gives the padding count. For 3, entries 5..7 become −1 and
                // reading stops after five bytes; a count of 0 blanks nothing.
                int paddingCount = block[7];
                Arrays.fill(block, 8 - paddingCount, 8, -1);
            }

            pos = 0;
        }
    }

    private void xorWithChain() {
        for (int i = 0; i < 8; ++i) {
            block[i] = (block[i] ^ chain[i]) & 0xFF;
        }
    }

    private void deriveKeys(long key) {
        keyLo = (int) key;
        long tmp = key >> 3;
        // keyMul is the high 32 bits of delta times the key shifted right by 3. The shift is
        // arithmetic, so the sign is kept.
        keyMul = (int) ((delta * tmp) >> 32);
        keyHi = (int) (key >> 32);
        keyAdd = (int) (tmp + delta);
    }

    private void initKeyState(long key, int altKey) {
        // An altKey of 0 derives all four words from the key alone. Any other value is mixed with
        // the key's low half.
        if (altKey == 0) {
            deriveKeys(key);
        } else {
            keyLo = (int) key;
            keyMul = altKey * keyLo;
            keyHi = keyLo ^ altKey;
            keyAdd = (int) (key >> 32);
        }
    }

    private int[] toUnsignedInts(byte[] signedBytes) {
        int[] result = new int[signedBytes.length];
        for (int i = 0; i < result.length; ++i) {
            result[i] = signedBytes[i] & 0xFF;
        }
        return result;
    }

    @Override
    public int available() throws IOException {
        // Counts the entries left in the current block, including −1 padding. It gives 0 before
        // the first read.
        return 8 - pos;
    }

    @Override
    public boolean markSupported() {
        // Blocks and chaining state can't be rewound, so mark and reset are not offered.
        return false;
    }

    @Override
    public int read() throws IOException {
        fillBlock();
        return block[pos++];
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // A zero length returns 0 without touching the stream.
        if (length == 0) return 0;

        int firstByte;
        int bytesRead;
        // Each byte comes from invokeRead on this stream itself. If −1 appears after the first
        // byte, the count read so far is returned.
        firstByte = invokeRead(this);
        if (firstByte == -1) return -1;

        buffer[offset] = (byte) firstByte;
        for (bytesRead = 1; bytesRead < length; ++bytesRead) {
            int nextByte = invokeRead(this);
            if (nextByte == -1) return bytesRead;
            buffer[offset + bytesRead] = (byte) nextByte;
        }
        return bytesRead;
    }

    @Override
    public long skip(long count) throws IOException {
        // Consumes bytes one at a time until count is reached or −1 appears. A count of 0 or less
        // returns 0.
        long skipped = 0;
        while (skipped < count) {
            if (invokeRead(this) != -1) {
                skipped++;
            } else {
                break;
            }
        }
        return skipped;
    }
}
