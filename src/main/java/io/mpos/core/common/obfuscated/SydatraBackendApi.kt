/*
 * Talks to the SDK backend over HTTP. Each call builds a merchant-scoped URL from the provider
 * mode's base URL and adds a basic Authorization header from the merchant identifier and secret
 * key. It then sends the request through an HttpServiceWrapper taken from the provider at that
 * moment. A call without a payload goes out as GET, and a call with one goes out as a JSON POST.
 * The transaction and metrics calls turn the callback into a suspending coroutine, while the
 * feature toggle sync stays callback-based and hands its outcome to the scheduler.
 */
package io.mpos.core.common.obfuscated

import io.mpos.backend.api.ExecuteTransactionRequest
import io.mpos.backend.api.ExecuteTransactionResponseWrapper
import io.mpos.backend.api.FinalizeTransactionRequest
import io.mpos.backend.api.MerchantCredentials
import io.mpos.backend.api.ReaderInfo
import io.mpos.backend.api.RegisterTransactionRequest
import io.mpos.backend.api.RegisterTransactionResponseWrapper
import io.mpos.backend.api.SdkBackendApi
import io.mpos.backend.api.SdkStartupResponseWrapper
import io.mpos.backend.api.VoidTransactionRequest
import io.mpos.backend.api.VoidTransactionResponseWrapper
import io.mpos.errors.ErrorType
import io.mpos.errors.MposError
import io.mpos.errors.MposRuntimeException
import io.mpos.platform.DeviceInformation
import io.mpos.shared.processors.sydatra.services.response.dto.BackendMetricsDTO
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Credentials
import java.util.concurrent.Executor
import javax.inject.Provider
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The backend's SDK API over HTTP at the mode's base URL (see [ServiceConfig]); a failed call
 * throws [MposRuntimeException], and feature toggle results are delivered on [scheduler].
 */
class SydatraBackendApi(
    private val httpServiceWrapper: Provider<HttpServiceWrapper>,
    private val deviceInformation: DeviceInformation,
    private val scheduler: Executor,
    private val serviceConfig: ServiceConfig = ServiceConfig()
) : SdkBackendApi {

    /**
     * Null when the mode has no base URL. The base is joined to the path without a separator, so
     * it is expected to end in a slash: base B and merchant M give B followed by
     * v2/merchants/M/transactions.
     */
    private fun url(credentials: MerchantCredentials, path: String): String? =
        serviceConfig.getBaseUrl(credentials.providerMode)?.let { "${it}v2/merchants/${credentials.merchantIdentifier}/$path" }

    /**
     * Basic authentication uses the merchant identifier as the user name and the secret key as the
     * password, and is built anew for each request.
     */
    private fun headers(credentials: MerchantCredentials) =
        mapOf("Authorization" to Credentials.basic(credentials.merchantIdentifier, credentials.merchantSecretKey))

    /**
     * Without a base URL the callback fails with SDK_CONFIGURATION_MISSING and no HTTP call is
     * made. Otherwise a null payload selects GET and any other payload selects a JSON POST.
     */
    private fun <T> request(credentials: MerchantCredentials, path: String, payload: Any?, type: Class<T>, callback: ResultCallback<T?>) {
        val url = url(credentials, path)
            ?: return callback.onFailure(io.mpos.shared.errors.DefaultMposError(ErrorType.SDK_CONFIGURATION_MISSING, "no base URL for ${credentials.providerMode}"))
        // httpServiceWrapper.get() runs on every request rather than once at construction.
        if (payload == null) httpServiceWrapper.get().get(url, headers(credentials), type, callback)
        else httpServiceWrapper.get().postJson(url, headers(credentials), payload, type, callback)
    }

    /**
     * Suspends until the callback fires. No cancellation handler is set, so cancelling the
     * coroutine only stops waiting for the reply.
     */
    private suspend fun <T> post(credentials: MerchantCredentials, path: String, payload: Any, type: Class<T>): T =
        suspendCancellableCoroutine { continuation ->
            request(credentials, path, payload, type, object : ResultCallback<T?> {
                // A null body is replaced by a new instance made with the type's no-argument
                // constructor, such as an empty ExecuteTransactionResponseWrapper. A type without
                // such a constructor throws here, inside the callback.
                override fun onSuccess(result: T?) = continuation.resume(result ?: type.getDeclaredConstructor().newInstance())

                // The MposError is wrapped so the suspending caller receives it as a thrown
                // MposRuntimeException.
                override fun onFailure(error: MposError) = continuation.resumeWithException(MposRuntimeException(error))
            })
        }

    /**
     * Sends a GET to sdk/startup, since no payload is given. The success callback never receives
     * null because an empty wrapper replaces it, and the error callback receives no details.
     */
    override fun syncFeatureToggles(credentials: MerchantCredentials, callback: (SdkStartupResponseWrapper) -> Unit, error: () -> Unit) =
        request(credentials, "sdk/startup", null, SdkStartupResponseWrapper::class.java, object : ResultCallback<SdkStartupResponseWrapper?> {
            // Both outcomes are run through the scheduler rather than on the thread the HTTP layer
            // calls back on.
            override fun onSuccess(result: SdkStartupResponseWrapper?) = scheduler.execute { callback(result ?: SdkStartupResponseWrapper()) }

            override fun onFailure(mposError: MposError) = scheduler.execute { error() }
        })

    override suspend fun executeTransaction(credentials: MerchantCredentials, transactionId: String, executeTransaction: ExecuteTransactionRequest) =
        post(credentials, "transactions/$transactionId/execute", executeTransaction, ExecuteTransactionResponseWrapper::class.java)

    /**
     * Finalize parses its reply as ExecuteTransactionResponseWrapper, the same type execute uses.
     */
    override suspend fun finalizeTransaction(credentials: MerchantCredentials, transactionId: String, finalizeTransaction: FinalizeTransactionRequest) =
        post(credentials, "transactions/$transactionId/finalize", finalizeTransaction, ExecuteTransactionResponseWrapper::class.java)

    /**
     * Posts to the bare transactions path, which has no transaction identifier in it.
     */
    override suspend fun registerTransaction(credentials: MerchantCredentials, readerInfo: ReaderInfo, registerTransaction: RegisterTransactionRequest) =
        post(credentials, "transactions", registerTransaction, RegisterTransactionResponseWrapper::class.java)

    override suspend fun voidTransaction(credentials: MerchantCredentials, transactionId: String, request: VoidTransactionRequest) =
        post(credentials, "transactions/$transactionId/void", request, VoidTransactionResponseWrapper::class.java)

    /**
     * The reply is read as a plain Object and dropped, so only a failure, thrown as
     * MposRuntimeException, reaches the caller.
     */
    override suspend fun postMetrics(metrics: BackendMetricsDTO, credentials: MerchantCredentials) {
        post(credentials, "metrics", metrics, Any::class.java)
    }
}
