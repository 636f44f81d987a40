/*
 * Runs a charge that reads the card through the magstripe interface only. TransactionWorkflow's
 * processCard does the card processing, and the processor's answer ends the workflow. A new
 * BarcodeScanSettings goes into the last base-class argument.
 */
package io.mpos.core.common.obfuscated

import io.mpos.platform.AbstractImageHelper
import io.mpos.shared.provider.CardHelper
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.ActiveInterface
import io.mpos.shared.helper.Profiler
import io.mpos.shared.provider.configuration.Configuration
import io.mpos.shared.transactions.DefaultTransaction
import java.util.EnumSet
import java.util.Locale

/**
 * Swipe charge: the processor's answer ends it.
 */
class PaymentMagstripeChargeWorkflow(
    transactionProcessor: TransactionProcessor2,
    configuration: Configuration,
    locale: Locale,
    transaction: DefaultTransaction,
    fragmentFactory: FragmentFactory,
    imageHelper: AbstractImageHelper?,
    cardReaderHelper: CardHelper,
    profiler: Profiler,
    paymentTextDisplayer: PaymentTextDisplayer,
) : TransactionWorkflow(transactionProcessor, configuration, locale, transaction, fragmentFactory, imageHelper, profiler, paymentTextDisplayer, BarcodeScanSettings()) {

    /**
     * Only MAGSTRIPE is in the set, so chip and any other ActiveInterface value are not offered
     * for this charge.
     */
    override fun internalStart() = processCard(EnumSet.of(ActiveInterface.MAGSTRIPE))
}
