package io.mpos.core.common.obfuscated

import io.mpos.shared.helper.Profiler
import io.mpos.shared.provider.ProcessingOptionsContainer
import io.mpos.shared.transactions.DefaultTransaction

/**
 * Listener for a contactless refund.
 */
class ContactlessRefundListener(
    transaction: DefaultTransaction,
    profiler: Profiler,
    paymentTextDisplayer: PaymentTextDisplayer,
    paymentTextDisplayerHelper: PaymentTextDisplayerHelper,
    processingOptionsContainer: ProcessingOptionsContainer,
    workflow: TransactionWorkflow,
) : CardTransactionListener(transaction, profiler, paymentTextDisplayer, workflow)
