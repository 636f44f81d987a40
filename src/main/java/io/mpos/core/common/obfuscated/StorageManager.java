package io.mpos.core.common.obfuscated;

/** Gives the stores for offline configuration, offline transactions and metrics. */
public interface StorageManager {
    /**
     * Offline configuration goes through this store, as ReceiptFactory implements it.
     */
    OfflineStorage getOfflineStorage();

    TransactionStorage getTransactionStorage();

    MetricsStorage getMetricsStorage();

    void clearCachedTransactions();
}
