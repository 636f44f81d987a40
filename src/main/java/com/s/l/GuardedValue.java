package com.s.l;

/**
 * countA is not volatile, so threads sharing it must synchronize on lock.
 */
public final class GuardedValue {
    public static int countA = 0;
    public static final Object lock = new Object();
}
