package com.s.l;

/**
 * These public statics are not volatile, so shared access needs lock held.
 */
public final class Registers {
    public static char charA = '\000';
    public static char charB = '\000';
    public static int intA = 0;
    public static int intB = 0;
    public static int intC = 0;
    public static int intD = 0;
    public static int intE = 0;
    public static final Object lock = new Object();
}
