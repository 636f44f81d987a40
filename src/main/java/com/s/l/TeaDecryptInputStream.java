package com.s.l;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decrypts 8-byte blocks in place with a TEA-style Feistel. Mode 3 chains each block with the
 * previous ciphertext, and the final block's last byte gives its padding length.
 */
public final class TeaDecryptInputStream extends FilterInputStream {
    // round constant derived from the golden ratio
    private static final short goldenShort = (short) (int) (Math.pow(2.0D, 15.0D) * (Math.sqrt(5.0D) - 1.0D));

    private int rounds;

    private int mode;

    private int keyA;

    private int keyB;

    private int keyC;

    private int keyD;

    private byte[] outputBlock = new byte[8];
    private byte[] feedback = new byte[8];
    private byte[] lastBlock = new byte[8];

    private int position;

    private int blockLimit;

    private int nextByte = Integer.MAX_VALUE;

    public TeaDecryptInputStream(InputStream in, int[] key, int flag, byte[] vector, int rounds, int mode) throws IOException {
        super(in);
        this.position = this.outputBlock.length;
        this.blockLimit = this.outputBlock.length;
        // The round count is clamped to 5..16, so out-of-range values never reach processBlock.
        this.rounds = Math.min(Math.max(rounds, 5), 16);
        this.mode = mode;
        // Only mode 3 reads vector, which then needs at least 8 bytes.
        if (mode == 3)
            System.arraycopy(vector, 0, this.feedback, 0, 8);
        // key[0] becomes the high word and key[1] the low word, so key needs at least two entries.
        long k0 = (key[0] & 0xFFFFFFFFL) << 32L | key[1] & 0xFFFFFFFFL;
        if (flag == 0) {
            this.keyA = (int) k0;
            this.keyB = (int) (goldenShort * (k0 >> 3L) >> 32);
            this.keyC = (int) (k0 >> 32L);
            this.keyD = (int) (k0 >> 3L) + goldenShort;
        } else {
            this.keyA = (int) k0;
            this.keyB = (int) k0 * flag;
            this.keyC = (int) k0 ^ flag;
            this.keyD = (int) (k0 >> 32L);
        }
    }

    public final int read() throws IOException {
        ensureBlock();
        int i = this.position;
        if (i < this.blockLimit)
            return this.outputBlock[this.position++] & 0xFF;
        return -1;
    }

    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int last = offset + length;
        for (int i = offset; i < last; i++) {
            ensureBlock();
            int j = this.position;
            if (j < this.blockLimit) {
                buffer[i] = this.outputBlock[this.position++];
            } else {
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

    public final boolean markSupported() {
        return false;
    }

    private void processBlock() {
        // The ciphertext is saved before in-place decryption overwrites it, because it becomes the
        // next block's feedback.
        if (this.mode == 3)
            System.arraycopy(this.outputBlock, 0, this.lastBlock, 0, this.outputBlock.length);
        int v0 = this.outputBlock[0] << 24 & 0xFF000000
                | this.outputBlock[1] << 16 & 0xFF0000
                | (this.outputBlock[2] << 8 & 0xFF00)
                | this.outputBlock[3] & 0xFF;
        int v1 = this.outputBlock[4] << 24 & 0xFF000000
                | this.outputBlock[5] << 16 & 0xFF0000
                | (this.outputBlock[6] << 8 & 0xFF00)
                | this.outputBlock[7] & 0xFF;
        // The sum counts down from goldenShort * rounds to goldenShort, and v1 is undone before
        // v0, reversing the encrypting order.
        for (int i = 0; i < this.rounds; i++) {
            v1 -= goldenShort * (this.rounds - i) + v0 ^ (v0 << 4) + this.keyC ^ (v0 >>> 5) + this.keyD;
            v0 -= (v1 << 4) + this.keyA ^ goldenShort * (this.rounds - i) + v1 ^ (v1 >>> 5) + this.keyB;
        }
        this.outputBlock[0] = (byte) (v0 >> 24);
        this.outputBlock[1] = (byte) (v0 >> 16);
        this.outputBlock[2] = (byte) (v0 >> 8);
        this.outputBlock[3] = (byte) v0;
        this.outputBlock[4] = (byte) (v1 >> 24);
        this.outputBlock[5] = (byte) (v1 >> 16);
        this.outputBlock[6] = (byte) (v1 >> 8);
        this.outputBlock[7] = (byte) v1;
        // Plaintext is the decrypted block XOR the previous ciphertext, with the IV used for the
        // first block. The saved ciphertext then replaces the feedback.
        if (this.mode == 3) {
            for (int i = 0; i < 8; i++)
                this.outputBlock[i] = (byte) (this.outputBlock[i] ^ this.feedback[i]);
            System.arraycopy(this.lastBlock, 0, this.feedback, 0, this.lastBlock.length);
        }
    }

    private int ensureBlock() throws IOException {
        if (this.nextByte == Integer.MAX_VALUE)
            this.nextByte = this.in.read();
        if (this.position == this.outputBlock.length) {
            // Ciphertext is read straight into outputBlock, which processBlock then overwrites
            // with plaintext.
            this.outputBlock[0] = (byte) this.nextByte;
            if (this.nextByte < 0)
                throw new IllegalStateException("unexpected block size");
            int offset = 1;
            do {
                int read = this.in.read(this.outputBlock, offset, this.outputBlock.length - offset);
                if (read <= 0)
                    break;
                offset += read;
            } while (offset < this.outputBlock.length);
            if (offset < this.outputBlock.length)
                throw new IllegalStateException("unexpected block size");
            processBlock();
            this.nextByte = this.in.read();
            this.position = 0;
            // the last byte of the final block holds the padding length
            this.blockLimit = (this.nextByte < 0) ? (this.outputBlock.length - (this.outputBlock[this.outputBlock.length - 1] & 0xFF)) : this.outputBlock.length;
        }
        return this.blockLimit;
    }
}
