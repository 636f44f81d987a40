package io.mpos.provider.listener;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.parameters.TransactionParameters;

/**
 * Results of a refund; on failure either the error or the transaction may be null.
 */
public interface RefundTransactionListener {
    void onRefundTransactionApproved(Transaction transaction);

    /**
     * A decline is an outcome with a transaction, apart from failure, which also carries the
     * parameters.
     */
    void onRefundTransactionDeclined(Transaction transaction);

    void onRefundTransactionFailure(TransactionParameters transactionParameters, MposError error, Transaction transaction);
}
