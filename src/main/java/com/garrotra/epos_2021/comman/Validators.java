/*
 * isNullOrEmpty is true for null or a zero-length string, but not for whitespace.
 */
package com.garrotra.epos_2021.comman;

public class Validators {
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
