package com.taldanex.emv;

/**
 * EMV numeric ("n") values: packed BCD, two digits a byte, right-aligned and padded with leading
 * zeros.
 */
public final class NumericEncoder {
    private NumericEncoder() {
    }

    // The last 2 * length digits of value, in length bytes.
    public static byte[] encode(long value, int length) {
        byte[] bytes = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            // Example: encode(1234, 3) gives 00 12 34, while encode(1234, 1) keeps only 34.
            bytes[i] = (byte) ((value / 10 % 10) << 4 | value % 10);
            value /= 100;
        }
        return bytes;
    }
}
