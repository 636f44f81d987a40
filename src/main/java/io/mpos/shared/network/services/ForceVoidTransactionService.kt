/*
 * Asks the backend to void a transaction and reports the outcome through a success/failure
 * listener. start first checks the status against a fixed allow-list and fails at once, with no
 * request, if the status is not in it. Otherwise it installs a listener on one shared
 * BaseHttpService object, points that object at the transaction's void endpoint and posts the
 * status as the reason. A reply body is converted into a Transaction on success, while an error is
 * passed on as an MposError on failure.
 */
package io.mpos.shared.network.services

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import io.mpos.core.common.obfuscated.BaseHttpService
import io.mpos.core.common.obfuscated.HttpService
import io.mpos.core.common.obfuscated.HttpServiceListener
import io.mpos.core.common.obfuscated.HttpServiceWrapper
import io.mpos.core.common.obfuscated.ServiceConfig
import io.mpos.errors.ErrorType
import io.mpos.errors.MposError
import io.mpos.platform.DeviceInformation
import io.mpos.provider.ProviderOptions
import io.mpos.shared.errors.DefaultMposError
import io.mpos.shared.network.dto.ForceVoidPayloadDTO
import io.mpos.shared.processors.sydatra.services.response.DTOConversionHelper
import io.mpos.shared.processors.sydatra.services.response.dto.BackendTransactionInBodyServicesResponseDTO
import io.mpos.transactions.Transaction
import io.mpos.transactions.TransactionStatusDetailsCodes

class ForceVoidTransactionService @AssistedInject constructor(
    @Assisted providerOptions: ProviderOptions,
    deviceInformation: DeviceInformation,
    httpServiceWrapper: HttpServiceWrapper
) {

    companion object {
        private const val ENDPOINT_TEMPLATE = "transactions/%s/void"
        /**
         * Only these four statuses may be force-voided; the list is also printed in the rejection
         * message.
         */
        private val validStatusCodes = listOf(
            TransactionStatusDetailsCodes.ERROR_AUTOREVERSAL_LOGOUT,
            TransactionStatusDetailsCodes.ERROR_AUTOREVERSAL_INCONCLUSIVE,
            TransactionStatusDetailsCodes.ERROR_AUTOREVERSAL_ERROR,
            TransactionStatusDetailsCodes.ABORTED_MERCHANT_MANUALLY_REVERTED,
        )
    }

    private val dtoConversionHelper = DTOConversionHelper()

    /**
     * One instance serves every start call, so each call replaces the endpoint and listener left
     * by the previous one.
     */
    private val internalService = object : BaseHttpService(
        deviceInformation,
        ServiceConfig(),
        providerOptions,
        httpServiceWrapper,
    ) {

        fun <T, Q> postRequest(payload: Q, response: Class<T>) {
            postJson(createServiceUrl(), payload, response)
        }

        fun <T> setHttpServiceListener(listener: HttpServiceListener<T>) {
            httpServiceListener = listener
        }
    }

    private fun isTransactionStatusValid(status: TransactionStatusDetailsCodes): Boolean {
        return validStatusCodes.contains(status)
    }

    fun start(
        transactionId: String,
        status: TransactionStatusDetailsCodes,
        listener: ForceVoidTransactionSuccessFailureListener<Transaction>
    ) {
        // Rejection uses INTERNAL_INCONSISTENCY and returns before any listener or endpoint is
        // set.
        if(!isTransactionStatusValid(status)) {
            listener.onFailure(
                DefaultMposError(
                    ErrorType.INTERNAL_INCONSISTENCY,
                    message = "Transaction has an invalid status for void! Expected any of $validStatusCodes but got $status"
                )
            )
            return
        }

        // HTTP errors pass through unchanged; only a non-null body counts as success.
        val backendServicesListener = object : HttpServiceListener<BackendTransactionInBodyServicesResponseDTO> {
            override fun onHTTPServiceFailure(service: HttpService, error: MposError) {
                listener.onFailure(error)
            }

            override fun onHTTPServiceSuccess(service: HttpService, response: BackendTransactionInBodyServicesResponseDTO?) {
                // The backend returns the voided transaction in the response body, and it is
                // passed to the caller after conversion; an empty body is a failure.
                if (response == null) return listener.onFailure(DefaultMposError(ErrorType.SERVER_INVALID_RESPONSE, message = "empty answer to the void"))
                val resultTransaction = dtoConversionHelper.createTransactionFromBackendTransactionDTO(response.data)
                listener.onSuccess(resultTransaction)
            }
        }

        // The listener and endpoint are set before posting so the reply reaches this call's
        // listener.
        internalService.setHttpServiceListener(backendServicesListener)
        // Example: id "abc" gives "transactions/abc/void".
        val e = String.format(ENDPOINT_TEMPLATE, transactionId)
        internalService.setEndPoint(e)

        // The same status that passed the check is sent as the void reason.
        val payload = ForceVoidPayloadDTO(status)
        internalService.postRequest(payload, BackendTransactionInBodyServicesResponseDTO::class.java)
    }
}
