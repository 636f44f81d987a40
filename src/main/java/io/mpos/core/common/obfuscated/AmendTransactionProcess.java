/*
 * Runs one amend request through the provider and reports it through the status handler. start
 * counts a non-card process, opens a profiler measurement and marks the details PROCESSING. It
 * then registers a listener and calls the matching provider operation. The provider's callbacks,
 * filtered to this request, lead to approved or failed, and both end in complete, which
 * unregisters the listeners, closes the measurement, lowers the count and finishes the status.
 * Incremental authorizations use their own listener instead of ProviderEvents and are completed
 * outside this class.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.provider.listener.CaptureTransactionListener;
import io.mpos.provider.listener.DefaultIncrementalAuthorizationTransactionListener;
import io.mpos.provider.listener.RefundTransactionListener;
import io.mpos.provider.listener.TipAdjustTransactionListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactionprovider.ProcessTracker;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactionprovider.BasicTransactionProcessListener;
import io.mpos.transactionprovider.StartableTransactionProcess;
import io.mpos.transactionprovider.TransactionProcessDetails;
import io.mpos.transactionprovider.TransactionProcessDetailsState;
import io.mpos.transactionprovider.TransactionProcessDetailsStateDetails;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionType;
import io.mpos.transactions.parameters.TransactionParameters;

import java.util.Objects;

/**
 * Changes an existing transaction without a card, chosen by the parameters: an incremental
 * authorization or a refund by their type; of the charge parameters naming a referenced
 * transaction, those of a tip adjust adjust its tip and the others capture it, their amount if
 * they have one. Offline, only a refund is made; the others are refused. It cannot be aborted.
 */
public class AmendTransactionProcess implements StartableTransactionProcess {
    private final DefaultProvider provider;
    private final ProcessTracker processTracker;
    private final Profiler profiler;
    private final TransactionParameters parameters;
    /**
     * Set by the caller; decides which provider operations start may use.
     */
    private final boolean offline;
    /**
     * Built with the listener; getTransaction and getDetails read from it.
     */
    private final TransactionProcessStatusHandler status;
    /**
     * One object is registered for whichever of capture, tip adjust or refund start picks, and
     * complete removes it from all three lists.
     */
    private final ProviderEvents events = new ProviderEvents();

    AmendTransactionProcess(DefaultProvider provider, ProcessTracker processTracker, Profiler profiler, TransactionParameters parameters, boolean offline, BasicTransactionProcessListener listener) {
        this.provider = provider;
        this.processTracker = processTracker;
        this.profiler = profiler;
        this.parameters = parameters;
        this.offline = offline;
        this.status = new TransactionProcessStatusHandler(this, listener);
    }

    @Override
    public void start() {
        // Lowered again in complete, which the offline refusal and each result path of
        // ProviderEvents reach.
        processTracker.incrementNonCardProcessOngoing();
        profiler.beginMeasurement(Profiler.Category.TRANSACTION_PROVIDER_TRANSACTION_PROCESS, "starting amend transaction process");
        status.updateDetailsState(TransactionProcessDetailsState.PROCESSING, TransactionProcessDetailsStateDetails.PROCESSING, parameters.getType());
        // Branch order decides the routing: an incremental authorization made offline falls
        // through to the offline refusal, while a refund is accepted both ways. For example, a
        // REFUND offline calls refundTransactionOffline, and any other type offline fails with
        // SDK_FEATURE_NOT_ENABLED.
        if (!offline && parameters.getType() == TransactionType.INCREMENTAL_AUTHORIZATION) {
            // This listener completes the process and unregisters itself.
            provider.addIncrementalAuthorizationTransactionListener(new DefaultIncrementalAuthorizationTransactionListener(status, parameters, profiler, provider, processTracker));
            provider.incrementalAuthorizationTransaction(parameters);
        } else if (parameters.getType() == TransactionType.REFUND) {
            // The listener is added before the provider call, so a result delivered during that
            // call still finds it.
            provider.addRefundTransactionListener(events);
            if (offline) {
                provider.refundTransactionOffline(parameters);
            } else {
                provider.refundTransactionWithoutCard(parameters);
            }
        } else if (offline) {
            // Refused at once: failed runs complete inside start, and with no transaction given,
            // the failure carries one built from the parameters.
            failed(new DefaultMposError(ErrorType.SDK_FEATURE_NOT_ENABLED, "only refunds are available offline"), null);
        } else if (!parameters.isTipAdjust()) {
            provider.addCaptureTransactionListener(events);
            provider.captureTransaction(parameters);
        } else {
            provider.addTipAdjustTransactionListener(events);
            provider.tipAdjustTransaction(parameters);
        }
    }

