/*
 * Implements the storage interfaces on one CouchbaseStore and returns itself for each of them.
 * Every operation runs through run, which turns the block's return value into onSuccess and any
 * exception into onFailure. Configurations, transactions and metrics are kept under separate
 * kinds, with their values flattened to strings and enum names. Reads rebuild objects from those
 * strings. Transactions and metrics carry a formatted storing time that orders their reads.
 */
package io.mpos.core.common.obfuscated

import io.mpos.errors.MposError
import io.mpos.shared.errors.DefaultMposError
import io.mpos.shared.provider.WhitelistAccessory
import io.mpos.shared.provider.configuration.AbstractConfiguration
import io.mpos.shared.provider.configuration.Configuration
import io.mpos.shared.provider.configuration.OfflineConfiguration
import io.mpos.accessories.AccessoryType
import io.mpos.shared.transactions.DefaultTransaction
import io.mpos.transactions.Currency
import io.mpos.transactions.Transaction
import io.mpos.transactions.TransactionMode
import io.mpos.transactions.TransactionStatus
import io.mpos.transactions.TransactionType
import java.math.BigDecimal
import java.text.DateFormat
import java.util.Date

/**
 * Storage in Couchbase Lite: offline transactions with their values and storing time, metrics
 * entries, and of the offline configuration its whitelist and merchant details (the processing
 * options come back empty). Every failure is reported through the callback.
 */
class DatabaseStorageManager(private val store: CouchbaseStore, private val dateFormat: DateFormat) :
    StorageManager, OfflineStorage, TransactionStorage, MetricsStorage {

    override fun getOfflineStorage(): OfflineStorage = this

    override fun getTransactionStorage(): TransactionStorage = this

    override fun getMetricsStorage(): MetricsStorage = this

    /**
     * There is no cache here, so nothing is cleared.
     */
    override fun clearCachedTransactions() {}

    /**
     * The callback is called once, after the block has finished. A null result, as the store and
     * delete operations give, reaches onSuccess as it is.
     */
    private fun <T> run(callback: ResultCallback<T>, block: () -> T?) {
        val result = try {
            block()
        } catch (e: Exception) {
            return callback.onFailure(DefaultMposError(e))
        }
        callback.onSuccess(result)
    }

    override fun storeConfiguration(configuration: Configuration, callback: ResultCallback<Void>) = run(callback) {
        // Any configuration that isn't an AbstractConfiguration throws here and so ends in
        // onFailure.
        val config = configuration as AbstractConfiguration
        // Old entries are deleted first because entries are keyed by position: storing two
        // accessories over three would otherwise leave the third one behind.
        store.deleteAll(WHITELIST)
        config.whitelistAccessories.orEmpty().forEachIndexed { index, it ->
            store.put(WHITELIST, index.toString(), mapOf("serialNumber" to it.serialNumber, "type" to it.type?.name, "status" to it.status))
        }
        store.put(MERCHANT, "details", mapOf("details" to config.merchantDetails?.toString()))
        null
    }

    override fun loadConfiguration(callback: ResultCallback<Configuration>) = run(callback) {
        // Without merchant details nothing was stored, and the callback gets null.
        val merchant = store.getAll(MERCHANT).firstOrNull()
        if (merchant == null) null else OfflineConfiguration().apply {
            whitelistAccessories = store.getAll(WHITELIST).map {
                // The type is found by name, and a stored name that no enum constant has, or no
                // name at all, gives a null type.
                WhitelistAccessory(it["serialNumber"] as String?, AccessoryType.values().firstOrNull { type -> type.name == it["type"] }, it["status"] as String?)
            }.toSet()
            merchantDetails = merchant["details"]
        }
    }

    override fun deleteConfigurations(callback: ResultCallback<Void>) = run(callback) {
        store.deleteAll(WHITELIST)
        store.deleteAll(MERCHANT)
        null
    }

    override fun storeTransaction(transaction: Transaction, callback: ResultCallback<Void>) = run(callback) {
        store.put(TRANSACTION, transaction.identifier, mapOf(
            "identifier" to transaction.identifier,
            "amount" to transaction.amount?.toPlainString(),
            "currency" to transaction.currency?.name,
            "type" to transaction.type?.name,
            "status" to transaction.status?.name,
            "referencedTransactionIdentifier" to (transaction as? DefaultTransaction)?.referencedTransactionIdentifier,
            "stored" to dateFormat.format(Date())
        ))
        null
    }

    override fun getTransactions(callback: ResultCallback<List<Transaction>>) = run(callback) {
        // The order is that of the formatted text. It follows storing time only where dateFormat's
        // output sorts that way, as a year-first pattern does.
        store.getAll(TRANSACTION).sortedBy { it["stored"] as String? }.map {
            // A record without currency or type throws here, and the whole read then ends in
            // onFailure. A missing amount or status stays null.
            DefaultTransaction((it["amount"] as String?)?.let(::BigDecimal), Currency.valueOf(it["currency"] as String),
                TransactionType.valueOf(it["type"] as String), TransactionMode.OFFLINE).apply {
                identifier = it["identifier"] as String?
                status = (it["status"] as String?)?.let(TransactionStatus::valueOf)
                referencedTransactionIdentifier = it["referencedTransactionIdentifier"] as String?
            }
        }
    }

    override fun deleteTransactions(callback: ResultCallback<Void>) = run(callback) {
        store.deleteAll(TRANSACTION)
        null
    }

    override fun deleteTransactions(identifiers: List<String>, callback: ResultCallback<Void>) = run(callback) {
        // Identifiers with no stored document are skipped.
        identifiers.forEach { store.delete(TRANSACTION, it) }
        null
    }

    override fun storeMetrics(metrics: List<String>, callback: ResultCallback<Void>) = run(callback) {
        // Each entry gets a random id, so equal entries are kept as separate documents.
        metrics.forEach { store.put(METRICS, java.util.UUID.randomUUID().toString(), mapOf("entry" to it, "stored" to dateFormat.format(Date()))) }
        null
    }

    override fun getMetrics(callback: ResultCallback<List<String>>) = run(callback) {
        // Records whose entry isn't present are dropped.
        store.getAll(METRICS).sortedBy { it["stored"] as String? }.mapNotNull { it["entry"] as String? }
    }

    override fun deleteMetrics(callback: ResultCallback<Void>) = run(callback) {
        store.deleteAll(METRICS)
        null
    }

    private companion object {
        const val TRANSACTION = "transaction"
        const val METRICS = "metrics"
        const val WHITELIST = "whitelist"
        const val MERCHANT = "merchant"
    }
}
