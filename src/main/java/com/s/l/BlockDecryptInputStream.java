package com.s.l;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decrypts a stream of 16-byte blocks with table rounds. The source must hold whole blocks, and
 * the final block carries its padding length in its last byte.
 */
public final class BlockDecryptInputStream extends FilterInputStream {
    private static final int[] table0 = AesTables.encTable0;

    private static final int[] table1 = AesTables.encTable1;

    private static final int[] table2 = AesTables.encTable2;

    private static final int[] table3 = AesTables.encTable3;

    private static final byte[] finalTable = AesTables.invSBox;

    private final int rounds;

    private final int[] roundKeys;

    private final byte[][] inverseTables;

    private final int[] state = new int[4];

    private final byte[] inputBlock = new byte[16];

    private final byte[] outputBlock = new byte[16];

    /**
     * Integer.MAX_VALUE means the one-byte lookahead has not been read yet. The lookahead is how
     * the final block is recognised.
     */
    private int nextByte = Integer.MAX_VALUE;
    private int position;
    private int blockLimit;

    public BlockDecryptInputStream(InputStream in, int rounds, byte[] key, byte[][] tables) {
        super(in);
        // Setting position to the block length makes the first read fetch and decrypt a block.
        this.position = this.outputBlock.length;
        this.blockLimit = this.outputBlock.length;
        this.rounds = rounds;
        this.roundKeys = AesTables.expandKey(key, rounds);
        // Each tables[i] must be a permutation of 0..length-1 with non-negative byte values, or
        // the inversion below indexes out of range.
        byte[][] inverse = new byte[tables.length][];
        for (int i = 0; i < tables.length; i++) {
            inverse[i] = new byte[(tables[i]).length];
            for (int j = 0; j < (tables[i]).length; j++) {
                inverse[i][(tables[i])[j]] = (byte) j;
            }
        }
        this.inverseTables = inverse;
    }

    public final int read() throws IOException {
        ensureBlock();
        if (this.position < this.blockLimit)
            return this.outputBlock[this.position++] & 0xFF;
        return -1;
    }

