/*
 * Dagger subcomponent that yields a TransactionProvider from TransactionProviderModule once its
 * builder has bound a merchant id, a secret and a mode. Scoped bindings inside it get one instance
 * per built component.
 */
package io.mpos.shared.provider.di.component

import dagger.BindsInstance
import dagger.Subcomponent

import io.mpos.provider.ProviderMode
import io.mpos.shared.provider.di.MerchantId
import io.mpos.shared.provider.di.MerchantSecret
import io.mpos.shared.provider.di.ProviderScope
import io.mpos.transactionprovider.TransactionProvider

/**
 * Subgraph of the payment feature's TransactionProvider for one merchant and mode.
 */
@Subcomponent(modules = [TransactionProviderModule::class])
@ProviderScope
interface PaymentFeatureComponent {
    fun provideTransactionProvider(): TransactionProvider

    @Subcomponent.Builder
    interface Builder {
        fun build(): PaymentFeatureComponent
        @BindsInstance
        fun merchantId(@MerchantId merchantId: String): Builder
        @BindsInstance
        fun merchantSecret(@MerchantSecret merchantSecret: String): Builder
        @BindsInstance
        fun providerMode(providerMode: ProviderMode): Builder
    }
}
