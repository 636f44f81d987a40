package io.mpos.transactionprovider;

/**
 * Listener of an accessory transaction process that registers its transaction first.
 */
public interface TransactionProcessWithRegistrationListener extends TransactionProcessListener, BasicTransactionProcessWithRegistrationListener {
}
