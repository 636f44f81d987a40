package io.mpos.ui.paybutton.controller;

import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactionprovider.TransactionProcess;
import io.mpos.transactionprovider.TransactionProcessWithRegistrationListener;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.parameters.TransactionParameters;
import io.mpos.ui.shared.MposUi;

/**
 * Starts the payment screens' transactions through MposUi's transaction provider, on the
 * configured accessory, and keeps the last process started so the screens can ask whether it can
 * be aborted and abort it.
 */
public class StatefulTransactionProviderProxy {

    private static final StatefulTransactionProviderProxy INSTANCE = new StatefulTransactionProviderProxy();

    /**
     * Only the last process started is kept. Starting another replaces it, so the earlier one can
     * no longer be aborted through this proxy.
     */
    private TransactionProcess mTransactionProcess;

    public static StatefulTransactionProviderProxy getInstance() {
        return INSTANCE;
    }

    /**
     * True only while the process's transaction exists and its workflow can still abort it, which
     * is what TransactionProcess.requestAbort needs.
     */
    public boolean paymentCanBeAborted() {
        // The transaction is null until the process creates it, and no process means no
        // transaction.
        Transaction transaction = mTransactionProcess != null ? mTransactionProcess.getTransaction() : null;
        // instanceof is false for null, so a null transaction gives false without a separate
        // check.
        return transaction instanceof DefaultTransaction && ((DefaultTransaction) transaction).canBeAborted();
    }

    public boolean requestAbort() {
        // False when no process has been started.
        return mTransactionProcess != null && mTransactionProcess.requestAbort();
    }

    public void startTransaction(TransactionParameters transactionParameters, TransactionProcessWithRegistrationListener listener) {
        MposUi mposUi = MposUi.getInitializedInstance();
        // The accessory comes from MposUi's configuration, so callers pass none.
        mTransactionProcess = mposUi.getTransactionProvider().startTransaction(transactionParameters,
                mposUi.getConfiguration().getTerminalParameters(), listener);
    }
}
