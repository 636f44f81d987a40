package com.s.l;

/**
 * These fields are not volatile, so readers and writers should share lock.
 */
public final class GuardedTotals {
    public static int remaining = 0;
    public static int total = 0;
    public static final Object lock = new Object();
}
