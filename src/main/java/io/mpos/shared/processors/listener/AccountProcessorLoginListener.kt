package io.mpos.shared.processors.listener

import io.mpos.errors.MposError

/**
 * On success it gets the merchant credentials the login resolved to.
 */
interface AccountProcessorLoginListener {
    /**
     * Receives the resolved merchant identifier and secret, not the username and password passed
     * to login.
     */
    fun success(merchantIdentifier: String, merchantSecret: String)

    fun failure(error: MposError)
}
