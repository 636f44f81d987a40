/*
 * A TransactionWorkflow subclass that passes its dependencies up, with null in the sixth
 * constructor slot. It starts card processing limited to the magnetic stripe interface.
 */
package io.mpos.core.common.obfuscated

import io.mpos.shared.config.DelayConfig
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.ActiveInterface
import io.mpos.shared.helper.Profiler
import io.mpos.shared.provider.configuration.Configuration
import io.mpos.shared.transactions.DefaultTransaction
import java.util.EnumSet
import java.util.Locale

/**
 * Gift card charge, cashout, activation or balance inquiry: the swiped gift card goes to the processor, whose answer ends it.
 */
class GiftCardTransactionWorkflow(
    transactionProcessor: TransactionProcessor2,
    configuration: Configuration,
    locale: Locale,
    transaction: DefaultTransaction,
    fragmentFactory: FragmentFactory,
    profiler: Profiler,
    paymentTextDisplayer: PaymentTextDisplayer,
    paymentTextDisplayerHelper: PaymentTextDisplayerHelper,
    delayConfig: DelayConfig,
) : TransactionWorkflow(transactionProcessor, configuration, locale, transaction, fragmentFactory, null, profiler, paymentTextDisplayer, paymentTextDisplayerHelper) {

    /**
     * MAGSTRIPE is the only interface in the set passed to processCard.
     */
    override fun internalStart() = processCard(EnumSet.of(ActiveInterface.MAGSTRIPE))
}
