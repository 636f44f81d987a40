/*
 * Implements TransactionProcessor2 for the offline mode on top of the device's transaction
 * storage. Every state change goes through save, which renders a customer receipt and a merchant
 * receipt onto the transaction and then stores it. So register, authorize, abort and refund report
 * success only after the store has succeeded. refund reads the stored transactions through stored
 * to find the referenced sale and its earlier refunds. Operations that need the server fail at
 * once through their listener or callback, and persistProfiler writes the profiler items to the
 * metrics storage.
 */
package io.mpos.core.common.obfuscated

import io.mpos.accessories.AccessoryDetails
import io.mpos.errors.ErrorType
import io.mpos.errors.MposError
import io.mpos.provider.Provider
import io.mpos.provider.ProviderMode
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener
import io.mpos.shared.errors.DefaultMposError
import io.mpos.shared.helper.Profiler
import io.mpos.shared.provider.ProcessingOptions
import io.mpos.shared.provider.configuration.AbstractConfiguration
import io.mpos.shared.provider.configuration.Configuration
import io.mpos.shared.transactions.DefaultTransaction
import io.mpos.transactions.AbortReason
import io.mpos.transactions.Transaction
import io.mpos.transactions.TransactionMode
import io.mpos.transactions.TransactionStatus
import io.mpos.transactions.TransactionType
import io.mpos.transactions.parameters.TransactionParameters
import java.math.BigDecimal
import java.util.Locale
import java.util.UUID

/**
 * Processes transactions on the device and keeps them in the transaction storage for the batch.
 * Authorization approves while the offline configuration enables offline processing; a refund
 * may take at most the stored transaction's amount less its approved refunds. Server-only
 * operations fail with SDK_FEATURE_NOT_ENABLED.
 */
