/*
 * Runs one 64-bit block, held as two ints, through key words and four lookup tables supplied by
 * the caller, writing the result halves to out.
 */
package com.s.l;

public final class BlockCipher
{
    // Feistel rounds over two 32-bit halves; the key words are reversed for the other direction
    public static void process(int cnt, int rounds, boolean enc, int ckLen,
                               int[] rk, int[][] mat, int[] out)
    {
        // rk is reversed in place and restored at the end, so it is altered while the call runs.
        if (!enc) {
            reverseWords(rk);
        }

        // Each round: cnt becomes rounds XOR the table mix of mixed, and rounds becomes mixed.
        for (int i = 0; i < ckLen; i++) {
            int mixed = cnt ^ rk[i];
            cnt = rounds ^ mixColsLinearTransform(mixed, mat);
            rounds = mixed;
        }

        // With enc false these are the original rk[1] and rk[0].
        cnt = cnt ^ rk[rk.length - 2];
        rounds = rounds ^ rk[rk.length - 1];

        if (!enc) {
            reverseWords(rk);
        }

        out[0] = rounds;
        out[1] = cnt;
    }

    private static void reverseWords(int[] rijndaelKeys)
    {
        int tmp;
        for (int i = 0; i < (rijndaelKeys.length / 2); ++i) {
            tmp = rijndaelKeys[i];
            rijndaelKeys[i] = rijndaelKeys[rijndaelKeys.length - i - 1];
            rijndaelKeys[rijndaelKeys.length - i - 1] = tmp;
        }
    }

    /**
     * mat needs four rows of 256 ints; the additions wrap modulo 2^32.
     */
    private static int mixColsLinearTransform(int num, int[][] mat)
    {
        int ret;
        ret = ((mat[0][num >>> 24]
                + mat[1][(num >>> 16) & 0xFF])
                ^ mat[2][(num >>> 8) & 0xFF])
                + mat[3][num & 0xFF];
        return ret;
    }
}
