/*
 * Helpers that transform or unwrap a CommonResult by branching on the Success or Error case. Each
 * map helper changes only one side and passes the other through unchanged. The flatMap helpers let
 * the block produce a new result.
 */
@file:JvmName("CommonResultKt")

package io.mpos.shared

/**
 * A Success can be returned as it is, because its error type is Nothing.
 */
inline fun <A, E, E2> CommonResult<A, E>.mapError(block: (E) -> E2): CommonResult<A, E2> {
    return when (this) {
        is CommonResult.Success -> this
        is CommonResult.Error -> CommonResult.Error(block(this.error))
    }
}

inline fun <A, A2, E> CommonResult<A, E>.mapSuccess(block: (A) -> A2): CommonResult<A2, E> {
    return when (this) {
        is CommonResult.Success -> CommonResult.Success(block(this.value))
        is CommonResult.Error -> this
    }
}

/**
 * The block may recover from the error by returning a Success.
 */
inline fun <A, E, E2> CommonResult<A, E>.flatMapError(block: (E) -> CommonResult<A, E2>): CommonResult<A, E2> {
    return when (this) {
        is CommonResult.Success -> this
        is CommonResult.Error -> block(this.error)
    }
}

inline fun <A, A2, E> CommonResult<A, E>.flatMapSuccess(block: (A) -> CommonResult<A2, E>): CommonResult<A2, E> {
    return when (this) {
        is CommonResult.Success -> block(this.value)
        is CommonResult.Error -> this
    }
}

/**
 * The block's type is Nothing, so it must throw, or return from the calling function because it is
 * inline, and it cannot supply a value.
 */
inline fun <A, E> CommonResult<A, E>.getOrHandleError(block: (CommonResult<A, E>) -> Nothing): A {
    return when (this) {
        is CommonResult.Success -> this.value
        is CommonResult.Error -> block(this)
    }
}

fun <A, E> CommonResult<A, E>.getOrNull(): A? {
    return when (this) {
        is CommonResult.Success -> this.value
        is CommonResult.Error -> null
    }
}

/**
 * On Success nothing happens, and on Error the block must leave the caller by throwing or
 * returning.
 */
inline fun <A, E> CommonResult<A, E>.ifError(block: (CommonResult<A, E>) -> Nothing) {
    if (this is CommonResult.Error) {
        block(this)
    }
}
