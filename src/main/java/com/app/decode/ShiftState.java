/*
 * A static index counter, plus a shared lock object.
 */
package com.app.decode;

public final class ShiftState {
    public static int index = 0;
    public static final Object lock = new Object();
}
