package io.mpos.core.kmp.obfuscated

import io.mpos.backend.api.BackendApi
import io.mpos.backend.api.MerchantCredentials
import io.mpos.cache.MemoryCache
import io.mpos.component.CoreComponent
import io.mpos.component.GlobalAction
import io.mpos.featuretoggles.FeatureToggle
import io.mpos.featuretoggles.FeatureToggleManager
import io.mpos.featuretoggles.MockFeatureToggleManager
import io.mpos.provider.ProviderMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * The SDK-wide core: the merchant credentials cache, one feature toggle manager per merchant and
 * mode, and the global actions channel.
 */
class DefaultCoreComponent(
    private val backendApi: BackendApi,
    private val featureScope: CoroutineScope,
    private val gatewayScope: CoroutineScope
) : CoreComponent {

    private val merchantMemCache = MemoryCache<String, String>("MerchantMemCache", featureScope)
    /**
     * Each subscriber receives every action sent after it subscribed; earlier actions are not
     * replayed to it.
     */
    private val globalActions = BroadcastChannel<GlobalAction>(Channel.BUFFERED)
    /**
     * Managers are keyed by merchant and mode, so another mode for the same merchant gets a
     * separate manager with its own toggles.
     */
    private val featureToggleManagers = ConcurrentHashMap<Pair<String, ProviderMode>, FeatureToggleManager>()

    /**
     * MOCK mode reads the mock toggles; every other mode keeps the toggles its last sync fetched
     * from the backend for this merchant.
     */
    override fun provideFTM(merchantId: String, providerMode: ProviderMode): FeatureToggleManager =
        featureToggleManagers.getOrPut(merchantId to providerMode) {
            // If two threads race, this block may run twice, but only the first stored manager is
            // ever returned.
            if (providerMode == ProviderMode.MOCK) MockFeatureToggleManager() else BackendFeatureToggleManager(merchantId, providerMode)
        }

    /**
     * This cache is shared with every caller. sync reads the merchant secret from it by merchant
     * identifier.
     */
    override fun provideMerchantMemCache(): MemoryCache<String, String> = merchantMemCache

    override fun provideGlobalActions(): BroadcastChannel<GlobalAction> = globalActions

    private inner class BackendFeatureToggleManager(
        private val merchantId: String,
        private val providerMode: ProviderMode
    ) : FeatureToggleManager {

        /**
         * A sync finishing on the gateway scope is seen by readers on any thread, because each
         * sync swaps in a new list reference.
         */
        @Volatile
        private var featureToggles: List<String> = emptyList()

        /**
         * Reads the secret on the feature scope, after any pending put of it, then asks the
         * backend; a failed sync keeps the toggles fetched before.
         */
        override fun sync() {
            featureScope.launch {
                // With no cached secret for this merchant, the sync is skipped silently and the
                // current toggles stay.
                val secret = merchantMemCache.getSafe(merchantId) ?: return@launch
                gatewayScope.launch {
                    backendApi.syncFeatureToggles(
                        MerchantCredentials(merchantId, secret, providerMode),
                        { response -> featureToggles = response.data.featureToggles },
                        { }
                    )
                }
            }
        }

        /**
         * Names are matched exactly, case included, against the last fetched list.
         */
        override fun isFeatureEnabled(featureToggle: FeatureToggle): Boolean = featureToggle.featureName() in featureToggles

        override fun features(): List<String> = featureToggles
    }
}