    public final int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int last = offset + length;
        for (int i = offset; i < last; i++) {
            ensureBlock();
            if (this.position < this.blockLimit) {
                buffer[i] = this.outputBlock[this.position++];
            } else {
                // When a partial run was copied, this is the number of bytes written, which is i -
                // offset.
                return (i == offset) ? -1 : (length - (last - i));
            }
        }
        return length;
    }

    public final long skip(long count) throws IOException {
        long i;
        for (i = 0L; i < count && read() != -1; i++);
        return i;
    }

    public final int available() throws IOException {
        ensureBlock();
        return this.blockLimit - this.position;
    }

    public final void close() throws IOException {
        super.close();
    }

    public final boolean markSupported() {
        return false;
    }

    /**
     * Marks are not supported, so mark and reset do nothing.
     */
    public final synchronized void mark(int readLimit) {
    }

    public final synchronized void reset() throws IOException {
    }

    private int ensureBlock() throws IOException {
        // The lookahead is read lazily, so constructing the stream does no I/O.
        if (this.nextByte == Integer.MAX_VALUE)
            this.nextByte = this.in.read();
        if (this.position == this.outputBlock.length) {
            this.inputBlock[0] = (byte) this.nextByte;
            if (this.nextByte < 0)
                throw new IllegalStateException("unexpected block size");
            int offset = 1;
            do {
                // The source may return fewer bytes than asked, so reads repeat until the block is
                // full or the source ends.
                int read = this.in.read(this.inputBlock, offset, this.inputBlock.length - offset);
                if (read <= 0)
                    break;
                offset += read;
            } while (offset < this.inputBlock.length);
            // A trailing fragment shorter than 16 bytes is rejected rather than decrypted.
            if (offset < this.inputBlock.length)
                throw new IllegalStateException("unexpected block size");
            decryptBlock(this.inputBlock, this.outputBlock);
            // The lookahead must be read before blockLimit is set, because only an exhausted
            // source marks this block as final. For example, a last byte of 5 gives a limit of 11.
            this.nextByte = this.in.read();
            this.position = 0;
            // the last byte of the final block holds the padding length
            this.blockLimit = (this.nextByte < 0) ? (this.outputBlock.length - (this.outputBlock[this.outputBlock.length - 1] & 0xFF)) : this.outputBlock.length;
        }
        return this.blockLimit;
    }

    /**
     * Packs the block big-endian into four words and whitens them with round key words 0-3.
     * roundKeys needs 4 * (rounds + 1) words.
     */
    private void decryptBlock(byte[] block, byte[] out) {
        this.state[0] = (block[0] & 0xFF) << 24 | (block[1] & 0xFF) << 16 | (block[2] & 0xFF) << 8 | block[3] & 0xFF;
        this.state[1] = (block[4] & 0xFF) << 24 | (block[5] & 0xFF) << 16 | (block[6] & 0xFF) << 8 | block[7] & 0xFF;
        this.state[2] = (block[8] & 0xFF) << 24 | (block[9] & 0xFF) << 16 | (block[10] & 0xFF) << 8 | block[11] & 0xFF;
        this.state[3] = (block[12] & 0xFF) << 24 | (block[13] & 0xFF) << 16 | (block[14] & 0xFF) << 8 | block[15] & 0xFF;
        this.state[0] = this.state[0] ^ this.roundKeys[0];
        this.state[1] = this.state[1] ^ this.roundKeys[1];
        this.state[2] = this.state[2] ^ this.roundKeys[2];
        this.state[3] = this.state[3] ^ this.roundKeys[3];
        int rk = 4;
        // Runs rounds - 1 full table rounds, then a final byte-table round below, consuming four
        // key words each.
        for (int r = 1; r < this.rounds; r++) {
            // inverseTables[k][j] selects which state word supplies byte k of output column j.
            int s0 = table0[this.state[this.inverseTables[0][0]] >>> 24] ^ table1[this.state[this.inverseTables[1][0]] >>> 16 & 0xFF] ^ table2[this.state[this.inverseTables[2][0]] >>> 8 & 0xFF] ^ table3[this.state[this.inverseTables[3][0]] & 0xFF] ^ this.roundKeys[rk];
            int s1 = table0[this.state[this.inverseTables[0][1]] >>> 24] ^ table1[this.state[this.inverseTables[1][1]] >>> 16 & 0xFF] ^ table2[this.state[this.inverseTables[2][1]] >>> 8 & 0xFF] ^ table3[this.state[this.inverseTables[3][1]] & 0xFF] ^ this.roundKeys[rk + 1];
            int s2 = table0[this.state[this.inverseTables[0][2]] >>> 24] ^ table1[this.state[this.inverseTables[1][2]] >>> 16 & 0xFF] ^ table2[this.state[this.inverseTables[2][2]] >>> 8 & 0xFF] ^ table3[this.state[this.inverseTables[3][2]] & 0xFF] ^ this.roundKeys[rk + 2];
            int s3 = table0[this.state[this.inverseTables[0][3]] >>> 24] ^ table1[this.state[this.inverseTables[1][3]] >>> 16 & 0xFF] ^ table2[this.state[this.inverseTables[2][3]] >>> 8 & 0xFF] ^ table3[this.state[this.inverseTables[3][3]] & 0xFF] ^ this.roundKeys[rk + 3];
            this.state[0] = s0;
            this.state[1] = s1;
            this.state[2] = s2;
            this.state[3] = s3;
            rk += 4;
        }
        // The last round uses the single-byte finalTable and XORs one key byte per output byte.
        // The byte cast drops the upper key bits.
        int kl = this.roundKeys[rk];
        out[0] = (byte) (finalTable[this.state[this.inverseTables[0][0]] >>> 24] ^ kl >>> 24);
        out[1] = (byte) (finalTable[this.state[this.inverseTables[1][0]] >>> 16 & 0xFF] ^ kl >>> 16);
        out[2] = (byte) (finalTable[this.state[this.inverseTables[2][0]] >>> 8 & 0xFF] ^ kl >>> 8);
        out[3] = (byte) (finalTable[this.state[this.inverseTables[3][0]] & 0xFF] ^ kl);
        int ki = this.roundKeys[rk + 1];
        out[4] = (byte) (finalTable[this.state[this.inverseTables[0][1]] >>> 24] ^ ki >>> 24);
        out[5] = (byte) (finalTable[this.state[this.inverseTables[1][1]] >>> 16 & 0xFF] ^ ki >>> 16);
        out[6] = (byte) (finalTable[this.state[this.inverseTables[2][1]] >>> 8 & 0xFF] ^ ki >>> 8);
        out[7] = (byte) (finalTable[this.state[this.inverseTables[3][1]] & 0xFF] ^ ki);
        int kj = this.roundKeys[rk + 2];
        out[8] = (byte) (finalTable[this.state[this.inverseTables[0][2]] >>> 24] ^ kj >>> 24);
        out[9] = (byte) (finalTable[this.state[this.inverseTables[1][2]] >>> 16 & 0xFF] ^ kj >>> 16);
        out[10] = (byte) (finalTable[this.state[this.inverseTables[2][2]] >>> 8 & 0xFF] ^ kj >>> 8);
        out[11] = (byte) (finalTable[this.state[this.inverseTables[3][2]] & 0xFF] ^ kj);
        int kk = this.roundKeys[rk + 3];
        out[12] = (byte) (finalTable[this.state[this.inverseTables[0][3]] >>> 24] ^ kk >>> 24);
        out[13] = (byte) (finalTable[this.state[this.inverseTables[1][3]] >>> 16 & 0xFF] ^ kk >>> 16);
        out[14] = (byte) (finalTable[this.state[this.inverseTables[2][3]] >>> 8 & 0xFF] ^ kk >>> 8);
        out[15] = (byte) (finalTable[this.state[this.inverseTables[3][3]] & 0xFF] ^ kk);
    }
}
