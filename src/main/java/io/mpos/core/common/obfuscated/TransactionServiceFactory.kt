/*
 * Builds a fresh HTTP service for each request to a transaction end point. The service is
 * configured with the factory's device information, service config, provider options and HTTP
 * wrapper. post and get return whatever the underlying BaseHttpService call returns.
 */
package io.mpos.core.common.obfuscated

import io.mpos.platform.DeviceInformation
import io.mpos.provider.ProviderOptions
import io.mpos.shared.helper.Profiler
import io.mpos.shared.offline.TransactionToOfflineTransactionDtoConverter
import io.mpos.shared.processors.sydatra.services.response.DTOConversionHelper

/**
 * Makes one backend service per call to a transaction end point of the merchant.
 */
class TransactionServiceFactory(
    private val deviceInformation: DeviceInformation,
    private val serviceConfig: ServiceConfig,
    private val providerOptions: ProviderOptions,
    private val httpServiceWrapper: HttpServiceWrapper,
    private val dtoConversionHelper: DTOConversionHelper,
    private val offlineTransactionDtoConverter: TransactionToOfflineTransactionDtoConverter,
    private val transactionContext: TransactionContext,
    private val profiler: Profiler
) {
    /**
     * Each call builds a new TransactionService, so no end point or listener is shared between
     * requests.
     */
    fun <T> post(endPoint: String, payload: Any?, responseType: Class<T>, listener: HttpServiceListener<T>) =
        TransactionService(endPoint, listener).post(payload, responseType)

    fun <T> get(endPoint: String, responseType: Class<T>, listener: HttpServiceListener<T>) =
        TransactionService(endPoint, listener).fetch(responseType)

    /**
     * The class is inner so that it can pass the factory's constructor values to BaseHttpService.
     */
    private inner class TransactionService(endPoint: String, listener: HttpServiceListener<*>) :
        BaseHttpService(deviceInformation, serviceConfig, providerOptions, httpServiceWrapper) {
        // The end point and listener are set here, before post or fetch builds the URL with
        // createServiceUrl and sends the request.
        init {
            setEndPoint(endPoint)
            httpServiceListener = listener
        }

        fun <T> post(payload: Any?, responseType: Class<T>) = postJson(createServiceUrl(), payload, responseType)

        // The two-argument get resolves to BaseHttpService's get, not the factory's three-argument
        // get.
        fun <T> fetch(responseType: Class<T>) = get(createServiceUrl(), responseType)
    }
}
