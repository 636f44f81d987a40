/*
 * Chooses which payment workflow runs a charge. It looks at the transaction's workflow type,
 * payment details source and mode, plus the configured processing options. Each branch calls get()
 * on one provider only, so the workflows not chosen are not built here. The branches are tested
 * top to bottom and the first match wins.
 */
package io.mpos.core.common.obfuscated

import io.mpos.paymentdetails.PaymentDetailsSource
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.ActiveInterface
import io.mpos.shared.provider.ProcessingOptions
import io.mpos.shared.provider.configuration.Configuration
import io.mpos.shared.transactions.DefaultTransaction
import io.mpos.shared.workflows.PaymentChargeRefundWorkflowFactory
import io.mpos.transactions.TransactionMode
import io.mpos.transactions.TransactionWorkflowType
import java.util.EnumSet
import javax.inject.Provider

/**
 * Charge, verification or preauthorization: MOTO and keyed-in cards go to the MOTO workflow,
 * swiped cards to the (US) magstripe workflow, offline chip cards to the offline chip workflow,
 * every other card to the charge/refund workflow on its interface (quick chip as configured).
 */
class PaymentWorkflowForCharge(
    private val configuration: Configuration,
    private val transaction: DefaultTransaction,
    private val offlineIccChargeWorkflow: Provider<PaymentOfflineIccChargeWorkflow>,
    private val chargeRefundWorkflowFactory: Provider<PaymentChargeRefundWorkflowFactory>,
    private val usMagstripeChargeWorkflow: Provider<PaymentUsMagstripeChargeWorkflow>,
    private val magstripeChargeWorkflow: Provider<PaymentMagstripeChargeWorkflow>,
    private val motoWorkflow: Provider<PaymentMotoWorkflow>,
) : DelegatingPaymentWorkflow() {

    override fun select(): PaymentWorkflow {
        val options = configuration.processingOptionsContainer
        val source = transaction.paymentDetails.source
        return when {
            // Tested first, so a MOTO transaction goes to the MOTO workflow even when its source
            // is, for example, MAGSTRIPE.
            transaction.workflow == TransactionWorkflowType.MOTO || source == PaymentDetailsSource.MANUAL -> motoWorkflow.get()
            source == PaymentDetailsSource.MAGSTRIPE -> if (options.isUSMagstripeEnabled) usMagstripeChargeWorkflow.get() else magstripeChargeWorkflow.get()
            // Both contactless sources share one NFC workflow, always without quick chip. Because
            // this test comes before the offline one, an OFFLINE transaction with source NFC_ICC
            // also lands here.
            source == PaymentDetailsSource.NFC_ICC || source == PaymentDetailsSource.NFC_MAGSTRIPE -> chargeRefundWorkflowFactory.get().create(EnumSet.of(ActiveInterface.NFC), false)
            // Reached only for sources not matched above, so offline mode selects the offline chip
            // workflow just for those. Anything else falls to the ICC workflow, with quick chip on
            // when the QUICK_CHIP behavior is configured.
            transaction.mode == TransactionMode.OFFLINE -> offlineIccChargeWorkflow.get()
            else -> chargeRefundWorkflowFactory.get().create(EnumSet.of(ActiveInterface.ICC), options.accessoryBehaviors.contains(ProcessingOptions.Behavior.QUICK_CHIP))
        }
    }
}
