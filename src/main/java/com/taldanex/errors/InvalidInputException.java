/*
 * Unchecked exception for rejected input; catching IllegalArgumentException also catches it.
 */
package com.taldanex.errors;

public final class InvalidInputException extends IllegalArgumentException {
    public InvalidInputException(String string) {
        super(string);
    }
}
