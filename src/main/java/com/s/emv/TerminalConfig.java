/*
 * Supplies a fixed two-byte value, {2, 0}, through getTagBytes; every call returns the same shared
 * array and advances the class's two counters modulo 128.
 */
package com.s.emv;

public final class TerminalConfig {

    private static int state = 1;

    private static final byte[] tagBytes = new byte[]{2, 0};

    private static int lastState;

    static {
        int next = state + 25;
        lastState = next % 128;
    }

    public static byte[] getTagBytes() {
        int next = state + 89;
        int reduced = lastState = next % 128;
        byte[] bytes = tagBytes;
        int after = reduced + 117;
        state = after % 128;
        return bytes;
    }
}
