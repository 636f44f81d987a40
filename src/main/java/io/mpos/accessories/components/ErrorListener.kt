/*
 * Turns a throwable from a component step into a logged MposError for the listener's failure
 * callback; cancellations are only logged at debug level and never reach failure.
 */
package io.mpos.accessories.components

import io.mpos.errors.ErrorType
import io.mpos.errors.MposError
import io.mpos.errors.MposRuntimeException
import io.mpos.logger.logDebug
import io.mpos.logger.logError
import io.mpos.shared.errors.DefaultMposError
import java.util.concurrent.CancellationException

internal fun ErrorListener.reportException(
    tag: String,
    t: Throwable
) = if (t is CancellationException) {
    logDebug(tag, "component step was cancelled")
} else {
    // First match wins, so MposRuntimeException keeps its own error instead of being wrapped by
    // the Exception branch.
    val error: MposError = when (t) {
        is MposRuntimeException -> {
            logError(tag, t, "MposError")
            t.error
        }
        is Exception -> {
            logError(tag, t, "Exception")
            DefaultMposError(t)
        }
        else -> {
            logError(tag, t, "Throwable")
            DefaultMposError(ErrorType.INTERNAL_INCONSISTENCY, t.message)
        }
    }
    failure(error)
}
