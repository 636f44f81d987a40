package io.mpos.shared.processors.listener

import io.mpos.errors.MposError

/**
 * Told whether a password reset request was accepted.
 */
interface AccountProcessorPasswordResetRequestListener {
    /**
     * No payload: acceptance of the request is all the caller learns.
     */
    fun success()

    fun failure(error: MposError)
}
