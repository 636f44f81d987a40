/*
 * A single-use process that drives the provider asynchronously. One ProviderEvents object
 * subscribes to the provider's listener interfaces, and a bus listener follows state changes; the
 * process reacts to these callbacks instead of waiting. Provider listeners are shared with other
 * processes, so each callback is filtered by accessory identity, session identifier or transaction
 * identity. The status handler owns the current transaction and details. complete releases the
 * tracker count and finishes the handler once, after any disconnect.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.provider.listener.AccessoryConnectListener;
import io.mpos.provider.listener.AccessoryDisconnectListener;
import io.mpos.provider.listener.LookupTransactionListener;
import io.mpos.provider.listener.RegisterTransactionListener;
import io.mpos.provider.listener.TransactionListener;
import io.mpos.shared.events.Bus;
import io.mpos.shared.events.BusProvider;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.events.providercomponent.TransactionStateChangedBusEvent;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactionprovider.ProcessTracker;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactionprovider.BasicTransactionProcessListener;
import io.mpos.transactionprovider.BasicTransactionProcessWithRegistrationListener;
import io.mpos.transactionprovider.StartableTransactionProcess;
import io.mpos.transactionprovider.TransactionProcessDetails;
import io.mpos.transactionprovider.TransactionProcessDetailsState;
import io.mpos.transactionprovider.TransactionProcessDetailsStateDetails;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.TransactionState;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.account.AccountParameters;
import io.mpos.transactions.actionsupport.TransactionActionSupport;
import io.mpos.transactions.parameters.TransactionParameters;

/**
 * Runs one transaction through the provider: connects to the accessory (when given), registers the
 * transaction (or looks it up by its session identifier, failing when it has already run), starts
 * it on the accessory or with the account, reports each step (and each state its transaction moves
 * to while it runs, such as awaiting the card), disconnects and completes with the final transaction.
 */
public class TransactionProcessImpl implements StartableTransactionProcess {
    private final DefaultProvider provider;
    private final ProcessTracker processTracker;
    private final Profiler profiler;
    private final TransactionParameters transactionParameters;
    private final String sessionIdentifier;
    private final AccessoryParameters accessoryParameters;
    private final AccountParameters accountParameters;
    private final boolean offline;
    private final BasicTransactionProcessListener listener;
    /**
     * Holds the current transaction. Several callbacks treat a null transaction as meaning the
     * process has not yet registered or looked one up.
     */
    private final TransactionProcessStatusHandler status;
    /**
     * One object serves as all five provider listener types, so adding and removing it stays
     * symmetric.
     */
    private final ProviderEvents events = new ProviderEvents();
    /**
     * This bus listener only refreshes the details; it never ends the process.
     */
    private final Bus.Listener stateChanges = event -> {
        // Identity, not equals: only the exact transaction object this process holds counts.
        if (event instanceof TransactionStateChangedBusEvent && ((TransactionStateChangedBusEvent) event).getTransaction() == getTransaction()) {
            // AWAITING_CARD maps to the card presentation detail, and every other state shows
            // plain PROCESSING.
            update(TransactionProcessDetailsState.PROCESSING, ((TransactionStateChangedBusEvent) event).getState() == TransactionState.AWAITING_CARD
                    ? TransactionProcessDetailsStateDetails.PROCESSING_WAITING_FOR_CARD_PRESENTATION : TransactionProcessDetailsStateDetails.PROCESSING);
        }
    };
    /**
     * Set from connectToAccessory and cleared when the connection fails. While set, run starts the
     * transaction on the accessory and end may disconnect it.
     */
    private Accessory accessory;
    /**
     * Guarded by this object's monitor through the synchronized complete.
     */
    private boolean completed;

    TransactionProcessImpl(DefaultProvider provider, ProcessTracker processTracker, Profiler profiler, TransactionParameters transactionParameters, String sessionIdentifier,
                           AccessoryParameters accessoryParameters, AccountParameters accountParameters, boolean offline, BasicTransactionProcessListener listener) {
        this.provider = provider;
        this.processTracker = processTracker;
        this.profiler = profiler;
        this.transactionParameters = transactionParameters;
        this.sessionIdentifier = sessionIdentifier;
        this.accessoryParameters = accessoryParameters;
        this.accountParameters = accountParameters;
        this.offline = offline;
        this.listener = listener;
        this.status = new TransactionProcessStatusHandler(this, listener);
    }

