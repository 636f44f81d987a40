/*
 * Contract for the core dependencies: a FeatureToggleManager per merchant and provider mode, a
 * string-to-string merchant memory cache, and a shared broadcast channel of GlobalAction values.
 */
package io.mpos.component

import io.mpos.cache.MemoryCache
import io.mpos.featuretoggles.FeatureToggleManager
import io.mpos.provider.ProviderMode
import kotlinx.coroutines.channels.BroadcastChannel

interface CoreComponent {
    fun provideFTM(merchantId: String, providerMode: ProviderMode): FeatureToggleManager
    fun provideMerchantMemCache(): MemoryCache<String, String>
    fun provideGlobalActions(): BroadcastChannel<GlobalAction>
}
