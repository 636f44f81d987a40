/*
 * Chooses the PaymentWorkflow for a transaction from its type and, for charges, its workflow. The
 * candidates arrive as javax.inject.Provider, so only the chosen workflow is created.
 */
package io.mpos.shared.provider

import dagger.Module
import dagger.Provides
import io.mpos.core.common.obfuscated.GiftCardTransactionWorkflow
import io.mpos.core.common.obfuscated.PaymentWorkflow
import io.mpos.core.common.obfuscated.PaymentWorkflowForCharge
import io.mpos.core.common.obfuscated.PaymentWorkflowForRefund
import io.mpos.shared.transactions.DefaultTransaction
import io.mpos.transactions.TransactionType
import io.mpos.transactions.TransactionWorkflowType
import javax.inject.Provider

@Module
class WorkflowModule {
    @Provides
    fun providePaymentWorkflow(paymentWorkflowForCharge: Provider<PaymentWorkflowForCharge>,
                               giftCardTransactionWorkflow: Provider<GiftCardTransactionWorkflow>,
                               paymentWorkflowForRefund: Provider<PaymentWorkflowForRefund>,
                               transaction: DefaultTransaction): PaymentWorkflow {
        val transactionType = transaction.getType()
        // Gift cards go to giftCardTransactionWorkflow, for example a CHARGE with GIFT_CARD
        // workflow or a CASHOUT. A plain CHARGE, VERIFICATION or PREAUTHORIZE uses the charge
        // workflow, and REFUND uses the refund workflow. Any other type throws
        // IllegalStateException.
        return when (transactionType) {
            TransactionType.CHARGE -> if (transaction.getWorkflow() === TransactionWorkflowType.GIFT_CARD) {
                giftCardTransactionWorkflow.get()
            } else paymentWorkflowForCharge.get()
            TransactionType.REFUND -> paymentWorkflowForRefund.get()
            TransactionType.CASHOUT, TransactionType.ACTIVATION, TransactionType.BALANCE_INQUIRY -> giftCardTransactionWorkflow.get()
            TransactionType.VERIFICATION, TransactionType.PREAUTHORIZE -> paymentWorkflowForCharge.get()
            else -> throw IllegalStateException("")
        }
    }
}
