package io.mpos.shared.workflows;

import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.actionresponse.TransactionActionResponse;
import io.mpos.transactions.actionsupport.TransactionActionSupport;

/**
 * The link between a running workflow and the caller: the workflow requests an action, the
 * caller's answer continues it.
 */
public interface WorkflowInteraction {

    void requestAction(TransactionAction action, TransactionActionSupport support);

    /**
     * Takes the action along with the response, so one method serves every kind of action.
     */
    void continueWithAction(TransactionAction action, TransactionActionResponse response);
}
