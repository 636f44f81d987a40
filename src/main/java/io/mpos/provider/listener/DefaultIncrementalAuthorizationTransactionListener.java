/*
 * Listens for incremental-authorization results and completes one transaction process. Each
 * callback first checks that the result's parameters equal the ones this listener was built with,
 * and ignores any other result. A matching approval updates the status handler with the
 * transaction and the approved state. A matching failure reports the error with its retryable
 * flag. Both then close the profiler measurement, persist it, finish the status handler, and
 * unregister from the provider and the process tracker.
 */
package io.mpos.provider.listener;

import io.mpos.core.common.obfuscated.TransactionParametersConverter;
import io.mpos.core.common.obfuscated.MposErrorInspector;
import io.mpos.core.common.obfuscated.TransactionProcessStatusHandler;
import io.mpos.errors.MposError;
import io.mpos.provider.Provider;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.transactionprovider.ProcessTracker;
import io.mpos.transactionprovider.TransactionProcessDetailsState;
import io.mpos.transactionprovider.TransactionProcessDetailsStateDetails;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionType;
import io.mpos.transactions.parameters.TransactionParameters;

public class DefaultIncrementalAuthorizationTransactionListener implements IncrementalAuthorizationTransactionListener {

    private final TransactionProcessStatusHandler statusHandler;
    private final TransactionParameters transactionParameters;
    private final Profiler profiler;
    private final Provider provider;
    private final ProcessTracker processTracker;

    public DefaultIncrementalAuthorizationTransactionListener(final TransactionProcessStatusHandler statusHandler,
                                                   final TransactionParameters transactionParameters,
                                                   final Profiler profiler,
                                                   final Provider provider,
                                                   final ProcessTracker processTracker) {

        this.statusHandler = statusHandler;
        this.transactionParameters = transactionParameters;
        this.profiler = profiler;
        this.provider = provider;
        this.processTracker = processTracker;
    }

    /**
     * The profiler message includes the transaction status when a transaction is present, and says
     * no transaction otherwise, so a failure with a null transaction still completes.
     */
    private void complete(final Transaction transaction) {
        String message = "completed without transaction";
        if (transaction != null) {
            message = "completed transaction with result : " + transaction.getStatus();
        }
        this.profiler.endMeasurement(Profiler.Category.TRANSACTION_PROVIDER_TRANSACTION_PROCESS, message);
        this.profiler.persistFromTriggerSource(Profiler.TriggerSource.TRANSACTION_PROVIDER);

        this.statusHandler.finish();
        // Runs last, after the status handler has finished, so the ongoing-process count and
        // listener registration are released only once the outcome is reported.
        teardown();
    }

    /**
     * Decrements the tracker's count of non-card processes and unregisters this listener, so later
     * callbacks no longer reach it. Each matching callback runs this once.
     */
    private void teardown() {
        processTracker.decrementNonCardProcessOngoing();
        provider.removeIncrementalAuthorizationTransactionListener(this);
    }

    @Override
    public void onIncrementalAuthorizationTransactionApproved(TransactionParameters transactionParameters, Transaction transaction) {
        // Matching relies on `TransactionParameters.equals`. A result for a different parameter
        // set leaves the handler, profiler and registration untouched.
        if (this.transactionParameters.equals(transactionParameters)) {
            statusHandler.updateTransaction(transaction);
            statusHandler.updateDetailsState(TransactionProcessDetailsState.APPROVED, TransactionProcessDetailsStateDetails.APPROVED, TransactionType.INCREMENTAL_AUTHORIZATION);
            this.complete(transaction);
        }
    }

    @Override
    public void onIncrementalAuthorizationTransactionFailure(TransactionParameters transactionParameters, MposError error, Transaction transaction) {
        if (this.transactionParameters.equals(transactionParameters)) {
            // Whether the error is retryable is decided from the error alone and passed to the
            // handler together with the parameters converted for the status handler.
            final boolean retryable = MposErrorInspector.isRetryable(error);
            statusHandler.failWithError(error, retryable, TransactionParametersConverter.fromParameters(transactionParameters));
            this.complete(transaction);
        }
    }

}
