package io.mpos.shared.errors

import io.mpos.errors.ErrorType
import io.mpos.errors.MposError

/**
 * The SDK's MposError: an error type, a message and, when built from a Throwable, that Throwable.
 */
class DefaultMposError @JvmOverloads constructor(
    private val errorType: ErrorType,
    val message: String? = null,
    val exception: Throwable? = null
) : MposError {

    /**
     * Takes the Throwable's message, which may be null, and types the error UNKNOWN.
     */
    constructor(exception: Throwable) : this(ErrorType.UNKNOWN, exception.message, exception)

    override fun getErrorType(): ErrorType = errorType

    override fun getErrorMessage(): String? = message

    /**
     * Leaves out the exception.
     */
    override fun toString(): String = "DefaultMposError{errorType=$errorType, message=$message}"
}
