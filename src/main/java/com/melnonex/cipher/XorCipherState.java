/*
 * A process-wide static key and index, plus a lock object for callers to synchronize on.
 */
package com.melnonex.cipher;

public final class XorCipherState {
    public static int key = 0;
    public static int index = 0;
    public static final Object lock = new Object();
}
