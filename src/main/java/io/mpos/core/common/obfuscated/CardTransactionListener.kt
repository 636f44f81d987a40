/*
 * Besides the card-processing callbacks, the class implements the WorkflowListener hooks. Each
 * handle method records the end of on-device processing with the profiler and then calls next.
 * When a card needs online authorization, the call goes through workflow.authorize, and
 * finishOnCard tells the card whether that call worked. The card's answer then becomes
 * returnSuccess or returnFailure.
 */
package io.mpos.core.common.obfuscated

import io.mpos.accessories.payment.PaymentAccessory
import io.mpos.errors.MposError
import io.mpos.shared.accessories.ProcessingOnDeviceMeasurement
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.CancelReason
import io.mpos.shared.accessories.modules.listener.CardProcessingContinueTransactionListener
import io.mpos.shared.accessories.modules.listener.CardProcessingStartTransactionListener
import io.mpos.shared.helper.Profiler
import io.mpos.shared.transactions.DefaultTransaction
import io.mpos.transactions.Transaction
import io.mpos.transactions.TransactionStatus

/**
 * One card read: when the card asks for authorization the transaction processor decides
 * (approved or declined in the transaction status), then the card finishes with that answer; a
 * card that decides by itself reports success with its status.
 */
open class CardTransactionListener(
    protected val transaction: DefaultTransaction,
    protected val profiler: Profiler,
    protected val paymentTextDisplayer: PaymentTextDisplayer,
    protected val workflow: TransactionWorkflow,
) : WorkflowListener, CardProcessingStartTransactionListener {

    override fun authorizationRequired(accessory: PaymentAccessory, transaction: DefaultTransaction) {
        workflow.authorize(object : TransactionAuthorizationListener {
            // Whether the authorization call succeeds only decides the flag passed to the card.
            // Approved or declined is read later from the transaction status.
            override fun success(transaction: Transaction) = finishOnCard(null)
            override fun failure(error: MposError) = finishOnCard(error)
        })
    }

    private fun finishOnCard(error: MposError?) {
        transaction.accessory.cardProcessingModule.continueTransactionWithOnlineAuthorization(transaction, error == null, object : CardProcessingContinueTransactionListener {
            // Even if the card confirms, an earlier authorization error still ends the workflow as
            // a failure.
            override fun success(accessory: PaymentAccessory, transaction: DefaultTransaction) = if (error == null) workflow.returnSuccess() else workflow.returnFailure(error)
            // The authorization error takes precedence over the card's own error, so the caller
            // sees why authorization failed even if the card then failed too.
            override fun failure(accessory: PaymentAccessory, transaction: DefaultTransaction, cardError: MposError) = workflow.returnFailure(error ?: cardError)
        })
    }

    override fun success(accessory: PaymentAccessory, transaction: DefaultTransaction) = workflow.returnSuccess()
    override fun failure(accessory: PaymentAccessory, transaction: DefaultTransaction, error: MposError) = workflow.returnFailure(error)
    override fun aborted(accessory: PaymentAccessory, transaction: DefaultTransaction, reason: CancelReason) = workflow.returnAbortSuccess()

    override fun handleSuccess(next: () -> Unit) {
        // Any status other than APPROVED is recorded as DECLINED in the measurement.
        val approved = transaction.status == TransactionStatus.APPROVED
        ProcessingOnDeviceMeasurement.reportEnd(profiler, if (approved) ProcessingOnDeviceMeasurement.APPROVED else ProcessingOnDeviceMeasurement.DECLINED, transaction)
        paymentTextDisplayer.displayResult(transaction)
        // next runs only after the measurement and the result display, so the workflow moves on
        // once both have been started.
        next()
    }

    override fun handleFailure(error: MposError, next: () -> Unit) {
        ProcessingOnDeviceMeasurement.reportEndWithError(profiler, ProcessingOnDeviceMeasurement.FAILED, transaction)
        next()
    }

    override fun handleAbortSuccess(next: () -> Unit) {
        ProcessingOnDeviceMeasurement.reportEnd(profiler, ProcessingOnDeviceMeasurement.CANCELED)
        next()
    }
}
