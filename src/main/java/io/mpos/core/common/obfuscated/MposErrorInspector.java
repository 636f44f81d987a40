package io.mpos.core.common.obfuscated;

import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;

/**
 * Tells whether a failed operation may be tried again unchanged.
 */
public final class MposErrorInspector {

    private MposErrorInspector() {
    }

    /**
     * Only failures of the connection to the server or the accessory are retryable; a rejected
     * request, a declined or invalid transaction is not.
     */
    public static boolean isRetryable(MposError error) {
        // A missing error counts as not retryable.
        if (error == null) {
            return false;
        }
        ErrorType type = error.getErrorType();
        // Every other error type, including any not listed here, is treated as not retryable.
        return type == ErrorType.SERVER_UNAVAILABLE || type == ErrorType.SERVER_TIMEOUT
                || type == ErrorType.ACCESSORY_BUSY || type == ErrorType.ACCESSORY_NOT_CONNECTED;
    }
}
