package io.mpos.shared.transactions.actionsupport;

import io.mpos.transactions.Transaction;
import io.mpos.transactions.actionsupport.TransactionActionSupport;

/**
 * The transaction whose original and converted amounts the cardholder chooses between.
 */
public class DefaultDccSelectionTransactionActionSupport implements TransactionActionSupport {

    /**
     * Holds the transaction itself, so its amounts are read as they are at the time of reading.
     */
    private final Transaction mTransaction;

    public DefaultDccSelectionTransactionActionSupport(Transaction transaction) {
        mTransaction = transaction;
    }

    public Transaction getTransaction() {
        return mTransaction;
    }
}
