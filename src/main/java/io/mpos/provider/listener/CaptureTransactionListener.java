/*
 * Both callbacks pass back the parameters the capture was asked with; a failure carries no
 * Transaction, unlike an incremental authorization failure.
 */
package io.mpos.provider.listener;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.parameters.TransactionParameters;

/**
 * Results of capturing a transaction.
 */
public interface CaptureTransactionListener {
    void onCaptureTransactionApproved(TransactionParameters transactionParameters, Transaction transaction);

    void onCaptureTransactionFailure(TransactionParameters transactionParameters, MposError error);
}
