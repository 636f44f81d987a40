package io.mpos.core.common.obfuscated;

import io.mpos.shared.workflows.WorkflowInteraction;

/**
 * Processes one card transaction once the card (or its absence) is known.
 */
public interface PaymentWorkflow extends Workflow, WorkflowAbort, WorkflowInteraction {

    /**
     * Begins processing the transaction and reports to the given listener.
     */
    void start(PaymentWorkflowListener listener);
}
