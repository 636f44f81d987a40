package io.mpos.shared.helper;

import io.mpos.errors.ErrorType;
import io.mpos.errors.MposRuntimeException;

import java.util.List;

/**
 * Checks public-API arguments; values and names are matched by position, and the first bad value
 * throws PARAMETER_MISSING naming it.
 */
public class ParameterValidator {

    /**
     * names needs at least as many entries as values, in the same order. names is only read for a
     * null value, and extra names are ignored.
     */
    public static void checkNull(List<?> values, List<String> names) {
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i) == null) {
                throw new MposRuntimeException(ErrorType.PARAMETER_MISSING, names.get(i) + " must not be null");
            }
        }
    }

    public static void checkNullOrEmpty(List<String> values, List<String> names) {
        for (int i = 0; i < values.size(); i++) {
            // An empty string counts as missing, but a string of blanks does not.
            if (values.get(i) == null || values.get(i).isEmpty()) {
                throw new MposRuntimeException(ErrorType.PARAMETER_MISSING, names.get(i) + " must not be null or empty");
            }
        }
    }
}
