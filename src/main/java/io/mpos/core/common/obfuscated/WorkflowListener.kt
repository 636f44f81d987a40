package io.mpos.core.common.obfuscated

import io.mpos.errors.MposError

/**
 * Steps in before a payment workflow reports its result; each handler must call next to let the
 * result through.
 */
interface WorkflowListener {
    /**
     * The abort result waits until next is called.
     */
    fun handleAbortSuccess(next: () -> Unit)
    fun handleFailure(error: MposError, next: () -> Unit)
    fun handleSuccess(next: () -> Unit)
}
