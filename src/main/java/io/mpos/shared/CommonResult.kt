/*
 * Holds the result of an operation, either a success value or an error, and never both.
 */
package io.mpos.shared

sealed class CommonResult<out A, out E> {
    data class Success<out A>(val value: A) : CommonResult<A, Nothing>()

    data class Error<out E>(val error: E) : CommonResult<Nothing, E>()
}
