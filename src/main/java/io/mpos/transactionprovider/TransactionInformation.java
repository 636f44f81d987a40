package io.mpos.transactionprovider;

/**
 * What an accessory shows about the running transaction.
 */
public interface TransactionInformation {
}
