/*
 * A process-wide static index and char value, plus a LOCK object for callers to synchronize on.
 */
package com.s.l;

public final class CipherState {
    public static int index = 0;
    public static char value = '\000';
    public static final Object LOCK = new Object();
}
