package com.s.l;

public final class CipherUtil {
    public static int extra = 0;
    public static int total = 0;
    public static int offset = 0;
    public static final Object lock = new Object();

    public static void reverseInPlace(int[] block) {
        for (int i = 0; i < block.length / 2; i++) {
            int t = block[i];
            block[i] = block[block.length - i - 1];
            block[block.length - i - 1] = t;
        }
    }

    // Blowfish-style round function over the four S-boxes
    public static int transform(int v) {
        BlowfishState state = BlowfishState.instance;
        // Addition binds tighter than XOR, so this computes ((S0 + S1) ^ S2) + S3 with int
        // wraparound. BlowfishState.instance is read on every call.
        return (state.sBoxes[0][v >>> 24] + state.sBoxes[1][v >>> 16 & 0xFF] ^ state.sBoxes[2][v >>> 8 & 0xFF]) + state.sBoxes[3][v & 0xFF];
    }
}
