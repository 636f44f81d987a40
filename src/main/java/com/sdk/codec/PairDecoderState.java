/*
 * Holds a mutable static int and a final Object, both shared process-wide.
 */
package com.sdk.codec;

public final class PairDecoderState {
    public static int index = 0;
    public static final Object lock = new Object();
}
