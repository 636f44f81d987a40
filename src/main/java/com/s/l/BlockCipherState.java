/*
 * A process-wide static index, plus a LOCK object for callers to synchronize on.
 */
package com.s.l;

public final class BlockCipherState {
    public static int index = 0;
    public static final Object LOCK = new Object();
}
