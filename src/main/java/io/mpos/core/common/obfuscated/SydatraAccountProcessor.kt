/*
 * Creates per-mode account processors for login and password-reset requests. Both requests share
 * post(), which builds the URL from ServiceConfig's base URL, sends JSON through the HTTP service
 * wrapper and moves each result onto the scheduler executor before calling back.
 */
package io.mpos.core.common.obfuscated

import io.mpos.errors.MposError
import io.mpos.platform.AssetsLoader
import io.mpos.platform.DeviceInformation
import io.mpos.provider.ProviderMode
import io.mpos.shared.errors.DefaultMposError
import io.mpos.shared.processors.AbstractAccountProcessor
import io.mpos.shared.processors.listener.AccountProcessorLoginListener
import io.mpos.shared.processors.listener.AccountProcessorPasswordResetRequestListener
import io.mpos.errors.ErrorType
import java.util.concurrent.Executor
import javax.inject.Provider

/**
 * Makes ([get]) account processors that log in and request password resets at the backend of
 * their mode (base URL per [ServiceConfig]); results are delivered on the scheduler.
 */
class SydatraAccountProcessor(
    private val deviceInformation: Provider<DeviceInformation>,
    private val scheduler: Provider<Executor>,
    private val assetsLoader: Provider<AssetsLoader>,
    private val httpServiceWrapper: Provider<HttpServiceWrapper>
) {
    /** The merchant credentials a login answers with. */
    class LoginResponseDTO(var merchantIdentifier: String = "", var merchantSecretKey: String = "")

    /**
     * Each call returns a new processor bound to the given mode. The base URL is looked up again
     * on every request.
     */
    fun get(providerMode: ProviderMode): AbstractAccountProcessor = object : AbstractAccountProcessor {
        private fun <T> post(path: String, payload: Any, type: Class<T>, success: (T?) -> Unit, failure: (MposError) -> Unit) {
            // A mode without a base URL fails at once on the caller's thread, not through the
            // scheduler, and no request is sent.
            val baseUrl = ServiceConfig().getBaseUrl(providerMode)
                ?: return failure(DefaultMposError(ErrorType.SDK_CONFIGURATION_MISSING, "no base URL for $providerMode"))
            // The base URL must end in '/': base "B/" and path "applications/A/login" give
            // "B/v2/applications/A/login".
            httpServiceWrapper.get().postJson("${baseUrl}v2/$path", emptyMap(), payload, type, object : ResultCallback<T?> {
                // Providers are resolved on each callback, and success and failure both run on
                // that executor rather than on the HTTP callback's thread.
                override fun onSuccess(result: T?) = scheduler.get().execute { success(result) }

                override fun onFailure(error: MposError) = scheduler.get().execute { failure(error) }
            })
        }

        /**
         * A response without a body yields empty strings for both the identifier and the secret
         * rather than nulls.
         */
        override fun login(applicationIdentifier: String, username: String, password: String, listener: AccountProcessorLoginListener) =
            post("applications/$applicationIdentifier/login", mapOf("username" to username, "password" to password), LoginResponseDTO::class.java,
                { listener.success(it?.merchantIdentifier.orEmpty(), it?.merchantSecretKey.orEmpty()) }, listener::failure)

        /**
         * The response body is read as Any and ignored. Only success or failure reaches the
         * listener.
         */
        override fun requestPasswordReset(applicationIdentifier: String, username: String, listener: AccountProcessorPasswordResetRequestListener) =
            post("applications/$applicationIdentifier/password-reset", mapOf("username" to username), Any::class.java, { listener.success() }, listener::failure)
    }

    companion object {
        /**
         * Static builder that takes the same four providers as the constructor and returns a new
         * instance on every call.
         */
        @JvmStatic
        fun create(
            deviceInformation: Provider<DeviceInformation>,
            scheduler: Provider<Executor>,
            assetsLoader: Provider<AssetsLoader>,
            httpServiceWrapper: Provider<HttpServiceWrapper>
        ) = SydatraAccountProcessor(deviceInformation, scheduler, assetsLoader, httpServiceWrapper)
    }
}
