package com.s.l;

/**
 * The S-boxes CipherUtil.transform reads. Their contents are not part of this code, so they stay
 * unset and a run stops where they are read.
 */
public final class BlowfishState {
    /**
     * One shared instance for the process; any caller can replace its sBoxes.
     */
    public static final BlowfishState instance = new BlowfishState();

    public int[][] sBoxes;
}
