package com.s.l;

/**
 * counter is not volatile, so cross-thread updates need synchronizing on lock.
 */
public final class GuardedCounter {
	public static int counter = 0;
	public static final Object lock = new Object();
}
