/*
 * Declares the server calls of a transaction: register, lookup, authorize, abort, capture, refund,
 * tip adjust and incremental authorization. It also declares the batch submission of stored
 * transactions, configuration synchronization, metrics and profiler persistence. Every call
 * returns nothing and reports through its listener or ResultCallback.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.accessories.AccessoryDetails;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.provider.configuration.Configuration;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.AbortReason;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.parameters.TransactionParameters;

import java.util.List;
import java.util.Locale;

/**
 * Runs the server side of transactions: register, authorize, abort, the follow-up operations, the
 * offline batch, metrics and the offline configuration.
 */
public interface TransactionProcessor2 {
    /**
     * The register result arrives in TransactionRegisterListener, together with the accessory's
     * additional capabilities.
     */
    void register(TransactionParameters transactionParameters, AccessoryDetails accessoryDetails, TransactionRegisterListener listener);

    void lookupWithSessionIdentifier(String sessionIdentifier, String accessorySerialNumber, TransactionLookupListener listener);

    void authorize(DefaultTransaction transaction, Locale locale, TransactionAuthorizationListener listener);

    /**
     * This abort overload works from a session identifier and an abort reason, with no transaction
     * object.
     */
    void abort(String sessionIdentifier, AbortReason abortReason, TransactionAbortListener listener);

    /**
     * This overload aborts a transaction object and takes a locale instead of a reason.
     */
    void abort(Transaction transaction, Locale locale, TransactionAbortListener listener);

    void capture(TransactionParameters transactionParameters, Locale locale, TransactionCaptureListener listener);

    void refund(TransactionParameters transactionParameters, Locale locale, RefundListener listener);

    /**
     * Same listener type as refund, with only the method name telling the two apart.
     */
    void refundWithoutCard(TransactionParameters transactionParameters, Locale locale, RefundListener listener);

    void tipAdjust(TransactionParameters transactionParameters, Locale locale, TipAdjustListener listener);

    void incrementalAuthorization(TransactionParameters transactionParameters, Locale locale, IncrementalAuthorizationListener listener);

    /**
     * The callback receives a list of strings for the submitted batch.
     */
    void submitTransactions(List<Transaction> transactions, ResultCallback<List<String>> callback);

    void synchronizeConfiguration(Locale locale, ResultCallback<Configuration> callback);

    void submitMetrics(List<String> metrics, ResultCallback<Void> callback);

    /**
     * Reports to a success/failure listener typed on this processor.
     */
    void persistProfiler(GenericOperationSuccessFailureListener<TransactionProcessor2, Void> listener);
}
