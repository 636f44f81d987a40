/*
 * Answers the three accessory operations without a network. provision reads the whitelist of the
 * provider's offline configuration, while checkUpdate and update call onFailure with
 * SDK_FEATURE_NOT_ENABLED right away.
 */
package io.mpos.core.common.obfuscated

import io.mpos.accessories.AccessoryUpdateRequirement
import io.mpos.accessories.payment.PaymentAccessory
import io.mpos.errors.ErrorType
import io.mpos.provider.Provider
import io.mpos.shared.errors.DefaultMposError
import io.mpos.shared.provider.DefaultProvider
import io.mpos.shared.provider.configuration.OfflineConfiguration

/**
 * Offline provisioning gives the whitelist of the provider's offline configuration; updates need
 * the server and are not available offline.
 */
class OfflineAccessoryProcessor2(private val provider: Provider) : AccessoryProcessor2 {
    override fun provision(accessory: PaymentAccessory, listener: AccessoryProvisionListener) {
        // Requires provider to be a DefaultProvider whose offline configuration is an
        // OfflineConfiguration; otherwise a cast throws ClassCastException instead of reaching the
        // listener.
        val configuration = (provider as DefaultProvider).offlineConfiguration as OfflineConfiguration
        // A null whitelist is passed on as an empty collection.
        listener.success(accessory, configuration.whitelistAccessories.orEmpty())
    }

    override fun checkUpdate(accessory: PaymentAccessory, callback: ResultCallback<AccessoryUpdateRequirement>) =
        callback.onFailure(DefaultMposError(ErrorType.SDK_FEATURE_NOT_ENABLED, "no update check offline"))

    override fun update(accessory: PaymentAccessory, callback: ResultCallback<Void>) =
        callback.onFailure(DefaultMposError(ErrorType.SDK_FEATURE_NOT_ENABLED, "no update offline"))
}
