package io.mpos.transactions.parameters.validation;

import io.mpos.errors.ErrorType;
import io.mpos.errors.MposRuntimeException;

/**
 * Checks on values passed to the transaction parameter builders.
 */
public class ParametersValidationUtils {

    /**
     * A custom identifier must hold some text; null, empty or blank throws PARAMETER_INVALID.
     */
    public static void assertValidCustomIdentifier(String customIdentifier) {
        // trim drops characters up to U+0020. For example, "  " or "\t" throws, while "a " passes.
        if (customIdentifier == null || customIdentifier.trim().isEmpty()) {
            throw new MposRuntimeException(ErrorType.PARAMETER_INVALID, "'customIdentifier' must not be empty");
        }
    }
}
