package io.mpos.transactionprovider.offline;

/**
 * Whether the synchronized configuration allows offline transactions.
 */
public enum OfflineModuleStatus {
    ENABLED,
    DISABLED
}
