/*
 * Runs a card charge, verification or refund on the transaction's accessory: it prompts the
 * customer, starts card processing, and then picks the listener that handles the rest of the flow
 * once the reader reports which interface was used. internalStart shows a present-card prompt when
 * NFC is in the resolved interface set, and a processing prompt otherwise. The prompt's success
 * callback calls startTransaction, which gives listenerForSelectedInterface to the card processing
 * module as a callback. That callback stores the chosen interface and listener, and the return
 * overrides send every completion through that stored listener.
 */
package io.mpos.shared.workflows

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import io.mpos.accessories.Accessory
import io.mpos.core.common.obfuscated.ActiveInterfaceResolver
import io.mpos.core.common.obfuscated.ContactChargeListener
import io.mpos.core.common.obfuscated.ContactRefundListener
import io.mpos.core.common.obfuscated.ContactlessChargeListener
import io.mpos.core.common.obfuscated.ContactlessRefundListener
import io.mpos.core.common.obfuscated.DefaultPaymentTextDisplayer
import io.mpos.core.common.obfuscated.ErrorWorkflowListener
import io.mpos.core.common.obfuscated.FragmentFactory
import io.mpos.core.common.obfuscated.PaymentTextDisplayerCommon
import io.mpos.core.common.obfuscated.PaymentTextDisplayerHelper
import io.mpos.core.common.obfuscated.QuickChipChargeListener
import io.mpos.core.common.obfuscated.TransactionProcessor2
import io.mpos.core.common.obfuscated.TransactionWorkflow
import io.mpos.core.common.obfuscated.UsContactlessRefundListener
import io.mpos.core.common.obfuscated.WorkflowListener
import io.mpos.errors.MposError
import io.mpos.platform.AbstractImageHelper
import io.mpos.shared.accessories.PaymentAccessoryRequirement
import io.mpos.shared.accessories.ProcessingOnDeviceMeasurement
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.ActiveInterface.ICC
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.ActiveInterface.NFC
import io.mpos.shared.accessories.modules.listener.CardProcessingStartTransactionListener
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener
import io.mpos.shared.helper.Profiler
import io.mpos.shared.localization.LocalizationPrompt
import io.mpos.shared.paymentdetails.DefaultPaymentDetails
import io.mpos.shared.paymentdetails.PaymentDetailsCustomerVerificationDetailed
import io.mpos.shared.provider.ProcessingOptionsContainer
import io.mpos.shared.provider.configuration.Configuration
import io.mpos.shared.transactions.DefaultTransaction
import io.mpos.shared.transactions.TransactionFlags
import io.mpos.transactions.TransactionState
import io.mpos.transactions.TransactionStatusDetailsCodes
import io.mpos.transactions.TransactionType

import java.util.EnumSet
import java.util.Locale

/**
 * Built through assisted injection: interfaces and quickChipEnabled come from the caller, and
 * everything else comes from the dependency graph. The requested interfaces are not kept as given;
 * they are first filtered against the configuration's processing options.
 */
