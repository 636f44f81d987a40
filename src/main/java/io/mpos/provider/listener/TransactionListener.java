/*
 * Callbacks for a started transaction: four outcome callbacks (approved, declined, aborted,
 * failure), onTransactionActionRequired carrying a TransactionAction with its
 * TransactionActionSupport, and a separate pair that reports whether an abort request succeeded.
 */
package io.mpos.provider.listener;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.actionsupport.TransactionActionSupport;

/**
 * Results of a started transaction and of aborting it.
 */
public interface TransactionListener {
    void onTransactionApproved(Transaction transaction);

    void onTransactionDeclined(Transaction transaction);

    void onTransactionAborted(Transaction transaction);

    void onTransactionFailure(Transaction transaction, MposError error);

    void onTransactionActionRequired(Transaction transaction, TransactionAction action, TransactionActionSupport support);

    void onTransactionAbortSuccess(Transaction transaction);

    void onTransactionAbortFailure(Transaction transaction, MposError error);
}
