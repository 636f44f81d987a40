/*
 * Holds one lazily created, process-wide map from tag strings to byte values; callers fill it
 * before a transaction, and TransactionManager reads it and may add to it, since getMap returns
 * the live map rather than a copy.
 */
package com.s.emv;

import java.util.HashMap;

public final class TransactionInput {

    private static int counter = 1;

    private static TransactionInput instance;

    private static int state;

    private HashMap<String, byte[]> values = new HashMap<>();

    static {
        // With counter at 1, next is 74, which is even, so class setup finishes without throwing.
        int next = counter + 73;
        state = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    private TransactionInput() { }

    public static TransactionInput getInstance() {
        int next = counter + 101;
        state = next % 128;
        if (instance == null) {
            instance = new TransactionInput();
        }
        TransactionInput input = instance;
        int after = state + 59;
        counter = after % 128;
        return input;
    }

    public final HashMap<String, byte[]> getMap() {
        int current = counter;
        int next = current + 67;
        state = next % 128;
        HashMap<String, byte[]> map = values;
        int after = current + 15;
        state = after % 128;
        if (after % 2 == 0) {
            return map;
        }
        throw null;
    }
}
