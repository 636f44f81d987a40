package com.s.l;

/**
 * count is not volatile, so threads sharing it must synchronize on lock.
 */
public final class GuardedCount {
    public static int count = 0;
    public static final Object lock = new Object();
}
