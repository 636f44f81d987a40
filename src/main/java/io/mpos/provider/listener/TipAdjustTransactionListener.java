/*
 * Callback pair for a tip adjustment; both methods carry TransactionParameters, and only approval
 * also delivers the resulting Transaction.
 */
package io.mpos.provider.listener;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.parameters.TransactionParameters;

/**
 * Results of adjusting the tip of a transaction.
 */
public interface TipAdjustTransactionListener {
    void onTipAdjustTransactionApproved(TransactionParameters transactionParameters, Transaction transaction);

    void onTipAdjustTransactionFailure(TransactionParameters transactionParameters, MposError error);
}
