/*
 * Declares the two account operations, each keyed by an application identifier and username;
 * results come back only through the given listener, and a login success carries a merchant
 * identifier and secret.
 */
package io.mpos.shared.processors

import io.mpos.shared.processors.listener.AccountProcessorLoginListener
import io.mpos.shared.processors.listener.AccountProcessorPasswordResetRequestListener

/**
 * Login and password reset for an application's merchant accounts.
 */
interface AbstractAccountProcessor {
    fun login(applicationIdentifier: String, username: String, password: String, listener: AccountProcessorLoginListener)

    fun requestPasswordReset(applicationIdentifier: String, username: String, listener: AccountProcessorPasswordResetRequestListener)
}
