/*
 * Runs an offline chip charge by starting card processing on the ICC interface only. The
 * constructor takes the displayer before the profiler but passes them to TransactionWorkflow in
 * the reverse order, followed by a BarcodeScanSettings it creates itself. The image helper may be
 * null.
 */
package io.mpos.core.common.obfuscated

import io.mpos.platform.AbstractImageHelper
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.ActiveInterface
import io.mpos.shared.helper.Profiler
import io.mpos.shared.provider.configuration.Configuration
import io.mpos.shared.transactions.DefaultTransaction
import java.util.EnumSet
import java.util.Locale

/**
 * Offline chip charge: the inserted card finishes with the answer of the (offline) transaction processor.
 */
class PaymentOfflineIccChargeWorkflow(
    transactionProcessor: TransactionProcessor2,
    configuration: Configuration,
    locale: Locale,
    transaction: DefaultTransaction,
    fragmentFactory: FragmentFactory,
    imageHelper: AbstractImageHelper?,
    paymentTextDisplayer: PaymentTextDisplayer,
    profiler: Profiler,
) : TransactionWorkflow(transactionProcessor, configuration, locale, transaction, fragmentFactory, imageHelper, profiler, paymentTextDisplayer, BarcodeScanSettings()) {

    override fun internalStart() = processCard(EnumSet.of(ActiveInterface.ICC))
}