class PaymentChargeRefundWorkflow @AssistedInject constructor(
    transactionProcessor: TransactionProcessor2,
    configuration: Configuration,
    locale: Locale,
    transaction: DefaultTransaction,
    @Assisted interfaces: EnumSet<AbstractCardProcessingModule.ActiveInterface>,
    @Assisted val quickChipEnabled: Boolean,
    fragmentFactory: FragmentFactory,
    helper: AbstractImageHelper?,
    profiler: Profiler,
    paymentTextDisplayerCommon: PaymentTextDisplayerCommon,
    paymentTextDisplayerHelperCommon: PaymentTextDisplayerHelper,
) : TransactionWorkflow(transactionProcessor, configuration, locale, transaction, fragmentFactory, helper, profiler, paymentTextDisplayerCommon, paymentTextDisplayerHelperCommon) {

    private val tag = "PaymentWorkflowRevised"

    /**
     * Starts as an error listener, so the return overrides always have a listener to delegate to
     * before listenerForSelectedInterface replaces it.
     */
    private var workflowListener: WorkflowListener = ErrorWorkflowListener(this)

    /**
     * Assigned only in init from ActiveInterfaceResolver. internalStart reads it to choose the
     * prompt, and startTransaction passes it to the reader.
     */
    private val activeInterfaces: EnumSet<AbstractCardProcessingModule.ActiveInterface>

    /**
     * Stays null until the card processing module reports an interface through
     * listenerForSelectedInterface.
     */
    var selectedInterface: AbstractCardProcessingModule.ActiveInterface? = null

    init {
        val processingOptionsContainer: ProcessingOptionsContainer = configuration.processingOptionsContainer
        this.activeInterfaces = ActiveInterfaceResolver.resolve(processingOptionsContainer, interfaces)
    }

    /**
     * Each factory builds a new listener bound to this workflow and the current transaction. Only
     * the contactless charge listener also receives the fragment factory.
     */
    private fun createChargeContactlessTransactionListener(): ContactlessChargeListener = ContactlessChargeListener(this.transaction, this.profiler, this.paymentTextDisplayer, this.paymentTextDisplayerHelper, this.configuration.processingOptionsContainer, this, fragmentFactory)

    private fun createPaymentChargeContactTransactionListener(): ContactChargeListener = ContactChargeListener(this.transaction, this.profiler, this.paymentTextDisplayer, this.paymentTextDisplayerHelper, this.configuration.processingOptionsContainer, this)

    private fun createPaymentChargeQuickChipTransactionListener(): QuickChipChargeListener = QuickChipChargeListener(this.transaction, this.profiler, this.paymentTextDisplayer, this.paymentTextDisplayerHelper, this.configuration.processingOptionsContainer, this)

    /**
     * Both contactless refund listeners get a new DefaultPaymentTextDisplayer instead of the
     * workflow's paymentTextDisplayer.
     */
    private fun createPaymentRefundContactlessTransactionListener(): ContactlessRefundListener = ContactlessRefundListener(this.transaction, this.profiler, DefaultPaymentTextDisplayer(), this.paymentTextDisplayerHelper, this.configuration.processingOptionsContainer, this)

    private fun createPaymentUsRefundContactlessTransactionListener(): UsContactlessRefundListener = UsContactlessRefundListener(this.transaction, this.profiler, DefaultPaymentTextDisplayer(), this.paymentTextDisplayerHelper, this.configuration.processingOptionsContainer, this)

    private fun createRefundContactTransactionListener(): ContactRefundListener = ContactRefundListener(this.transaction, this.profiler, this.paymentTextDisplayer, this.paymentTextDisplayerHelper, this.configuration.processingOptionsContainer, this)

    /**
     * Moves the transaction to AWAITING_CARD. If the accessory declares NO_NFC_START_DISPLAY, the
     * prompt is shown without waiting for a result and processing starts at once. Otherwise
     * startTransaction runs only from the prompt's success callback, and a display failure ends
     * the transaction with ERROR_TERMINAL_ERROR.
     */
    private fun displayPresentCard() {
        transaction.propagateStateChange(TransactionState.AWAITING_CARD)

        val paymentAccessory = this.transaction.accessory

        if (paymentAccessory.paymentAccessoryRequirements.contains(PaymentAccessoryRequirement.NO_NFC_START_DISPLAY)) {
            this.paymentTextDisplayerHelper.showPrompt(paymentAccessory, LocalizationPrompt.PRESENT_CARD, null, this.transaction.type, createAmountString())
            startTransaction()
            return
        }

        this.paymentTextDisplayerHelper.showPromptWithAmount(paymentAccessory, object : GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt>() {
            override fun onOperationSuccess(operator: Accessory, data: LocalizationPrompt) = startTransaction()

            override
            fun onOperationFailure(operator: Accessory, error: MposError) = this@PaymentChargeRefundWorkflow.errorTransaction(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR, error)
        }, LocalizationPrompt.PRESENT_CARD, this.transaction.amount, this.transaction.currency, createAmountString())
    }

    /**
     * Used when NFC is not active: moves the transaction to AWAITING_EXECUTION, then starts card
     * processing only after the processing prompt succeeds. A display failure ends the transaction
     * with ERROR_TERMINAL_ERROR.
     */
    private fun displayProcessing() {
        transaction.propagateStateChange(TransactionState.AWAITING_EXECUTION)

        val paymentAccessory = this.transaction.accessory

        this.paymentTextDisplayerHelper.showPromptForType(paymentAccessory, object : GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt>() {
            override fun onOperationSuccess(operator: Accessory, data: LocalizationPrompt) = startTransaction()

            override
            fun onOperationFailure(operator: Accessory, error: MposError) = this@PaymentChargeRefundWorkflow.errorTransaction(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR, error)
        }, LocalizationPrompt.PROCESSING_TRANSACTION, this.transaction.type, this.transaction.amount, this.transaction.currency)
    }

    /**
     * Records the reported interface and replaces workflowListener, so later success, failure and
     * abort results pass through it; the same object is returned to the module. For example, an
     * NFC REFUND with US EMV refund enabled gets the US contactless refund listener, and an ICC
     * CHARGE with quickChipEnabled false gets the contact charge listener. Other transaction
     * types, or a null interface, get an error listener that carries a message.
     */
    private fun listenerForSelectedInterface(selectedInterface: AbstractCardProcessingModule.ActiveInterface?): CardProcessingStartTransactionListener {
        this.selectedInterface = selectedInterface

        workflowListener = when (selectedInterface) {
            NFC -> when (transaction.type) {
                TransactionType.CHARGE -> createChargeContactlessTransactionListener()
                TransactionType.VERIFICATION -> createChargeContactlessTransactionListener()
                TransactionType.REFUND -> {
                    if (configuration.processingOptionsContainer.isUsEmvRefundEnabled) {
                        createPaymentUsRefundContactlessTransactionListener()
                    }
                    else {
                        createPaymentRefundContactlessTransactionListener()
                    }
                }
                else -> ErrorWorkflowListener(this, "Did not find Contactless Workflow Listener ${transaction.type}")
            }
            ICC -> when (transaction.type) {
                TransactionType.CHARGE -> if (quickChipEnabled) createPaymentChargeQuickChipTransactionListener() else createPaymentChargeContactTransactionListener()
                // Contact verification uses the quick chip listener whatever quickChipEnabled
                // holds.
                TransactionType.VERIFICATION -> createPaymentChargeQuickChipTransactionListener()
                TransactionType.REFUND -> createRefundContactTransactionListener()
                else -> ErrorWorkflowListener(this, "Did not find Contact Workflow Listener ${transaction.type}")
            }
            else -> ErrorWorkflowListener(this, "Did not find Contactless Workflow Listener ${transaction.type}")
        }

        return workflowListener as CardProcessingStartTransactionListener
    }

    // ----------------------------------------------------
    // Call these methods to progress in the flow
    // ----------------------------------------------------

    private fun startTransaction() {
        // Reports the start of on-device processing to the profiler, then hands the transaction to
        // the card processing module with the PIN bypass setting, AID evaluator, behaviors and
        // resolved interfaces.
        this.transaction.accessory.let {
            ProcessingOnDeviceMeasurement.reportBegin(this.profiler)
            it.cardProcessingModule.startTransaction(
                transaction,
                pinBypassAllowed(),
                aidEvaluator,
                behaviors,
                this.activeInterfaces,
                ::listenerForSelectedInterface
            )
        }
    }

    /**
     * Both resets below happen before any prompt is shown, because a prompt's success callback is
     * what starts card processing. The cast requires paymentDetails to be a DefaultPaymentDetails.
     */
    override fun internalStart() {
        toString()

        // this stops the application go into stand by while workflow is running
        transaction.accessory.displayModule.cancelDisplayIdleScreenAfterTimeout()

        // we are at the beginning of the workflow so we need to reset
        // the customer verification method form previous transactions.
        (transaction.paymentDetails as DefaultPaymentDetails).setCustomerVerificationDetailed(PaymentDetailsCustomerVerificationDetailed.NONE)

        // NFC in the resolved set picks the present-card path, and the offline approval for
        // refunds is set before that prompt. A contact-only set goes straight to the processing
        // prompt.
        if (this.activeInterfaces.contains(NFC)) {
            // in case the transaction is a refund we automatically set the approval type to offline
            if (transaction.type == TransactionType.REFUND) {
                transaction.setApprovalType(TransactionFlags.ApprovalType.OFFLINE)
            }
            displayPresentCard()
        } else {
            displayProcessing()
        }
    }

    /**
     * Each override passes the base class behavior as a lambda to the current listener instead of
     * calling it directly.
     */
    override fun returnAbortSuccess() = workflowListener.handleAbortSuccess { super.returnAbortSuccess() }
    override fun returnFailure(error: MposError) = workflowListener.handleFailure(error) { super.returnFailure(error) }
    override fun returnSuccess() = workflowListener.handleSuccess { super.returnSuccess() }
}
