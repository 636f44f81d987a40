package io.mpos.transactionprovider;

import io.mpos.transactions.Transaction;

/**
 * Also told when the transaction has been registered and has its identifiers.
 */
public interface BasicTransactionProcessWithRegistrationListener extends BasicTransactionProcessListener {
    /**
     * Called once the transaction is registered, so its identifiers can be read from here on.
     */
    void onRegistered(TransactionProcess process, Transaction transaction);
}
