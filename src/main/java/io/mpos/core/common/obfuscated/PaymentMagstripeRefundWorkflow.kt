/*
 * Runs a refund that reads the card through the magstripe interface only; TransactionWorkflow's
 * processCard sends the swiped card to the processor, and its answer ends the workflow. No image
 * helper is passed. The companion create reads each Provider once and builds a single workflow,
 * which PaymentMagstripeRefundWorkflowFactoryBinder then hands out as the same instance on every
 * request.
 */
package io.mpos.core.common.obfuscated

import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.ActiveInterface
import io.mpos.shared.helper.Profiler
import io.mpos.shared.provider.CardHelper
import io.mpos.shared.provider.configuration.Configuration
import io.mpos.shared.transactions.DefaultTransaction
import java.util.EnumSet
import java.util.Locale
import javax.inject.Provider

/**
 * Swipe refund: the swiped card goes to the processor, whose answer ends it.
 */
class PaymentMagstripeRefundWorkflow(
    transactionProcessor: TransactionProcessor2,
    configuration: Configuration,
    locale: Locale,
    transaction: DefaultTransaction,
    fragmentFactory: FragmentFactory,
    paymentTextDisplayer: PaymentTextDisplayer,
    profiler: Profiler,
    paymentTextDisplayerHelper: PaymentTextDisplayerHelper,
) : TransactionWorkflow(transactionProcessor, configuration, locale, transaction, fragmentFactory, null, profiler, paymentTextDisplayer, paymentTextDisplayerHelper) {

    /**
     * Only MAGSTRIPE is in the set, so chip and any other ActiveInterface value are not offered
     * for this refund.
     */
    override fun internalStart() = processCard(EnumSet.of(ActiveInterface.MAGSTRIPE))

    /**
     * Each Provider's get is called once, at creation, so the workflow keeps the instances current
     * at that moment.
     */
    companion object {
        /**
         * Builds the workflow of the transaction component at once; PaymentMagstripeRefundWorkflowFactoryBinder hands it out.
         */
        @JvmStatic
        fun create(transactionProcessor: Provider<TransactionProcessor2>, configuration: Provider<Configuration>, locale: Provider<Locale>,
                   transaction: Provider<DefaultTransaction>, fragmentFactory: Provider<FragmentFactory>, paymentTextDisplayer: Provider<PaymentTextDisplayer>,
                   cardReaderHelper: Provider<CardHelper>, profiler: Provider<Profiler>, resultDisplayer: Provider<PaymentTextDisplayer>,
                   paymentTextDisplayerHelper: Provider<PaymentTextDisplayerHelper>) =
            PaymentMagstripeRefundWorkflow(transactionProcessor.get(), configuration.get(), locale.get(), transaction.get(), fragmentFactory.get(),
                paymentTextDisplayer.get(), profiler.get(), paymentTextDisplayerHelper.get())
    }
}
