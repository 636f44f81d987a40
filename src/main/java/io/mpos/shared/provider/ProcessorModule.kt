/*
 * Supplies an unqualified TransactionProcessor2 for one transaction by letting DefaultProvider
 * choose based on the injected DefaultTransaction.
 */
package io.mpos.shared.provider

import dagger.Module
import dagger.Provides
import io.mpos.core.common.obfuscated.TransactionProcessor2
import io.mpos.shared.transactions.DefaultTransaction

@Module
class ProcessorModule {
    @Provides
    fun abstractTransactionProcessor(defaultProvider: DefaultProvider, transaction: DefaultTransaction): TransactionProcessor2 {
        return defaultProvider.getTransactionProcessor(transaction)
    }
}
