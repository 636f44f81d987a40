package com.sdk.codec;

import com.s.l.BitPermutation;

public final class XorDecoderState {
    public static int index = 0;
    public static int offset = 0;
    public static final Object lock = new Object();

    // The same reordering as BitPermutation.permute, whose decoder the xor pass in LogEventBuffer repeats.
    public static char[] expand(long key, char[] stream, int f) {
        // Passes key, stream and f unchanged and returns BitPermutation's array as is.
        return BitPermutation.permute(key, stream, f);
    }
}