class OfflineTransactionProcessor2(
    private val configuration: Configuration,
    private val storageManager: StorageManager,
    private val offlineStorage: OfflineStorage,
    private val providerMode: ProviderMode,
    private val provider: Provider,
    private val profiler: Profiler
) : TransactionProcessor2 {

    /**
     * Builds the SDK_FEATURE_NOT_ENABLED error that each server-only operation returns, naming the
     * operation in its message.
     */
    private fun notOffline(what: String) = DefaultMposError(ErrorType.SDK_FEATURE_NOT_ENABLED, "$what is not available offline")

    /**
     * Loads all stored transactions in one call. A null list from storage becomes empty, so
     * callers only need to handle a storage failure.
     */
    private fun stored(result: (List<Transaction>) -> Unit, failure: (MposError) -> Unit) =
        storageManager.transactionStorage.getTransactions(object : ResultCallback<List<Transaction>> {
            override fun onSuccess(transactions: List<Transaction>?) = result(transactions.orEmpty())

            override fun onFailure(error: MposError) = failure(error)
        })

    private fun save(transaction: DefaultTransaction, locale: Locale, done: () -> Unit, failure: (MposError) -> Unit) {
        // Receipts come from offlineStorage when that object is also a ReceiptFactory; otherwise a
        // new ReceiptFactory for the given locale is built.
        val receipts = offlineStorage as? ReceiptFactory ?: ReceiptFactory(locale, null, null)
        // Both receipts are created before storing, so the stored copy already carries them; the
        // receipt built with false becomes the customer receipt and the one built with true the
        // merchant receipt.
        transaction.customerReceipt = receipts.createReceipt(transaction, false)
        transaction.merchantReceipt = receipts.createReceipt(transaction, true)
        storageManager.transactionStorage.storeTransaction(transaction, object : ResultCallback<Void> {
            override fun onSuccess(result: Void?) = done()

            override fun onFailure(error: MposError) = failure(error)
        })
    }

    override fun register(transactionParameters: TransactionParameters, accessoryDetails: AccessoryDetails?, listener: TransactionRegisterListener) {
        val transaction = DefaultTransaction(transactionParameters.amount, transactionParameters.currency, transactionParameters.type, TransactionMode.OFFLINE)
        // A random UUID without dashes serves as both the transaction identifier and the session
        // identifier.
        transaction.identifier = UUID.randomUUID().toString().replace("-", "")
        transaction.sessionIdentifier = transaction.identifier
        transaction.customIdentifier = transactionParameters.customIdentifier
        transaction.referencedTransactionIdentifier = transactionParameters.referencedTransactionIdentifier
        transaction.status = TransactionStatus.INITIALIZED
        // Registration renders receipts in the default locale because no locale is passed in here;
        // success passes null as the second argument.
        save(transaction, Locale.getDefault(), { listener.success(transaction, null) }, listener::failure)
    }

    override fun lookupWithSessionIdentifier(sessionIdentifier: String, accessorySerialNumber: String?, listener: TransactionLookupListener) =
        listener.failure(sessionIdentifier, notOffline("a session lookup"))

    override fun authorize(transaction: DefaultTransaction, locale: Locale, listener: TransactionAuthorizationListener) {
        // The configuration must be an AbstractConfiguration, or the cast throws; a missing
        // options container counts as offline processing being disabled.
        val options = (configuration as AbstractConfiguration).processingOptionsContainer
        if (options == null || !options.isFeatureEnabled(ProcessingOptions.Feature.OFFLINE_TRANSACTION_PROCESSING)) {
            return listener.failure(notOffline("offline processing"))
        }
        // With the feature enabled, the status is set to APPROVED without further conditions.
        transaction.status = TransactionStatus.APPROVED
        save(transaction, locale, { listener.success(transaction) }, listener::failure)
    }

    /**
     * Session-based aborts have nothing to act on offline, so the failure carries no transaction.
     */
    override fun abort(sessionIdentifier: String, abortReason: AbortReason, listener: TransactionAbortListener) =
        listener.failure(null, notOffline("an abort by session"))

    override fun abort(transaction: Transaction, locale: Locale, listener: TransactionAbortListener) {
        (transaction as DefaultTransaction).status = TransactionStatus.ABORTED
        save(transaction, locale, { listener.success(transaction) }) { listener.failure(transaction, it) }
    }

    override fun capture(transactionParameters: TransactionParameters, locale: Locale, listener: TransactionCaptureListener) =
        listener.failure(notOffline("a capture"))

    override fun refund(transactionParameters: TransactionParameters, locale: Locale, listener: RefundListener) =
        stored({ transactions ->
            val referenced = transactions.firstOrNull { it.identifier == transactionParameters.referencedTransactionIdentifier && it.status == TransactionStatus.APPROVED }
            // Sums the earlier APPROVED refunds of the same sale. Example: a sale of 100.00 with
            // approved refunds of 30.00 and 20.00 gives refunded = 50.00.
            val refunded = transactions.filter { it.type == TransactionType.REFUND && it.status == TransactionStatus.APPROVED && (it as DefaultTransaction).referencedTransactionIdentifier == referenced?.identifier }
                .fold(BigDecimal.ZERO) { sum, it -> sum.add(it.amount) }
            // Without a requested amount, the refund takes everything left: 100.00 - 50.00 = 50.00
            // in the example.
            val amount = transactionParameters.amount ?: referenced?.amount?.subtract(refunded)
            when {
                referenced == null -> listener.failure(DefaultMposError(ErrorType.TRANSACTION_REFERENCE_NOT_FOUND, "no approved offline transaction ${transactionParameters.referencedTransactionIdentifier}"))
                // A request of 60.00 against 50.00 left fails with TRANSACTION_INVALID; exactly
                // 50.00 passes and leaves 0.00 to refund.
                amount!! > referenced.amount.subtract(refunded) -> listener.failure(DefaultMposError(ErrorType.TRANSACTION_INVALID, "refund exceeds the amount left to refund"))
                else -> {
                    // The refund takes the sale's currency, not the currency in the parameters,
                    // and is approved and stored at once.
                    val refund = DefaultTransaction(amount, referenced.currency, TransactionType.REFUND, TransactionMode.OFFLINE)
                    refund.identifier = UUID.randomUUID().toString().replace("-", "")
                    refund.referencedTransactionIdentifier = referenced.identifier
                    refund.status = TransactionStatus.APPROVED
                    save(refund, locale, { listener.success(refund) }, listener::failure)
                }
            }
        }, listener::failure)

    override fun refundWithoutCard(transactionParameters: TransactionParameters, locale: Locale, listener: RefundListener) =
        refund(transactionParameters, locale, listener)

    override fun tipAdjust(transactionParameters: TransactionParameters, locale: Locale, listener: TipAdjustListener) =
        listener.failure(notOffline("a tip adjust"))

    override fun incrementalAuthorization(transactionParameters: TransactionParameters, locale: Locale, listener: IncrementalAuthorizationListener) =
        listener.failure(notOffline("an incremental authorization"))

    override fun submitTransactions(transactions: List<Transaction>, callback: ResultCallback<List<String>>) =
        callback.onFailure(notOffline("submitting transactions"))

    override fun synchronizeConfiguration(locale: Locale, callback: ResultCallback<Configuration>) =
        callback.onFailure(notOffline("synchronizing the configuration"))

    override fun submitMetrics(metrics: List<String>, callback: ResultCallback<Void>) =
        callback.onFailure(notOffline("submitting metrics"))

    /**
     * Stores the string form of each profiler item and reports this processor as the source on
     * success or failure.
     */
    override fun persistProfiler(listener: GenericOperationSuccessFailureListener<TransactionProcessor2, Void>) =
        storageManager.metricsStorage.storeMetrics(profiler.profileItems.map { it.toString() }, object : ResultCallback<Void> {
            override fun onSuccess(result: Void?) = listener.onOperationSuccess(this@OfflineTransactionProcessor2, null)

            override fun onFailure(error: MposError) = listener.onOperationFailure(this@OfflineTransactionProcessor2, error)
        })
}
