package com.s.l;

/**
 * These counters are not volatile, so cross-thread access must synchronize on lock.
 */
public final class TripleCounter {
    public static final Object lock = new Object();
    public static int countA = 0;
    public static int countB = 0;
    public static int countC = 0;
}
