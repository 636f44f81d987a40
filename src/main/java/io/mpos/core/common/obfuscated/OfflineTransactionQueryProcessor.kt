/*
 * Answers transaction queries from the device's transaction storage. stored loads all transactions
 * and reverses the order in which storage returns them. lookupWithTransactionIdentifier and query
 * both read that reversed list, and any storage failure goes to the caller's listener. Emailing a
 * receipt fails at once with SDK_FEATURE_NOT_ENABLED.
 */
package io.mpos.core.common.obfuscated

import io.mpos.errors.ErrorType
import io.mpos.errors.MposError
import io.mpos.provider.Provider
import io.mpos.shared.errors.DefaultMposError
import io.mpos.transactionprovider.FilterParameters
import io.mpos.transactions.Transaction

/**
 * Reads the stored offline transactions, newest first; receipts cannot be emailed offline.
 */
class OfflineTransactionQueryProcessor(
    private val provider: Provider,
    private val storageManager: StorageManager,
    private val offlineStorage: OfflineStorage
) : TransactionQueryProcessor {

    private fun stored(result: (List<Transaction>) -> Unit, failure: (MposError) -> Unit) =
        storageManager.transactionStorage.getTransactions(object : ResultCallback<List<Transaction>> {
            // A null list from storage is treated as empty before reversing.
            override fun onSuccess(transactions: List<Transaction>?) = result(transactions.orEmpty().reversed())

            override fun onFailure(error: MposError) = failure(error)
        })

    override fun sendCustomerReceipt(transactionIdentifier: String, customerEmail: String, listener: CustomerReceiptListener) =
        listener.failure(transactionIdentifier, DefaultMposError(ErrorType.SDK_FEATURE_NOT_ENABLED, "receipts cannot be emailed offline"))

    override fun lookupWithTransactionIdentifier(transactionIdentifier: String, accessorySerialNumber: String?, listener: TransactionLookupListener) =
        stored({ transactions ->
            val transaction = transactions.firstOrNull { it.identifier == transactionIdentifier }
            if (transaction == null) {
                listener.failure(transactionIdentifier, DefaultMposError(ErrorType.TRANSACTION_REFERENCE_NOT_FOUND, "no offline transaction $transactionIdentifier"))
            } else {
                listener.success(transactionIdentifier, transaction, null)
            }
        }) { listener.failure(transactionIdentifier, it) }

    override fun query(filterParameters: FilterParameters, withReceipt: Boolean, offset: Int, limit: Int, listener: TransactionQueryListener) =
        stored({ listener.success(filterParameters, withReceipt, offset, limit, it.drop(offset.coerceAtLeast(0)).take(limit.coerceAtLeast(0))) }) {
            listener.failure(filterParameters, withReceipt, offset, limit, it)
        }
}
