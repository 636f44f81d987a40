/*
 * A process-wide static index, plus a lock object for callers to synchronize on.
 */
package com.melnonex.cipher;

public final class ShiftCipherState {
    public static int index = 0;
    public static final Object lock = new Object();
}
