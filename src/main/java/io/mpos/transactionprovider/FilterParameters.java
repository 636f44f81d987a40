package io.mpos.transactionprovider;

/**
 * Which transactions a query returns.
 */
public interface FilterParameters {
}
