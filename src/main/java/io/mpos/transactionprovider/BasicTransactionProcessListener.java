package io.mpos.transactionprovider;

import io.mpos.transactions.Transaction;

/**
 * Progress and end of a transaction process; onCompleted is called once.
 */
public interface BasicTransactionProcessListener {
    /**
     * This can be called many times. The transaction can still be null here, because a process has
     * none until it is created or looked up.
     */
    void onStatusChanged(TransactionProcess process, Transaction transaction, TransactionProcessDetails details);

    void onCompleted(TransactionProcess process, Transaction transaction, TransactionProcessDetails details);
}
