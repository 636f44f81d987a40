package com.gardatia.cipher;

import com.s.l.CipherUtil;

/**
 * Scratch state and round steps of EmvTransaction's block decoder; the steps are com.s.l.CipherUtil's.
 */
public final class BlockCipher {
    /**
     * index, left and right are process-wide, so concurrent users share them.
     */
    public static int index = 0;
    public static int left = 0;
    public static int right = 0;
    public static final Object lock = new Object();

    /**
     * keys goes to CipherUtil as it is; no copy is made here.
     */
    public static void permute(int[] keys) {
        CipherUtil.reverseInPlace(keys);
    }

    public static int feistel(int value) {
        return CipherUtil.transform(value);
    }
}
