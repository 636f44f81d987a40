/*
 * Implements both the workflow listener and the card-processing start callbacks against one
 * TransactionWorkflow. Workflow results go straight to the next step. A card failure or abort is
 * reported to the workflow unchanged, while an authorization request or a success becomes an
 * internal inconsistency failure.
 */
package io.mpos.core.common.obfuscated

import io.mpos.accessories.payment.PaymentAccessory
import io.mpos.errors.ErrorType
import io.mpos.errors.MposError
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.CancelReason
import io.mpos.shared.accessories.modules.listener.CardProcessingStartTransactionListener
import io.mpos.shared.errors.DefaultMposError
import io.mpos.shared.transactions.DefaultTransaction

/**
 * Stands in where no listener fits the card read: results pass through unchanged, and a card
 * that goes on regardless fails the workflow with the message given.
 */
class ErrorWorkflowListener @JvmOverloads constructor(
    private val workflow: TransactionWorkflow,
    private val message: String? = null,
) : WorkflowListener, CardProcessingStartTransactionListener {

    /**
     * Each of these handlers only calls next and adds no behaviour of its own.
     */
    override fun handleAbortSuccess(next: () -> Unit) = next()
    override fun handleFailure(error: MposError, next: () -> Unit) = next()
    override fun handleSuccess(next: () -> Unit) = next()

    /**
     * Both outcomes that would carry the payment forward fail it instead.
     */
    override fun authorizationRequired(accessory: PaymentAccessory, transaction: DefaultTransaction) = fail()
    override fun success(accessory: PaymentAccessory, transaction: DefaultTransaction) = fail()
    override fun failure(accessory: PaymentAccessory, transaction: DefaultTransaction, error: MposError) = workflow.returnFailure(error)
    override fun aborted(accessory: PaymentAccessory, transaction: DefaultTransaction, reason: CancelReason) = workflow.returnAbortSuccess()

    private fun fail() = workflow.returnFailure(DefaultMposError(ErrorType.INTERNAL_INCONSISTENCY, message))
}
