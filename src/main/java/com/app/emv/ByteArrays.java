package com.app.emv;

import java.util.Arrays;

public final class ByteArrays {
    private ByteArrays() {
    }

    // The first count bytes, or all of them when there are fewer.
    public static byte[] take(byte[] bytes, int count) {
        // A negative count throws NegativeArraySizeException; a larger count never pads the copy.
        return Arrays.copyOf(bytes, Math.min(count, bytes.length));
    }
}
