package io.mpos.transactionprovider;

/**
 * The transaction side of a transaction provider.
 */
public interface TransactionModule {
}
