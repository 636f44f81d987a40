package io.mpos.core.common.obfuscated

import io.mpos.errors.ErrorType
import io.mpos.errors.MposError
import io.mpos.platform.DeviceInformation
import io.mpos.provider.ProviderOptions
import io.mpos.shared.errors.DefaultMposError
import okhttp3.Credentials
import java.io.File

/**
 * One backend endpoint of the merchant: the URL is the mode's base URL, the API version, the
 * merchant and the end point; requests carry the merchant's credentials, and the result goes to
 * [httpServiceListener]. Without a base URL for the mode the call fails with
 * SDK_CONFIGURATION_MISSING and no request is sent.
 */
abstract class BaseHttpService(
    protected val deviceInformation: DeviceInformation,
    protected val serviceConfig: ServiceConfig,
    protected val providerOptions: ProviderOptions,
    protected val httpServiceWrapper: HttpServiceWrapper
) : HttpService {

    open val apiVersion: String
        get() = "v2"

    @JvmField
    protected var httpServiceListener: HttpServiceListener<*>? = null

    /**
     * Empty until setEndPoint is called; the URL then ends in "/".
     */
    private var endPoint = ""

    fun setEndPoint(endPoint: String) {
        this.endPoint = endPoint
    }

    /**
     * Null when the provider mode has no base URL. No separator is added after the base, e.g. base
     * "B", merchant "m1", end point "transactions" gives "Bv2/merchants/m1/transactions".
     */
    protected fun createServiceUrl(): String? = serviceConfig.getBaseUrl(providerOptions.providerMode)
        ?.let { "$it$apiVersion/merchants/${providerOptions.merchantIdentifier}/$endPoint" }

    protected fun <T> get(url: String?, responseType: Class<T>) {
        // Returns before any request is sent; the listener hears SDK_CONFIGURATION_MISSING
        // instead.
        if (url == null) return missingBaseUrl()
        httpServiceWrapper.get(url, headers(), responseType, callback())
    }

    protected fun <T, Q> postJson(url: String?, payload: Q, responseType: Class<T>) {
        if (url == null) return missingBaseUrl()
        httpServiceWrapper.postJson(url, headers(), payload, responseType, callback())
    }

    protected fun postMultipart(url: String?, file: File) {
        if (url == null) return missingBaseUrl()
        httpServiceWrapper.postMultipart(url, headers(), file, Any::class.java, callback())
    }

    /**
     * HTTP Basic from the merchant identifier and secret key, built per request so current
     * provider options apply.
     */
    private fun headers(): Map<String, String> =
        mapOf("Authorization" to Credentials.basic(providerOptions.merchantIdentifier, providerOptions.merchantSecretKey))

    private fun missingBaseUrl() = fail(DefaultMposError(ErrorType.SDK_CONFIGURATION_MISSING, "no base URL for ${providerOptions.providerMode}"))

    @Suppress("UNCHECKED_CAST")
    private fun <T> callback() = object : ResultCallback<T?> {
        override fun onSuccess(result: T?) {
            (httpServiceListener as HttpServiceListener<T?>?)?.onHTTPServiceSuccess(this@BaseHttpService, result)
        }

        override fun onFailure(error: MposError) = fail(error)
    }

    private fun fail(error: MposError) {
        httpServiceListener?.onHTTPServiceFailure(this, error)
    }
}
