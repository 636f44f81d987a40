package io.mpos.provider.listener;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.parameters.TransactionParameters;

/**
 * Results of an incremental authorization; the transaction may be null on failure.
 */
public interface IncrementalAuthorizationTransactionListener {
    void onIncrementalAuthorizationTransactionApproved(TransactionParameters transactionParameters, Transaction transaction);

    /**
     * Unlike approval, failure passes the error and the transaction, so callers must null-check
     * the transaction.
     */
    void onIncrementalAuthorizationTransactionFailure(TransactionParameters transactionParameters, MposError error, Transaction transaction);
}
