/*
 * Chooses the refund workflow from the payment details source and the configured processing
 * options, building only the one it returns. Unlike the charge selector, it does not look at the
 * workflow type or the transaction mode.
 */
package io.mpos.core.common.obfuscated

import io.mpos.paymentdetails.PaymentDetailsSource
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.ActiveInterface
import io.mpos.shared.provider.configuration.Configuration
import io.mpos.shared.transactions.DefaultTransaction
import io.mpos.shared.workflows.PaymentChargeRefundWorkflowFactory
import java.util.EnumSet
import javax.inject.Provider

/**
 * Card refund: swiped cards go to the (US) magstripe refund workflow, contactless cards to the
 * charge/refund workflow, chip cards to the quick chip or full EMV refund workflow when configured
 * and to the charge/refund workflow otherwise.
 */
class PaymentWorkflowForRefund(
    private val transaction: DefaultTransaction,
    private val configuration: Configuration,
    private val quickChipIccRefundWorkflow: Provider<PaymentQuickChipIccRefundWorkflow>,
    private val fullEmvRefundWorkflowFactory: Provider<PaymentFullEmvRefundWorkflowFactory>,
    private val usMagstripeRefundWorkflow: Provider<PaymentUsMagstripeRefundWorkflow>,
    private val magstripeRefundWorkflowFactory: Provider<PaymentMagstripeRefundWorkflowFactory>,
    private val chargeRefundWorkflowFactory: Provider<PaymentChargeRefundWorkflowFactory>,
) : DelegatingPaymentWorkflow() {

    override fun select(): PaymentWorkflow {
        val options = configuration.processingOptionsContainer
        // Any source other than MAGSTRIPE, NFC_ICC and NFC_MAGSTRIPE, MANUAL included, takes the
        // chip branch below.
        return when (transaction.paymentDetails.source) {
            PaymentDetailsSource.MAGSTRIPE -> if (options.isUSMagstripeEnabled) usMagstripeRefundWorkflow.get() else magstripeRefundWorkflowFactory.get().create()
            // Contactless refunds always use the NFC charge/refund workflow with quick chip off,
            // whatever the refund options say.
            PaymentDetailsSource.NFC_ICC, PaymentDetailsSource.NFC_MAGSTRIPE -> chargeRefundWorkflowFactory.get().create(EnumSet.of(ActiveInterface.NFC), false)
            else -> when {
                // Quick chip refund is checked before full EMV, so with both enabled the quick
                // chip workflow wins. With neither enabled, the ICC charge/refund workflow runs
                // with quick chip off.
                options.isQuickChipRefundEnabled -> quickChipIccRefundWorkflow.get()
                options.isFullEmvRefundEnabled -> fullEmvRefundWorkflowFactory.get().create()
                else -> chargeRefundWorkflowFactory.get().create(EnumSet.of(ActiveInterface.ICC), false)
            }
        }
    }
}
