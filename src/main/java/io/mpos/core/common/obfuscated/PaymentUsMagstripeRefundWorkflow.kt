/*
 * Starts card processing on the magstripe interface only, for a swipe refund under the US rules.
 * It needs no image helper and passes null for it. It builds its own DefaultPaymentTextDisplayer
 * and BarcodeScanSettings for TransactionWorkflow, so neither comes from injection.
 */
package io.mpos.core.common.obfuscated

import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.ActiveInterface
import io.mpos.shared.helper.Profiler
import io.mpos.shared.provider.configuration.Configuration
import io.mpos.shared.transactions.DefaultTransaction
import java.util.EnumSet
import java.util.Locale

/**
 * Swipe refund under the US magstripe rules: the processor's answer ends it.
 */
class PaymentUsMagstripeRefundWorkflow(
    transactionProcessor: TransactionProcessor2,
    configuration: Configuration,
    locale: Locale,
    transaction: DefaultTransaction,
    fragmentFactory: FragmentFactory,
    profiler: Profiler,
) : TransactionWorkflow(transactionProcessor, configuration, locale, transaction, fragmentFactory, null, profiler, DefaultPaymentTextDisplayer(), BarcodeScanSettings()) {

    override fun internalStart() = processCard(EnumSet.of(ActiveInterface.MAGSTRIPE))
}
