/*
 * Per-transaction Dagger subcomponent. Its builder takes a configuration and a DefaultTransaction,
 * and the processor and workflow modules turn them into the transaction workflow and the payment
 * workflow for that transaction.
 */
package io.mpos.shared.provider.di.component

import dagger.BindsInstance
import dagger.Subcomponent

import io.mpos.core.common.obfuscated.PaymentWorkflow
import io.mpos.shared.provider.ProcessorModule
import io.mpos.shared.provider.WorkflowModule
import io.mpos.shared.provider.configuration.Configuration
import io.mpos.shared.transactions.DefaultTransaction
import io.mpos.shared.workflows.DefaultTransactionWorkflow

@Subcomponent(
    modules = [
        ProcessorModule::class,
        WorkflowModule::class,
    ]
)
interface TransactionComponent {
    fun defaultTransactionWorkflow(): DefaultTransactionWorkflow
    fun paymentWorkflow(): PaymentWorkflow

    @Subcomponent.Builder
    interface Builder {
        fun build(): TransactionComponent
        /**
         * Both bound instances are required, and build fails if either setter is skipped.
         */
        @BindsInstance fun configuration(configuration: Configuration): Builder
        @BindsInstance fun transaction(transaction: DefaultTransaction): Builder
    }
}
