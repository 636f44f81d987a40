/*
 * Front end for offline payments. It creates transaction processes through
 * TransactionProcessFactory.createOffline and starts them. It passes batch submission and the
 * deletion of stored transactions and configurations on to the DefaultProvider. The three storage
 * operations share one guard, assertNoProcessOngoing, which consults ProcessTracker; the two
 * process-starting methods do not consult it. Batch submission is wrapped in a profiler
 * measurement that begins before the provider call and ends in its callback.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposRuntimeException;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.provider.listener.SubmitTransactionsBatchListener;
import io.mpos.shared.transactionprovider.ProcessTracker;
import io.mpos.transactionprovider.BasicTransactionProcessListener;
import io.mpos.transactionprovider.StartableTransactionProcess;
import io.mpos.transactionprovider.TransactionProcess;
import io.mpos.transactionprovider.TransactionProcessWithRegistrationListener;
import io.mpos.transactionprovider.offline.OfflineModule;
import io.mpos.transactions.parameters.TransactionParameters;

/**
 * Offline transactions and the management of what is stored for them. Stored data can only be
 * submitted or deleted while no transaction process runs.
 */
public class OfflineModuleImpl implements OfflineModule {
    private final DefaultProvider provider;
    private final ProcessTracker processTracker;
    private final TransactionProcessFactory transactionProcessFactory;
    private final Profiler profiler;

    public OfflineModuleImpl(DefaultProvider provider, ProcessTracker processTracker, TransactionProcessFactory transactionProcessFactory, Profiler profiler) {
        this.provider = provider;
        this.processTracker = processTracker;
        this.transactionProcessFactory = transactionProcessFactory;
        this.profiler = profiler;
    }

    @Override
    public TransactionProcess startTransaction(TransactionParameters transactionParameters, AccessoryParameters accessoryParameters, TransactionProcessWithRegistrationListener listener) {
        // The caller receives a process that is already started and never needs to call start
        // itself.
        StartableTransactionProcess process = transactionProcessFactory.createOffline(transactionParameters, accessoryParameters, listener);
        process.start();
        return process;
    }

    @Override
    public TransactionProcess amendTransaction(TransactionParameters transactionParameters, BasicTransactionProcessListener listener) {
        // Works like startTransaction but without accessory parameters, using the factory overload
        // that takes a BasicTransactionProcessListener.
        StartableTransactionProcess process = transactionProcessFactory.createOffline(transactionParameters, listener);
        process.start();
        return process;
    }

    @Override
    public void submitTransactionsBatch(final SubmitTransactionsBatchListener listener) {
        // Throws before the profiler measurement begins, so a refused submission leaves no
        // measurement open.
        assertNoProcessOngoing();
        profiler.beginMeasurement(Profiler.Category.TRANSACTION_PROVIDER_SUBMIT_TRANSACTIONS_PROCESS, "submitting offline transactions");
        // The measurement ends before the listener is told, recording the identifier count on
        // success or the error text on failure. The listener then receives the identifiers and the
        // error as given.
        provider.submitTransactionsBatch((transactionIdentifiers, error) -> {
            if (error == null) {
                profiler.endMeasurement(Profiler.Category.TRANSACTION_PROVIDER_SUBMIT_TRANSACTIONS_PROCESS, "submitted " + transactionIdentifiers.size() + " offline transactions");
            } else {
                profiler.endMeasurementWithError(Profiler.Category.TRANSACTION_PROVIDER_SUBMIT_TRANSACTIONS_PROCESS, error.toString());
            }
            listener.onSubmitTransactionsBatchCompleted(transactionIdentifiers, error);
        });
    }

    @Override
    public void deleteStoredTransactions(ResultCallback<Void> callback) {
        assertNoProcessOngoing();
        provider.deleteStoredTransactions(callback);
    }

    @Override
    public void deleteStoredConfigurations(ResultCallback<Void> callback) {
        assertNoProcessOngoing();
        provider.deleteStoredConfigurations(callback);
    }

    /**
     * Refuses synchronously with an MposRuntimeException of type TRANSACTION_BUSY rather than
     * through the listener or callback, so callers must catch it.
     */
    private void assertNoProcessOngoing() {
        if (processTracker.isOngoing()) {
            throw new MposRuntimeException(ErrorType.TRANSACTION_BUSY, "A process is ongoing!");
        }
    }
}
