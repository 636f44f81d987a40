package com.s.l;

/**
 * These public statics are not volatile, so threads sharing them must synchronize on lock.
 */
public final class CharIntState {
    public static char first = '\000';
    public static char second = '\000';
    public static int number = 0;
    public static int total = 0;
    public static int position = 0;
    public static int cursor = 0;
    public static char current = '\000';
    public static char previous = '\000';
    public static int count = 0;
    public static final Object lock = new Object();
}
