package com.s.l;

/**
 * These fields are not volatile, so cross-thread access needs synchronizing on lock.
 */
public final class CharState {
    public static char current = '\000';
    public static int count = 0;
    public static final Object lock = new Object();
}
