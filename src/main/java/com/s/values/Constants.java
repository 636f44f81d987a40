/*
 * Holds one shared array of six identical byte values.
 */
package com.s.values;

public final class Constants
{
    public static final byte[]  BYTES =
            new byte[] {
                    (byte) 0x99, (byte) 0x99, (byte) 0x99, (byte) 0x99, (byte) 0x99, (byte) 0x99
            };
}
