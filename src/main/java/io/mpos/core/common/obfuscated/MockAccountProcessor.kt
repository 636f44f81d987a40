package io.mpos.core.common.obfuscated

import io.mpos.errors.ErrorType
import io.mpos.shared.errors.DefaultMposError
import io.mpos.shared.processors.AbstractAccountProcessor
import io.mpos.shared.processors.listener.AccountProcessorLoginListener
import io.mpos.shared.processors.listener.AccountProcessorPasswordResetRequestListener
import java.nio.charset.StandardCharsets
import java.util.UUID

/**
 * Accounts of the MOCK mode. Rule: the right password of a mock account is its username written
 * backwards; any other password is rejected with SERVER_AUTHENTICATION_FAILED, and an empty
 * username with SERVER_UNKNOWN_USERNAME. The merchant identifier and secret are derived from the
 * application identifier and the username, so one account always gets the same credentials.
 */
class MockAccountProcessor : AbstractAccountProcessor {

    override fun login(applicationIdentifier: String, username: String, password: String, listener: AccountProcessorLoginListener) {
        when {
            username.isEmpty() -> listener.failure(DefaultMposError(ErrorType.SERVER_UNKNOWN_USERNAME, "unknown username"))
            // Example: username "alice" needs password "ecila". A username that reads the same
            // backwards is its own password.
            password != username.reversed() -> listener.failure(DefaultMposError(ErrorType.SERVER_AUTHENTICATION_FAILED, "wrong password for $username"))
            else -> listener.success(uuid("merchant", applicationIdentifier, username), uuid("secret", applicationIdentifier, username).replace("-", ""))
        }
    }

    /**
     * Succeeds for any non-empty username; nothing is sent or stored.
     */
    override fun requestPasswordReset(applicationIdentifier: String, username: String, listener: AccountProcessorPasswordResetRequestListener) {
        if (username.isEmpty()) {
            listener.failure(DefaultMposError(ErrorType.SERVER_UNKNOWN_USERNAME, "unknown username"))
        } else {
            listener.success()
        }
    }

    /**
     * Name-based UUID of the parts joined with "|", so equal inputs always give equal output. The
     * secret drops the hyphens, leaving 32 hex digits.
     */
    private fun uuid(vararg parts: String): String =
        UUID.nameUUIDFromBytes(parts.joinToString("|").toByteArray(StandardCharsets.UTF_8)).toString()
}
