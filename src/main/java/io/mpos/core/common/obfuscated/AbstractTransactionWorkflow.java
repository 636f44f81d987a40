/*
 * Holds the collaborators and the current transaction that the concrete workflows share, and
 * routes calls both ways. Inward, abort and continueWithAction go to whatever step the subclass
 * last registered; with none registered, abort fails and an action answer is dropped. Outward,
 * requestAction and the returnTransaction helpers call the transaction listener, and the four
 * result helpers first move the transaction to ENDED. The transaction and listener must be set, by
 * the subclass's start or the setters, before any helper runs, since the helpers use both
 * directly.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.platform.AbstractImageHelper;
import io.mpos.provider.listener.TransactionListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.provider.configuration.Configuration;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.shared.workflows.WorkflowInteraction;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.TransactionState;
import io.mpos.transactions.actionresponse.TransactionActionResponse;
import io.mpos.transactions.actionsupport.TransactionActionSupport;

import java.util.Locale;

/**
 * Base of a transaction run made of steps. Aborts and action answers go to the step that runs at
 * the moment (see updateAbortInteractionWorkflows); results go to the transaction listener, once
 * the transaction has ended.
 */
public abstract class AbstractTransactionWorkflow implements Workflow, WorkflowAbort, WorkflowInteraction {

    protected final TransactionProcessor2 transactionProcessor;
    protected final Configuration configuration;
    protected final Locale locale;
    protected final FragmentFactory fragmentFactory;
    protected final AbstractImageHelper imageHelper;
    private final Profiler profiler;

    /**
     * Set by setTransaction or by the subclass; each result helper changes its state.
     */
    protected DefaultTransaction transaction;
    /**
     * Set only through setTransactionListener; receives every result and action request.
     */
    private TransactionListener transactionListener;
    /**
     * The running step's abort target; null while no step can be aborted.
     */
    private WorkflowAbort abortWorkflow;
    /**
     * The running step that takes action answers; null makes continueWithAction drop them.
     */
    private WorkflowInteraction interactionWorkflow;

    protected AbstractTransactionWorkflow(TransactionProcessor2 transactionProcessor,
                                          Configuration configuration,
                                          Locale locale,
                                          FragmentFactory fragmentFactory,
                                          AbstractImageHelper imageHelper,
                                          Profiler profiler) {
        this.transactionProcessor = transactionProcessor;
        this.configuration = configuration;
        this.locale = locale;
        this.fragmentFactory = fragmentFactory;
        this.imageHelper = imageHelper;
        this.profiler = profiler;
    }

    public abstract void start(DefaultTransaction transaction, TransactionListener transactionListener);

    public DefaultTransaction getTransaction() {
        return transaction;
    }

    public void setTransaction(DefaultTransaction transaction) {
        this.transaction = transaction;
    }

    public void setTransactionListener(TransactionListener transactionListener) {
        this.transactionListener = transactionListener;
    }

    public Profiler getProfiler() {
        return profiler;
    }

    /**
     * Either may be null: card detection can be aborted but takes no actions.
     */
    protected void updateAbortInteractionWorkflows(WorkflowAbort abortWorkflow, WorkflowInteraction interactionWorkflow) {
        // Each call replaces both targets, so passing null for one clears it for the next step.
        this.abortWorkflow = abortWorkflow;
        this.interactionWorkflow = interactionWorkflow;
    }

    @Override
    public void abort(WorkflowAbortListener listener) {
        // Without a registered step the abort fails at once with TRANSACTION_NO_LONGER_ABORTABLE
        // instead of being dropped.
        if (abortWorkflow == null) {
            listener.failure(new DefaultMposError(ErrorType.TRANSACTION_NO_LONGER_ABORTABLE, "no running step to abort"));
            return;
        }
        abortWorkflow.abort(listener);
    }

    @Override
    public void abortAsResultOfAccessoryDisconnect() {
        // A disconnect arriving with no registered step is ignored.
        if (abortWorkflow != null) {
            abortWorkflow.abortAsResultOfAccessoryDisconnect();
        }
    }

    @Override
    public void requestAction(TransactionAction action, TransactionActionSupport support) {
        // An action a step raises goes straight to the listener, with the current transaction
        // attached.
        returnTransactionActionRequired(action, support);
    }

    @Override
    public void continueWithAction(TransactionAction action, TransactionActionResponse response) {
        if (interactionWorkflow != null) {
            interactionWorkflow.continueWithAction(action, response);
        }
    }

    protected void returnTransactionApproval() {
        // The state changes before the callback, so a listener that reads the transaction already
        // sees it ended.
        transaction.propagateStateChange(TransactionState.ENDED);
        transactionListener.onTransactionApproved(transaction);
    }

    protected void returnTransactionDecline() {
        transaction.propagateStateChange(TransactionState.ENDED);
        transactionListener.onTransactionDeclined(transaction);
    }

    protected void returnTransactionAbort() {
        transaction.propagateStateChange(TransactionState.ENDED);
        transactionListener.onTransactionAborted(transaction);
    }

    protected void returnTransactionFailure(MposError error) {
        transaction.propagateStateChange(TransactionState.ENDED);
        transactionListener.onTransactionFailure(transaction, error);
    }

    /**
     * Unlike the four result helpers, this leaves the transaction's state unchanged.
     */
    protected void returnTransactionActionRequired(TransactionAction action, TransactionActionSupport actionSupport) {
        transactionListener.onTransactionActionRequired(transaction, action, actionSupport);
    }
}
