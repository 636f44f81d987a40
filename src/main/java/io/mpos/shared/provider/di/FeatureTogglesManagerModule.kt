/*
 * Supplies the provider-scoped feature toggle manager, built from the core component and the
 * initial provider options.
 */
package io.mpos.shared.provider.di

import dagger.Module
import dagger.Provides

import io.mpos.component.CoreComponent
import io.mpos.featuretoggles.FeatureToggleManager
import io.mpos.provider.ProviderOptions

@Module
internal object FeatureTogglesManagerModule {

    @Provides
    @ProviderScope
    fun provideFeatureToggleManager(
        coreComponent: CoreComponent,
        @Initial providerOptions: ProviderOptions
    ): FeatureToggleManager {
        // The merchant credentials go into the core merchant cache before the manager is created;
        // the put result is ignored, and sync runs once, at creation.
        return coreComponent.provideMerchantMemCache()
            .put(providerOptions.merchantIdentifier, providerOptions.merchantSecretKey).let {
                coreComponent.provideFTM(providerOptions.merchantIdentifier, providerOptions.providerMode)
                    .apply { sync() }
            }
    }
}
