/*
 * start asks the subclass for a workflow, remembers it and starts it with the listener. Aborts,
 * disconnect aborts and action calls are all forwarded to the remembered workflow.
 */
package io.mpos.core.common.obfuscated

import io.mpos.transactions.TransactionAction
import io.mpos.transactions.actionresponse.TransactionActionResponse
import io.mpos.transactions.actionsupport.TransactionActionSupport

/**
 * A payment workflow that, once started, picks the workflow for the card read and hands
 * everything to it.
 */
abstract class DelegatingPaymentWorkflow : PaymentWorkflow {

    /**
     * Stays null until start; before then, each forwarding call is a null-safe call that does
     * nothing.
     */
    private var selected: PaymentWorkflow? = null

    /**
     * Called on every start, so a second start replaces the remembered workflow.
     */
    protected abstract fun select(): PaymentWorkflow

    override fun start(listener: PaymentWorkflowListener) {
        val workflow = select()
        selected = workflow
        workflow.start(listener)
    }

    override fun abort(listener: WorkflowAbortListener) {
        selected?.abort(listener)
    }

    override fun abortAsResultOfAccessoryDisconnect() {
        selected?.abortAsResultOfAccessoryDisconnect()
    }

    override fun requestAction(action: TransactionAction, support: TransactionActionSupport?) {
        selected?.requestAction(action, support)
    }

    override fun continueWithAction(action: TransactionAction, response: TransactionActionResponse?) {
        selected?.continueWithAction(action, response)
    }
}
