/*
 * Maps transaction operations onto backend paths through transactionServiceFactory and converts
 * each answered transaction DTO into a Transaction with dtoConversionHelper before calling the
 * listener. Most operations use call, which posts a payload and expects a
 * BackendTransactionInBodyServicesResponseDTO; the session lookup uses get with the same response
 * type. Batch submission and metrics post with their own response types. Capture, refund, tip
 * adjust and incremental authorization share payload, which carries only type, amount and
 * currency, and referenced, which builds the path from the referenced transaction's identifier.
 * synchronizeConfiguration makes no request, and persistProfiler sends the profiler's items
 * through submitMetrics.
 */
package io.mpos.core.common.obfuscated

import io.mpos.accessories.AccessoryDetails
import io.mpos.errors.ErrorType
import io.mpos.errors.MposError
import io.mpos.provider.Provider
import io.mpos.provider.ProviderOptions
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener
import io.mpos.shared.cache.WhitelistCache
import io.mpos.shared.errors.DefaultMposError
import io.mpos.shared.helper.Profiler
import io.mpos.shared.metrics.MetricsSenderBoundary
import io.mpos.shared.processors.sydatra.services.response.DTOConversionHelper
import io.mpos.shared.processors.sydatra.services.response.dto.BackendTransactionDTO
import io.mpos.shared.processors.sydatra.services.response.dto.BackendTransactionInBodyServicesResponseDTO
import io.mpos.shared.provider.configuration.Configuration
import io.mpos.shared.transactions.DefaultTransaction
import io.mpos.transactions.AbortReason
import io.mpos.transactions.Transaction
import io.mpos.transactions.parameters.TransactionParameters
import java.util.Locale

/**
 * Transactions through the backend's transaction end points; every answer carries the
 * transaction as the backend now has it. The offline configuration is not served online.
 */
