/*
 * Holds one shared one-byte array, which value() returns as is.
 */
package com.s.ae;

public final class FixedTagValue {
    public static final FixedTagValue INSTANCE = new FixedTagValue();

    private static final byte[] VALUE = {7};

    private FixedTagValue() {}

    public static byte[] value() {
        return VALUE;
    }
}
