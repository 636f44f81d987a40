/*
 * XORs byteVal into the bytes whose index bit is set in bitmask.
 */
package com.s.l;

public class XorMask
{
    public static void xorMasked(byte[] data, byte byteVal, long bitmask)
    {
        for (int i = 0; i < data.length; i++) {
            // Long shift counts are masked to 6 bits, so index 64 reuses bit 0.
            if (((1L << i) & bitmask) != 0) {
                data[i] ^= byteVal;
            }
        }
    }
}