class OnlineTransactionProcessor(
    private val configuration: Configuration,
    private val whitelistCache: WhitelistCache,
    private val providerOptions: ProviderOptions,
    private val provider: Provider,
    private val dtoConversionHelper: DTOConversionHelper,
    private val transactionServiceFactory: TransactionServiceFactory,
    private val metricsSender: MetricsSenderBoundary,
    private val profiler: Profiler
) : TransactionProcessor2 {

    /**
     * A null response is replaced by an empty response DTO, so the conversion runs on that DTO's
     * data instead of failing on a null response.
     */
    private fun call(endPoint: String, payload: Any?, success: (Transaction) -> Unit, failure: (MposError) -> Unit) =
        transactionServiceFactory.post(endPoint, payload, BackendTransactionInBodyServicesResponseDTO::class.java,
            object : HttpServiceListener<BackendTransactionInBodyServicesResponseDTO> {
                override fun onHTTPServiceSuccess(service: HttpService?, response: BackendTransactionInBodyServicesResponseDTO?) =
                    success(dtoConversionHelper.createTransactionFromBackendTransactionDTO((response ?: BackendTransactionInBodyServicesResponseDTO()).data))

                override fun onHTTPServiceFailure(service: HttpService?, error: MposError) = failure(error)
            })

    /**
     * Type and currency travel as their enum names; a null type or currency leaves that field
     * null. The amount is passed unchanged.
     */
    private fun payload(parameters: TransactionParameters) =
        BackendTransactionDTO(type = parameters.type?.name, amount = parameters.amount, currency = parameters.currency?.name)

    /**
     * With referencedTransactionIdentifier "abc" and action "refund" this gives
     * "transactions/abc/refund"; a null identifier is written as the word null.
     */
    private fun referenced(parameters: TransactionParameters, action: String) =
        "transactions/${parameters.referencedTransactionIdentifier}/$action"

    /**
     * Only type, amount and currency are posted; the listener's second argument is always null.
     */
    override fun register(transactionParameters: TransactionParameters, accessoryDetails: AccessoryDetails?, listener: TransactionRegisterListener) =
        call("transactions", payload(transactionParameters), { listener.success(it, null) }, listener::failure)

    /**
     * GETs transactions/sessions/{id}. On success and failure the listener gets back the session
     * identifier it asked for.
     */
    override fun lookupWithSessionIdentifier(sessionIdentifier: String, accessorySerialNumber: String?, listener: TransactionLookupListener) =
        transactionServiceFactory.get("transactions/sessions/$sessionIdentifier", BackendTransactionInBodyServicesResponseDTO::class.java,
            object : HttpServiceListener<BackendTransactionInBodyServicesResponseDTO> {
                override fun onHTTPServiceSuccess(service: HttpService?, response: BackendTransactionInBodyServicesResponseDTO?) =
                    listener.success(sessionIdentifier, dtoConversionHelper.createTransactionFromBackendTransactionDTO((response ?: BackendTransactionInBodyServicesResponseDTO()).data), null)

                override fun onHTTPServiceFailure(service: HttpService?, error: MposError) = listener.failure(sessionIdentifier, error)
            })

    /**
     * The whole transaction is posted as a backend DTO.
     */
    override fun authorize(transaction: DefaultTransaction, locale: Locale, listener: TransactionAuthorizationListener) =
        call("transactions/${transaction.identifier}/authorize", dtoConversionHelper.createBackendTransactionDTOFromTransaction(transaction), {
            // Only identifier and status are copied from the answer onto the caller's transaction;
            // other answered fields are not applied, and the listener receives the caller's own
            // object.
            transaction.identifier = it.identifier
            transaction.status = it.status
            listener.success(transaction)
        }, listener::failure)

    /**
     * No transaction is known here, so failure reports null next to the error.
     */
    override fun abort(sessionIdentifier: String, abortReason: AbortReason, listener: TransactionAbortListener) =
        call("transactions/sessions/$sessionIdentifier/abort", null, listener::success) { listener.failure(null, it) }

    /**
     * The path uses the transaction's session identifier, not its transaction identifier, so both
     * abort overloads reach the same end point for the same session.
     */
    override fun abort(transaction: Transaction, locale: Locale, listener: TransactionAbortListener) =
        call("transactions/sessions/${transaction.sessionIdentifier}/abort", null, listener::success) { listener.failure(transaction, it) }

    override fun capture(transactionParameters: TransactionParameters, locale: Locale, listener: TransactionCaptureListener) =
        call(referenced(transactionParameters, "capture"), payload(transactionParameters), listener::success, listener::failure)

    override fun refund(transactionParameters: TransactionParameters, locale: Locale, listener: RefundListener) =
        call(referenced(transactionParameters, "refund"), payload(transactionParameters), listener::success, listener::failure)

    /**
     * Same end point and payload as refund: transactions/{reference}/refund.
     */
    override fun refundWithoutCard(transactionParameters: TransactionParameters, locale: Locale, listener: RefundListener) =
        refund(transactionParameters, locale, listener)

    override fun tipAdjust(transactionParameters: TransactionParameters, locale: Locale, listener: TipAdjustListener) =
        call(referenced(transactionParameters, "tip"), payload(transactionParameters), listener::success, listener::failure)

    override fun incrementalAuthorization(transactionParameters: TransactionParameters, locale: Locale, listener: IncrementalAuthorizationListener) =
        call(referenced(transactionParameters, "increment"), payload(transactionParameters), listener::success, listener::failure)

    /**
     * Posts all transactions in one request. Answered DTOs without an identifier are dropped, so
     * three answers with one identifier missing yield two identifiers; a null answer yields an
     * empty list.
     */
    override fun submitTransactions(transactions: List<Transaction>, callback: ResultCallback<List<String>>) =
        transactionServiceFactory.post("transactions/batch", transactions.map(dtoConversionHelper::createBackendTransactionDTOFromTransaction),
            Array<BackendTransactionDTO>::class.java, object : HttpServiceListener<Array<BackendTransactionDTO>> {
                override fun onHTTPServiceSuccess(service: HttpService?, response: Array<BackendTransactionDTO>?) =
                    callback.onSuccess(response.orEmpty().mapNotNull { it.identifier })

                override fun onHTTPServiceFailure(service: HttpService?, error: MposError) = callback.onFailure(error)
            })

    /**
     * Fails immediately with SDK_FEATURE_NOT_ENABLED without any request.
     */
    override fun synchronizeConfiguration(locale: Locale, callback: ResultCallback<Configuration>) =
        callback.onFailure(DefaultMposError(ErrorType.SDK_FEATURE_NOT_ENABLED, "the offline configuration is not served online"))

    /**
     * The metric strings are posted as JSON; the answer body is ignored and success reports null.
     */
    override fun submitMetrics(metrics: List<String>, callback: ResultCallback<Void>) =
        transactionServiceFactory.post("metrics", metrics, Any::class.java, object : HttpServiceListener<Any> {
            override fun onHTTPServiceSuccess(service: HttpService?, response: Any?) = callback.onSuccess(null)

            override fun onHTTPServiceFailure(service: HttpService?, error: MposError) = callback.onFailure(error)
        })

    /**
     * Each profiler item is sent as its toString text.
     */
    override fun persistProfiler(listener: GenericOperationSuccessFailureListener<TransactionProcessor2, Void>) =
        submitMetrics(profiler.profileItems.map { it.toString() }, object : ResultCallback<Void> {
            // The qualified this names the processor; a plain this inside the object would be the
            // ResultCallback.
            override fun onSuccess(result: Void?) = listener.onOperationSuccess(this@OnlineTransactionProcessor, null)

            override fun onFailure(error: MposError) = listener.onOperationFailure(this@OnlineTransactionProcessor, error)
        })
}
