package io.mpos.transactions;

/**
 * Whether a transaction is processed by the backend or stored for a later batch.
 */
public enum TransactionMode {
    ONLINE,
    /**
     * Offline transactions wait for OfflineModule.submitTransactionsBatch.
     */
    OFFLINE
}
