package io.mpos.errors;

/**
 * An error reported by the SDK: its type and a message.
 */
public interface MposError {
    ErrorType getErrorType();

    /**
     * This is also the message of an MposRuntimeException built from this error.
     */
    String getErrorMessage();
}
