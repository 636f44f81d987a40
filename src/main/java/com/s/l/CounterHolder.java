package com.s.l;

/**
 * These plain statics are not volatile, so shared use requires holding lock.
 */
public final class CounterHolder {
    public static int high = 0;
    public static int low = 0;
    public static int key = 0;
    public static int index = 0;
    public static final Object lock = new Object();
}
