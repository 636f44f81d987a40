/*
 * Base class for payment workflows. start stores the PaymentWorkflowListener and then runs
 * internalStart. Every later outcome goes through that stored listener: approval or decline after
 * the transaction's status, failure, abort, and action requests. Subclasses start card reading
 * with processCard and authorization with authorize. They end the flow with returnSuccess,
 * returnFailure or errorTransaction, which set the transaction status before the listener is told.
 */
package io.mpos.core.common.obfuscated

import io.mpos.accessories.payment.PaymentAccessory
import io.mpos.errors.ErrorType
import io.mpos.errors.MposError
import io.mpos.platform.AbstractImageHelper
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.ActiveInterface
import io.mpos.shared.accessories.modules.listener.CardProcessingAbortTransactionListener
import io.mpos.shared.errors.DefaultMposError
import io.mpos.shared.helper.Profiler
import io.mpos.shared.provider.ProcessingOptions
import io.mpos.shared.provider.configuration.Configuration
import io.mpos.shared.transactions.DefaultTransaction
import io.mpos.shared.workflows.evaluator.AidEvaluator
import io.mpos.transactions.TransactionAction
import io.mpos.transactions.TransactionStatus
import io.mpos.transactions.TransactionStatusDetailsCodes
import io.mpos.transactions.actionresponse.TransactionActionResponse
import io.mpos.transactions.actionsupport.TransactionActionSupport
import java.util.EnumSet
import java.util.Locale

/**
 * Base of the payment workflows: runs internalStart once started and reports the result to the
 * PaymentWorkflowListener; a success is reported as approval or decline after the status the
 * transaction processor set.
 */
abstract class TransactionWorkflow(
    val transactionProcessor: TransactionProcessor2,
    val configuration: Configuration,
    protected val locale: Locale,
    val transaction: DefaultTransaction,
    val fragmentFactory: FragmentFactory,
    protected val imageHelper: AbstractImageHelper?,
    val profiler: Profiler,
    val paymentTextDisplayer: PaymentTextDisplayer,
    val paymentTextDisplayerHelper: PaymentTextDisplayerHelper,
) : PaymentWorkflow {

    /**
     * Null until start runs; every report uses a safe call, so any outcome before start reaches no
     * listener.
     */
    private var listener: PaymentWorkflowListener? = null

    /**
     * An AidEvaluator with only the interface's default members.
     */
    val aidEvaluator: AidEvaluator = object : AidEvaluator {}

    /**
     * Read from the configuration on each access, so a changed configuration is seen at the next
     * card start.
     */
    val behaviors: EnumSet<ProcessingOptions.Behavior>
        get() = configuration.processingOptionsContainer.accessoryBehaviors

    protected abstract fun internalStart()

    override fun start(listener: PaymentWorkflowListener) {
        // The listener is stored before internalStart, so a result reported during internalStart
        // already reaches it.
        this.listener = listener
        internalStart()
    }

    fun pinBypassAllowed(): Boolean = configuration.processingOptionsContainer.isFeatureEnabled(ProcessingOptions.Feature.PIN_ENTRY_BYPASS)

    /**
     * For example, amount 10.50 with currency EUR gives "10.50 EUR".
     */
    fun createAmountString(): String = "${transaction.amount.toPlainString()} ${transaction.currency}"

    /**
     * Sends this workflow's transaction and locale, with the given listener for the result.
     */
    fun authorize(listener: TransactionAuthorizationListener) = transactionProcessor.authorize(transaction, locale, listener)

    /**
     * Runs the card on the accessory's card-processing module with one listener for whichever of
     * the interfaces the card is read on.
     */
    protected fun processCard(interfaces: EnumSet<ActiveInterface>) {
        // A new CardTransactionListener is built per call with this workflow, and the factory
        // lambda hands back that same instance each time it is asked.
        val listener = CardTransactionListener(transaction, profiler, paymentTextDisplayer, this)
        transaction.accessory.cardProcessingModule.startTransaction(transaction, pinBypassAllowed(), aidEvaluator, behaviors, interfaces) { listener }
    }

    /**
     * Status and details code are set before returnFailure, so the listener sees the transaction
     * already marked ERROR.
     */
    fun errorTransaction(code: TransactionStatusDetailsCodes, error: MposError) {
        transaction.status = TransactionStatus.ERROR
        transaction.statusDetails.code = code
        returnFailure(error)
    }

    open fun returnSuccess() {
        // Any status other than APPROVED, null or ERROR included, is reported as declined.
        if (transaction.status == TransactionStatus.APPROVED) {
            listener?.onTransactionApproved(transaction)
        } else {
            listener?.onTransactionDeclined(transaction)
        }
    }

    open fun returnFailure(error: MposError) {
        listener?.onTransactionFailure(transaction, error)
    }

    open fun returnAbortSuccess() {
        // Status becomes ABORTED before the listener is told.
        transaction.status = TransactionStatus.ABORTED
        listener?.onTransactionAborted(transaction)
    }

    /**
     * Only answers the abort: the pending card step reports the cancel that ends the transaction.
     */
    override fun abort(listener: WorkflowAbortListener) {
        // Only relays the card module's success or failure to the given abort listener; the
        // workflow listener is not told here.
        transaction.accessory.cardProcessingModule.abortTransaction(transaction, object : CardProcessingAbortTransactionListener {
            override fun success(accessory: PaymentAccessory, transaction: DefaultTransaction) = listener.success()

            override fun failure(accessory: PaymentAccessory, transaction: DefaultTransaction, error: MposError) = listener.failure(error)
        })
    }

    override fun abortAsResultOfAccessoryDisconnect() {
        // Reports a failure without setting the transaction status, unlike errorTransaction.
        returnFailure(DefaultMposError(ErrorType.ACCESSORY_NOT_CONNECTED, "accessory disconnected during the transaction"))
    }

    override fun requestAction(action: TransactionAction, support: TransactionActionSupport?) {
        // Passes the action and its optional support data on to the workflow listener.
        listener?.onTransactionActionRequired(transaction, action, support)
    }

    override fun continueWithAction(action: TransactionAction, response: TransactionActionResponse?) {
        // The answer goes to the accessory's interaction module, not to the listener.
        transaction.accessory.interactionModule.continueWithAction(action, response)
    }
}