    @Override
    public synchronized void start() {
        if (accessoryParameters != null) {
            // Which counter goes up depends only on whether accessory parameters were given;
            // complete decrements the same one.
            processTracker.incrementCardProcessOngoing();
        } else {
            processTracker.incrementNonCardProcessOngoing();
        }
        profiler.beginMeasurement(Profiler.Category.TRANSACTION_PROVIDER_TRANSACTION_PROCESS, "starting transaction process");
        // All listeners are added before the connect or registration is sent, so an early reply is
        // not missed.
        provider.addAccessoryConnectListener(events);
        provider.addAccessoryDisconnectListener(events);
        provider.addRegisterTransactionListener(events);
        provider.addLookupTransactionListener(events);
        provider.addTransactionListener(events);
        BusProvider.getInstance().register(stateChanges);
        if (accessoryParameters != null) {
            update(TransactionProcessDetailsState.CONNECTING_TO_ACCESSORY, TransactionProcessDetailsStateDetails.CONNECTING_TO_ACCESSORY);
            // The returned accessory is compared by identity in the connect and disconnect
            // callbacks. start holds the monitor, so a connect callback on another thread waits
            // until this field is set.
            accessory = provider.connectToAccessory(accessoryParameters);
        } else {
            // Without an accessory there is nothing to connect, so the transaction is obtained at
            // once.
            obtainTransaction();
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

    /**
     * Possible only once the transaction's workflow can abort it (before that the provider would fail
     * the transaction); the provider reports the abort as the transaction's end.
     */
    @Override
    public boolean requestAbort() {
        Transaction transaction = status.getTransaction();
        // A null transaction also fails the instanceof test, so an abort requested before
        // registration returns false.
        if (!(transaction instanceof DefaultTransaction) || !((DefaultTransaction) transaction).canBeAborted()) {
            return false;
        }
        provider.abortTransaction(transaction);
        return true;
    }

    private void update(TransactionProcessDetailsState state, TransactionProcessDetailsStateDetails stateDetails) {
        // A process created from a session identifier has no parameters and passes a null type.
        status.updateDetailsState(state, stateDetails, transactionParameters != null ? transactionParameters.getType() : null);
    }

    private void obtainTransaction() {
        update(TransactionProcessDetailsState.INITIALIZING_TRANSACTION, TransactionProcessDetailsStateDetails.INITIALIZING_TRANSACTION);
        // The session identifier takes precedence over the offline flag, so only a new
        // registration can be offline.
        if (sessionIdentifier != null) {
            provider.lookupTransactionWithSessionIdentifier(sessionIdentifier);
        } else if (offline) {
            provider.registerTransactionOffline(transactionParameters);
        } else {
            provider.registerTransaction(transactionParameters);
        }
    }

    private void run(Transaction transaction) {
        // The transaction is stored first so that isOwn and the bus filter recognise its later
        // events.
        status.updateTransaction(transaction);
        // Only registration-aware listeners are told about the obtained transaction.
        if (listener instanceof BasicTransactionProcessWithRegistrationListener) {
            ((BasicTransactionProcessWithRegistrationListener) listener).onRegistered(this, transaction);
        }
        update(TransactionProcessDetailsState.PROCESSING, TransactionProcessDetailsStateDetails.PROCESSING);
        // A set accessory means the connection succeeded. Otherwise the transaction is executed
        // with the account parameters.
        if (accessory != null) {
            provider.startTransaction(transaction, accessory);
        } else {
            provider.executeTransaction(transaction, accountParameters);
        }
    }

    private void fail(MposError error) {
        // MposErrorInspector decides whether the error is retryable. The transaction rebuilt from
        // the parameters goes to the handler with it, or null when the process started from a
        // session identifier.
        status.failWithError(error, MposErrorInspector.isRetryable(error), transactionParameters != null ? TransactionParametersConverter.fromParameters(transactionParameters) : null);
        end();
    }

    private void end(Transaction transaction, TransactionProcessDetailsState state, TransactionProcessDetailsStateDetails stateDetails) {
        // The provider's transaction object replaces the stored one before the final state is set.
        status.updateTransaction(transaction);
        update(state, stateDetails);
        end();
    }

    /**
     * Stops listening, frees the accessory and then completes; a failed disconnect does not change
     * the result.
     */
    private void end() {
        BusProvider.getInstance().unregister(stateChanges);
        provider.removeTransactionListener(events);
        provider.removeLookupTransactionListener(events);
        provider.removeRegisterTransactionListener(events);
        // The disconnect listener stays registered, because completion waits for the disconnect
        // callback.
        provider.removeAccessoryConnectListener(events);
        // Only an accessory that is still connected is disconnected. In every other case, such as
        // after a failed connect cleared the field, completion happens at once.
        if (accessory != null && accessory.getConnectionState() == AccessoryConnectionState.CONNECTED) {
            provider.disconnectFromAccessory(accessory);
        } else {
            complete();
        }
    }

    /**
     * Runs once, even when the provider reports the disconnect twice.
     */
    private synchronized void complete() {
        // The flag is read and set under the monitor, so two disconnect callbacks on different
        // threads still complete only once.
        if (completed) {
            return;
        }
        completed = true;
        // Removed only here, once the disconnect has been answered or none was needed.
        provider.removeAccessoryDisconnectListener(events);
        if (accessoryParameters != null) {
            processTracker.decrementCardProcessOngoing();
        } else {
            processTracker.decrementNonCardProcessOngoing();
        }
        Transaction transaction = status.getTransaction();
        profiler.endMeasurement(Profiler.Category.TRANSACTION_PROVIDER_TRANSACTION_PROCESS, transaction == null ? "completed without transaction" : "completed transaction with result : " + transaction.getStatus());
        // Measurements are persisted with the transaction provider as trigger source after the end
        // is recorded.
        profiler.persistFromTriggerSource(Profiler.TriggerSource.TRANSACTION_PROVIDER);
        // finish runs last, after the tracker count has dropped and the profiler has been updated.
        status.finish();
    }

    /**
     * The provider's events; those of other accessories and transactions are ignored.
     */
    private class ProviderEvents implements AccessoryConnectListener, AccessoryDisconnectListener, RegisterTransactionListener,
            LookupTransactionListener, TransactionListener {

        @Override
        public void onAccessoryConnectSuccess(Accessory connected) {
            synchronized (TransactionProcessImpl.this) {
                // Connects of other accessories, for example those of other processes on the same
                // provider, fail this identity check and are ignored.
                if (connected == accessory) {
                    obtainTransaction();
                }
            }
        }

        @Override
        public void onAccessoryConnectFailure(MposError error) {
            synchronized (TransactionProcessImpl.this) {
                // Acts only while still connecting, with an accessory set and no transaction yet.
                // Clearing the field makes end skip the disconnect and complete at once.
                if (accessory != null && status.getTransaction() == null) {
                    accessory = null;
                    fail(error);
                }
            }
        }

        @Override
        public void onAccessoryDisconnectSuccess(Accessory disconnected) {
            // Not synchronized here, because complete itself guards against running twice.
            if (disconnected == accessory) {
                complete();
            }
        }

        @Override
        public void onAccessoryDisconnectFailure(Accessory disconnected, MposError error) {
            if (disconnected == accessory) {
                complete();
            }
        }

        @Override
        public void onTransactionRegisterSuccess(Transaction transaction) {
            // A session-lookup process ignores registrations. Once a transaction is held, any
            // later registration event is ignored too.
            if (sessionIdentifier == null && status.getTransaction() == null) {
                run(transaction);
            }
        }

        @Override
        public void onTransactionRegisterFailure(MposError error) {
            if (sessionIdentifier == null && status.getTransaction() == null) {
                fail(error);
            }
        }

        @Override
        public void onTransactionLookupWithSessionIdentifierSuccess(String identifier, Transaction transaction) {
            if (identifier.equals(sessionIdentifier) && status.getTransaction() == null) {
                // Only an INITIALIZED transaction runs. A looked-up transaction whose status is
                // APPROVED, for example, fails the process with TRANSACTION_INVALID and the
                // message "transaction is already APPROVED".
                if (transaction.getStatus() != TransactionStatus.INITIALIZED) {
                    fail(new DefaultMposError(ErrorType.TRANSACTION_INVALID, "transaction is already " + transaction.getStatus()));
                } else {
                    run(transaction);
                }
            }
        }

        @Override
        public void onTransactionLookupWithSessionIdentifierFailure(String identifier, MposError error) {
            if (identifier.equals(sessionIdentifier) && status.getTransaction() == null) {
                fail(error);
            }
        }

        /**
         * Lookups by transaction identifier play no part in this process.
         */
        @Override
        public void onTransactionLookupWithTransactionIdentifierSuccess(String identifier, Transaction transaction) {
        }

        @Override
        public void onTransactionLookupWithTransactionIdentifierFailure(String identifier, MposError error) {
        }

        /**
         * Approval, decline and abort each end the process through end, each with its matching
         * state.
         */
        @Override
        public void onTransactionApproved(Transaction transaction) {
            if (isOwn(transaction)) {
                end(transaction, TransactionProcessDetailsState.APPROVED, TransactionProcessDetailsStateDetails.APPROVED);
            }
        }

        @Override
        public void onTransactionDeclined(Transaction transaction) {
            if (isOwn(transaction)) {
                end(transaction, TransactionProcessDetailsState.DECLINED, TransactionProcessDetailsStateDetails.DECLINED);
            }
        }

        @Override
        public void onTransactionAborted(Transaction transaction) {
            if (isOwn(transaction)) {
                end(transaction, TransactionProcessDetailsState.ABORTED, TransactionProcessDetailsStateDetails.ABORTED);
            }
        }

        /**
         * A failure without a transaction comes from a task that failed before its workflow started.
         */
        @Override
        public void onTransactionFailure(Transaction transaction, MposError error) {
            // With a null transaction the process fails only if it already holds its own
            // transaction. Before that point, registration and lookup failures report the error
            // instead.
            if (transaction == null ? status.getTransaction() != null : isOwn(transaction)) {
                fail(error);
            }
        }

        /**
         * Abort results and action requests leave the process unchanged; only final transaction
         * events and failures end it.
         */
        @Override
        public void onTransactionAbortSuccess(Transaction transaction) {
        }

        @Override
        public void onTransactionAbortFailure(Transaction transaction, MposError error) {
        }

        @Override
        public void onTransactionActionRequired(Transaction transaction, TransactionAction action, TransactionActionSupport support) {
        }

        private boolean isOwn(Transaction transaction) {
            // Identity with the stored transaction, so a null transaction never matches, even
            // while the process holds none.
            return transaction != null && transaction == status.getTransaction();
        }
    }
}
