/*
 * Dagger subcomponent that creates the default provider and the default transaction provider
 * inside one provider scope, using the provider, executor and feature toggle modules. Its builder
 * must receive the initial provider options before build. It also hands out builders for nested
 * periodic-update and per-transaction subcomponents.
 */
package io.mpos.shared.provider.di.component

import dagger.BindsInstance
import dagger.Subcomponent

import io.mpos.provider.ProviderOptions
import io.mpos.shared.provider.DefaultProvider
import io.mpos.shared.provider.DefaultProviderModule
import io.mpos.shared.provider.di.FeatureTogglesManagerModule
import io.mpos.shared.provider.di.Initial
import io.mpos.shared.provider.di.ProviderScope
import io.mpos.shared.provider.di.module.ExecutorsModule
import io.mpos.shared.transactionprovider.DefaultTransactionProvider

@Subcomponent(
    modules = [
        DefaultProviderModule::class,
        ExecutorsModule::class,
        FeatureTogglesManagerModule::class
    ]
)
/**
 * ProviderScope keeps one instance of each scoped binding, such as the feature toggle manager, per
 * built component.
 */
@ProviderScope
interface DefaultProviderComponent {
    fun periodicalUpdateRunnerComponent(): PeriodicalUpdateRunnerComponent.Builder

    fun createDefaultProvider(): DefaultProvider
    fun createDefaultTransactionProvider(): DefaultTransactionProvider
    fun transactionComponentBuilder(): TransactionComponent.Builder

    @Subcomponent.Builder
    interface Builder {
        fun build(): DefaultProviderComponent
        /**
         * Bound under the Initial qualifier, which is the qualifier the feature toggle module
         * reads the options from.
         */
        @BindsInstance
        fun providerOptions(@Initial providerOptions: ProviderOptions): Builder
    }
}
