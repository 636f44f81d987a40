/*
 * The exception message is the error's message; the second constructor first wraps a type and text
 * in a DefaultMposError.
 */
package io.mpos.errors;

import io.mpos.shared.errors.DefaultMposError;

/**
 * Unchecked exception carrying an MposError.
 */
public class MposRuntimeException extends RuntimeException {
    private final MposError error;

    public MposRuntimeException(MposError error) {
        // A null error throws NullPointerException here.
        super(error.getErrorMessage());
        this.error = error;
    }

    public MposRuntimeException(ErrorType errorType, String message) {
        this(new DefaultMposError(errorType, message));
    }

    public MposError getError() {
        return error;
    }
}
