package io.mpos.core.common.obfuscated;

import io.mpos.errors.MposError;
import io.mpos.paymentdetails.PaymentDetails;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.actionsupport.TransactionActionSupport;

/**
 * Outcome of a payment workflow. The last four only matter to callers that can detect the card
 * again, so they do nothing by default.
 */
public interface PaymentWorkflowListener {

    /**
     * Each of these four outcomes is abstract and must be implemented; the failure is the only one
     * that also carries the error.
     */
    void onTransactionApproved(Transaction transaction);

    void onTransactionDeclined(Transaction transaction);

    void onTransactionAborted(Transaction transaction);

    void onTransactionFailure(Transaction transaction, MposError error);

    /**
     * Empty by default, like the three after it, so only listeners that can detect the card again
     * need override them.
     */
    default void onTransactionActionRequired(Transaction transaction, TransactionAction action, TransactionActionSupport actionSupport) {
    }

    default void onTransactionFallback(Transaction transaction, CardDetectionState state) {
    }

    default void onTransactionAlternativeCardPresented(PaymentDetails details) {
    }

    default void onTransactionStartOver(Transaction transaction) {
    }
}
