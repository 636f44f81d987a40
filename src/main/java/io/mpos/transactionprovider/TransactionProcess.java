package io.mpos.transactionprovider;

import io.mpos.transactions.Transaction;

/**
 * A running transaction job; the transaction is null until it is created or looked up.
 */
public interface TransactionProcess {
    Transaction getTransaction();

    TransactionProcessDetails getDetails();

    /**
     * This only asks for an abort. The final state arrives through the listener.
     */
    boolean requestAbort();
}
