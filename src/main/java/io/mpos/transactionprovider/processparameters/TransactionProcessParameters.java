package io.mpos.transactionprovider.processparameters;

/**
 * Extra steps a transaction process runs, such as asking for a tip.
 */
public interface TransactionProcessParameters {
}