    @Override
    public Transaction getTransaction() {
        return status.getTransaction();
    }

    @Override
    public TransactionProcessDetails getDetails() {
        return status.getDetails();
    }

    @Override
    public boolean requestAbort() {
        return false;
    }

    private void approved(Transaction transaction) {
        // The provider's transaction replaces the one held, and the details state takes that
        // transaction's type.
        status.updateTransaction(transaction);
        status.updateDetailsState(TransactionProcessDetailsState.APPROVED, TransactionProcessDetailsStateDetails.APPROVED, transaction.getType());
        complete();
    }

    private void failed(MposError error, Transaction transaction) {
        // A declined refund arrives as a transaction with DECLINED status and no error, and
        // becomes a DECLINED result rather than a failure.
        if (transaction != null && transaction.getStatus() == TransactionStatus.DECLINED) {
            status.updateTransaction(transaction);
            status.updateDetailsState(TransactionProcessDetailsState.DECLINED, TransactionProcessDetailsStateDetails.DECLINED, transaction.getType());
        } else {
            // Whether the failure is retryable is judged from the error; when the provider gave no
            // transaction, one is built from the parameters so the listener still gets one.
            status.failWithError(error, MposErrorInspector.isRetryable(error), transaction != null ? transaction : TransactionParametersConverter.fromParameters(parameters));
        }
        complete();
    }

    private void complete() {
        // All three are removed whichever was added, so this needs no record of the branch start
        // took.
        provider.removeCaptureTransactionListener(events);
        provider.removeTipAdjustTransactionListener(events);
        provider.removeRefundTransactionListener(events);
        Transaction transaction = status.getTransaction();
        // Logs the final status, or a fixed note when the status handler holds no transaction.
        profiler.endMeasurement(Profiler.Category.TRANSACTION_PROVIDER_TRANSACTION_PROCESS, transaction == null ? "completed without transaction" : "completed transaction with result : " + transaction.getStatus());
        profiler.persistFromTriggerSource(Profiler.TriggerSource.TRANSACTION_PROVIDER);
        processTracker.decrementNonCardProcessOngoing();
        status.finish();
    }

    /**
     * Only the provider's results for these parameters count; a refund result carries no
     * parameters when it succeeded, so it is matched by the referenced transaction.
     */
    private class ProviderEvents implements CaptureTransactionListener, TipAdjustTransactionListener, RefundTransactionListener {

        @Override
        public void onCaptureTransactionApproved(TransactionParameters transactionParameters, Transaction transaction) {
            // Matched by equals on the parameters, so results for other processes on the shared
            // provider are passed over.
            if (parameters.equals(transactionParameters)) {
                approved(transaction);
            }
        }

        @Override
        public void onCaptureTransactionFailure(TransactionParameters transactionParameters, MposError error) {
            if (parameters.equals(transactionParameters)) {
                failed(error, null);
            }
        }

        @Override
        public void onTipAdjustTransactionApproved(TransactionParameters transactionParameters, Transaction transaction) {
            if (parameters.equals(transactionParameters)) {
                approved(transaction);
            }
        }

        @Override
        public void onTipAdjustTransactionFailure(TransactionParameters transactionParameters, MposError error) {
            if (parameters.equals(transactionParameters)) {
                failed(error, null);
            }
        }

        @Override
        public void onRefundTransactionApproved(Transaction transaction) {
            if (isOwnRefund(transaction)) {
                approved(transaction);
            }
        }

        @Override
        public void onRefundTransactionDeclined(Transaction transaction) {
            if (isOwnRefund(transaction)) {
                // A decline carries no error, so failed depends on the DECLINED status to report
                // it.
                failed(null, transaction);
            }
        }

        @Override
        public void onRefundTransactionFailure(TransactionParameters transactionParameters, MposError error, Transaction transaction) {
            if (parameters.equals(transactionParameters)) {
                // A failed refund still carries parameters to match, and any transaction it brings
                // is what failed then uses.
                failed(error, transaction);
            }
        }

        private boolean isOwnRefund(Transaction transaction) {
            // Only a DefaultTransaction can expose the referenced identifier, so any other
            // Transaction does not match; Objects.equals also matches when both identifiers are
            // null.
            return transaction instanceof DefaultTransaction && Objects.equals(((DefaultTransaction) transaction).getReferencedTransactionIdentifier(), parameters.getReferencedTransactionIdentifier());
        }
    }
}
