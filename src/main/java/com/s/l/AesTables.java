/*
 * Builds the byte substitution table, its inverse, four byte-rotated lookup tables and ten round
 * constants when the class loads, then uses them to expand a 16-byte key. expandKey first derives
 * the forward round-key words, then writes them as a reverse-ordered schedule, passing each middle
 * round key through the lookup tables, and returns only that second schedule. splitBits uses none
 * of the tables.
 */
package com.s.l;

public final class AesTables
{
    private static byte[] sBox = new byte[256];
    static final byte[] invSBox = new byte[256];
    static final int[] encTable0 = new int[256];
    static final int[] encTable1 = new int[256];
    static final int[] encTable2 = new int[256];
    static final int[] encTable3 = new int[256];
    private static int[] roundConstants = new int[10];

    static {
        byte t = 1;
        byte polydiv = 1;
        // t steps by multiplying by 3 modulo 0x11b and polydiv by dividing by 3, so each pass
        // pairs t with its inverse; t reaches all 255 nonzero values before returning to 1.
        do {
            t = (byte) (t ^ (t << 1) ^ ((t & 0x80) != 0 ? 0x1b : 0));
            polydiv ^= polydiv << 1;
            polydiv ^= polydiv << 2;
            polydiv ^= polydiv << 4;
            polydiv ^= (polydiv & 0x80) != 0 ? (byte) 0x09 : (byte) 0x00;

            byte b1 = (byte) (0x63 ^ polydiv ^ ((polydiv << 1) | ((polydiv & 0xff) >> 7)));

            byte b2 = (byte) ((polydiv << 2) | ((polydiv & 0xff) >> 6));
            byte b3 = (byte) ((polydiv << 3) | ((polydiv & 0xff) >> 5));
            byte b4 = (byte) ((polydiv << 4) | ((polydiv & 0xff) >> 4));

            sBox[t & 0xff] = (byte) (b1 ^ b2 ^ b3 ^ b4);

        } while (t != 1);

        // Zero is never reached by the loop and has no inverse, so its entry is set directly.
        sBox[0] = (byte) 0x63;

        for (int i = 0; i < 256; i++) {
            invSBox[sBox[i] & 0xff] = (byte) i;
        }

        // Tables are indexed by S(x) and hold the inverse MixColumns column of x
        for(int i=0;i<256;i++)
        {

            byte s = sBox[i];
            // s2, s3 and s4 are 2x, 4x and 8x and s9 is 9x, so w holds 0E·x, 09·x, 0D·x, 0B·x from
            // high byte to low; for x = 1, w is 0x0E090D0B.
            int s2 = xtime(i);
            int s3 = xtime(s2);
            int s4 = xtime(s3);
            int s9 = s4 ^ i;

            int w;
            w = (s2 ^ s3 ^ s4);
            w <<= 8;
            w |= s9;
            w <<= 8;
            w |= (s9 ^ s3);
            w <<= 8;
            w |= (s9 ^ s2);

            encTable0[s & 0xff] = w;
            encTable1[s & 0xff] = w >>> 8 | w << 24;
            encTable2[s & 0xff] = w >>> 16 | w << 16;
            encTable3[s & 0xff] = w << 8 | w >>> 24;
        }

        // Constants double through xtime in the top byte: 0x01 up to 0x80, then 0x100 ^ 0x11b =
        // 0x1B, then 0x36.
        roundConstants[0] = 1 << 24;
        int rc = 1;
        for (int i = 1; i < 10; i++) {
            rc = xtime(rc);
            roundConstants[i] = rc << 24;
        }

    }

    private static int xtime(int s) {
        if ((s & 0x80) != 0)
            return (0x11b ^ (s << 1));
        return (s << 1);
    }

    /**
     * Cuts colum into four bytes, lowest first, and each byte into four 2-bit fields, lowest
     * first; 0xE4 (11100100) gives row 0 = {0, 1, 2, 3}.
     */
    public static byte[][] splitBits(int colum)
    {
        byte br[][] = new byte[4][];

        int shiftFactor = 0;

        for (byte rcol = 0; rcol < 4; rcol++) {
            br[rcol] = new byte[4];

            int v = colum >>> shiftFactor;

            br[rcol][0] = (byte) (v & 0x3);

            br[rcol][1] = (byte) ((v >> 2) & 0x3);

            br[rcol][2] = (byte) ((v >> 4) & 0x3);
            br[rcol][3] = (byte) ((v >> 6) & 0x3);

            shiftFactor += 8;
        }

        return br;
    }

