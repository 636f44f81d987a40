/*
 * Runs a refund that reads the card through the chip interface only; TransactionWorkflow's
 * processCard carries out the card processing and the processor exchange. No image helper is
 * passed. The companion create reads each Provider once and builds a single workflow, which
 * PaymentFullEmvRefundWorkflowFactoryBinder then hands out as the same instance on every request.
 */
package io.mpos.core.common.obfuscated

import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.ActiveInterface
import io.mpos.shared.helper.Profiler
import io.mpos.shared.provider.configuration.Configuration
import io.mpos.shared.transactions.DefaultTransaction
import java.util.EnumSet
import java.util.Locale
import javax.inject.Provider

/**
 * Chip refund with the full EMV flow: the inserted card finishes with the processor's answer.
 */
class PaymentFullEmvRefundWorkflow(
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
     * Only ICC is in the set, so swipe and any other ActiveInterface value are not offered for
     * this refund.
     */
    override fun internalStart() = processCard(EnumSet.of(ActiveInterface.ICC))

    /**
     * Each Provider's get is called once, at creation, so the workflow keeps the instances current
     * at that moment.
     */
    companion object {
        /**
         * Builds the workflow of the transaction component at once; PaymentFullEmvRefundWorkflowFactoryBinder hands it out.
         */
        @JvmStatic
        fun create(transactionProcessor: Provider<TransactionProcessor2>, configuration: Provider<Configuration>, locale: Provider<Locale>,
                   transaction: Provider<DefaultTransaction>, fragmentFactory: Provider<FragmentFactory>, paymentTextDisplayer: Provider<PaymentTextDisplayer>,
                   profiler: Provider<Profiler>, resultDisplayer: Provider<PaymentTextDisplayer>, paymentTextDisplayerHelper: Provider<PaymentTextDisplayerHelper>) =
            PaymentFullEmvRefundWorkflow(transactionProcessor.get(), configuration.get(), locale.get(), transaction.get(), fragmentFactory.get(),
                paymentTextDisplayer.get(), profiler.get(), paymentTextDisplayerHelper.get())
    }
}
