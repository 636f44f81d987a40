package com.sylatix.terminalsdk.internal;

public class CharPermuter {
    /**
     * Permutes char array by mask.
     * 
     * @param n Permutation mask.
     * @param array Character array to permute.
     * @return Permuted char array.
     */

    public static char[] permute(final long n, final char[] array) {
        final char[] array2 = new char[array.length];
        int n2 = 0;
        int swap = 4;
        for (int i = 0; i < array.length; ++i) {
            if ((n >>> i & 0x1L) == 0x1L && n2 < 4 || swap >= array2.length) {
                array2[n2] = array[i];
                ++n2;
            }
            else {
                array2[swap] = array[i];
                ++swap;
            }
        }
        return array2;
    }
}
