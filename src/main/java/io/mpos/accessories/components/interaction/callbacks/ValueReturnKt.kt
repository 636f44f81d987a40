/*
 * Unwraps an accepted value, or passes an abort to a handler that cannot return.
 */
package io.mpos.accessories.components.interaction.callbacks

import io.mpos.shared.CommonResult

/**
 * The block returns Nothing, so it must throw or leave through a non-local return; it receives the
 * abort wrapped in CommonResult.Success.
 */
fun <T> ValueReturn<T>.getOrHandleAbort(
    block: (CommonResult.Success<ValueReturn<T>>) -> Nothing
): T = when (this) {
    is ValueReturn.Accepted -> value
    is ValueReturn.Aborted -> block(CommonResult.Success(this))
}
