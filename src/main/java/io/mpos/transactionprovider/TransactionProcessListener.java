package io.mpos.transactionprovider;

/**
 * Listener of a transaction process that runs on an accessory.
 */
public interface TransactionProcessListener extends BasicTransactionProcessListener {
}
