/*
 * Static length and index counters, plus a shared lock object.
 */
package com.app.decode;

public final class TableState {
    public static int length = 0;
    public static int index = 0;
    public static final Object lock = new Object();
}
