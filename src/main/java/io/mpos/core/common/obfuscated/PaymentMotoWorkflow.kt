package io.mpos.core.common.obfuscated

import io.mpos.errors.MposError
import io.mpos.shared.helper.Profiler
import io.mpos.shared.provider.configuration.Configuration
import io.mpos.shared.transactions.DefaultTransaction
import io.mpos.transactions.Transaction
import java.util.Locale

/**
 * Mail or telephone order: no card on the accessory, the transaction goes straight to the
 * transaction processor, whose answer ends it.
 */
class PaymentMotoWorkflow(
    transactionProcessor: TransactionProcessor2,
    configuration: Configuration,
    locale: Locale,
    transaction: DefaultTransaction,
    fragmentFactory: FragmentFactory,
    profiler: Profiler,
    paymentTextDisplayer: PaymentTextDisplayer,
    paymentTextDisplayerHelper: PaymentTextDisplayerHelper,
) : TransactionWorkflow(transactionProcessor, configuration, locale, transaction, fragmentFactory, null, profiler, paymentTextDisplayer, paymentTextDisplayerHelper) {

    override fun internalStart() = authorize(object : TransactionAuthorizationListener {
        override fun success(transaction: Transaction) = returnSuccess()
        override fun failure(error: MposError) = returnFailure(error)
    })
}