    /**
     * Returns (iterations + 1) * 4 words; iterations must be 1 to 10, since each round takes one
     * of ten constants and 0 makes the backward walk index below zero.
     */
    static int[] expandKey(byte[] encryptionKey, int iterations) throws IllegalArgumentException
    {
        if (!(encryptionKey.length == 16))
            throw new IllegalArgumentException();

        int roundKeyIndex = 0;

        int[] roundKeys = new int[(iterations + 1) * 4];

        for (int i = 0; i < 4; i++) {
            roundKeys[i] = (encryptionKey[roundKeyIndex++] << 24) | (encryptionKey[roundKeyIndex++] & 0xff) << 16 | (encryptionKey[roundKeyIndex++] & 0xff) << 8 | (encryptionKey[roundKeyIndex++] & 0xff);
        }

        int r = 0;

        int rConst = 0;

        for (int i = 4; i < ((iterations + 1) * 4); i++, r--) {
            int t = roundKeys[i - 1];

            // r starts at 0 and the loop's r-- follows each reset to 4, so the
            // rotate-and-substitute step runs at i = 4, 8, 12 and so on.
            if (r == 0) {
                t = (sBox[(t >>> 16) & 0xff]) << 24 | (sBox[(t >>> 8) & 0xff] & 0xff) << 16 | (sBox[t & 0xff] & 0xff) << 8 | (sBox[t >>> 24] & 0xff);
                t = t ^ roundConstants[rConst++];
                r = 4;
            }

            roundKeys[i] = roundKeys[i - 4] ^ t;
        }

        int[] decryptionKeys = null;
        if (!(encryptionKey.length == 16))
            throw new IllegalArgumentException();

        decryptionKeys = new int[(iterations + 1) * 4];
        int decryptionIndex = 0;

        roundKeyIndex = iterations * 4;

        decryptionKeys[decryptionIndex++] = roundKeys[roundKeyIndex++];
        decryptionKeys[decryptionIndex++] = roundKeys[roundKeyIndex++];
        decryptionKeys[decryptionIndex++] = roundKeys[roundKeyIndex++];
        decryptionKeys[decryptionIndex++] = roundKeys[roundKeyIndex++];

        roundKeyIndex -= 8;

        for (int i = 1; i < iterations; i++) {
            int a = roundKeys[roundKeyIndex++];

            int b;
            int c;
            int d;

            // Passing each byte through sBox first cancels the S(x) indexing, so the four XORed
            // lookups give the inverse column mix of word a itself.
            b = (encTable0[sBox[a >>> 24] & 0xFF] ^ encTable1[sBox[(a >>> 16) & 0xFF] & 0xFF] ^ encTable2[sBox[(a >>> 8) & 0xFF] & 0xFF] ^ encTable3[sBox[a & 0xFF] & 0xFF]);

            a = roundKeys[roundKeyIndex++];

            c = (encTable0[sBox[a >>> 24] & 0xFF] ^ encTable1[sBox[(a >>> 16) & 0xFF] & 0xFF] ^ encTable2[sBox[(a >>> 8) & 0xFF] & 0xFF] ^ encTable3[sBox[a & 0xFF] & 0xFF]);

            a = roundKeys[roundKeyIndex++];

            d = (encTable0[sBox[a >>> 24] & 0xFF] ^ encTable1[sBox[(a >>> 16) & 0xFF] & 0xFF] ^ encTable2[sBox[(a >>> 8) & 0xFF] & 0xFF] ^ encTable3[sBox[a & 0xFF] & 0xFF]);

            a = roundKeys[roundKeyIndex++];

            decryptionKeys[decryptionIndex++] = b;
            decryptionKeys[decryptionIndex++] = c;
            decryptionKeys[decryptionIndex++] = d;

            decryptionKeys[decryptionIndex++] = (encTable0[sBox[a >>> 24] & 0xFF] ^ encTable1[sBox[(a >>> 16) & 0xFF] & 0xFF] ^ encTable2[sBox[(a >>> 8) & 0xFF] & 0xFF] ^ encTable3[sBox[a & 0xFF] & 0xFF]);

            roundKeyIndex -= 8;
        }

        // The walk ends on round key 0, the cipher key itself, copied unchanged.
        decryptionKeys[decryptionIndex++] = roundKeys[roundKeyIndex++];
        decryptionKeys[decryptionIndex++] = roundKeys[roundKeyIndex++];
        decryptionKeys[decryptionIndex++] = roundKeys[roundKeyIndex++];
        decryptionKeys[decryptionIndex++] = roundKeys[roundKeyIndex++];

        roundKeys = decryptionKeys;
        return roundKeys;
    }
}
