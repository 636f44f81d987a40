/*
 * Generates random UUID strings and checks whether a value is in an array by reference.
 */
package io.mpos.shared.helper;

import java.util.UUID;

/**
 * Small static helpers shared across the SDK.
 */
public class Helper {

    public static String createRandomUUID() {
        return UUID.randomUUID().toString();
    }

    public static <E> boolean isInEnum(E value, E[] values) {
        for (E e : values) {
            // Reference comparison suits enum constants, and a null value matches a null element.
            if (e == value) {
                return true;
            }
        }
        return false;
    }
}
