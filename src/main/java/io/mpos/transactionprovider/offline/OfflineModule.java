/*
 * Declares the offline entry points: two calls return a TransactionProcess, and three take only a
 * listener or callback that reports when they end. Starting needs accessory parameters and a
 * listener that also hears registration, while amending takes only transaction parameters and a
 * basic listener. The two delete calls take a ResultCallback typed Void, so they report completion
 * with no value.
 */
package io.mpos.transactionprovider.offline;

import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.core.common.obfuscated.ResultCallback;
import io.mpos.shared.provider.listener.SubmitTransactionsBatchListener;
import io.mpos.transactionprovider.BasicTransactionProcessListener;
import io.mpos.transactionprovider.TransactionProcess;
import io.mpos.transactionprovider.TransactionProcessWithRegistrationListener;
import io.mpos.transactions.parameters.TransactionParameters;

/**
 * Runs transactions without the backend and submits them later as one batch.
 */
public interface OfflineModule {
    TransactionProcess startTransaction(TransactionParameters transactionParameters, AccessoryParameters accessoryParameters, TransactionProcessWithRegistrationListener listener);

    TransactionProcess amendTransaction(TransactionParameters transactionParameters, BasicTransactionProcessListener listener);

    void submitTransactionsBatch(SubmitTransactionsBatchListener listener);

    void deleteStoredTransactions(ResultCallback<Void> listener);

    void deleteStoredConfigurations(ResultCallback<Void> listener);
}
