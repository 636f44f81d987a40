/*
 * Builds an offline update check for an accessory: each get makes a new UpdateCheckWorkflow with
 * no accessory processor and the offline configuration current at that call.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.provider.configuration.OfflineConfiguration;

import javax.inject.Provider;

/**
 * Dagger factory of offline update check workflows; the accessory-specific arguments come with each get().
 */
public final class AccessoryOfflineUpdateCheckWorkflow {
    /**
     * Read on every get, not at creation, so each workflow takes whatever the provider yields
     * then.
     */
    private final Provider<OfflineConfiguration> offlineConfigurationProvider;

    private AccessoryOfflineUpdateCheckWorkflow(Provider<OfflineConfiguration> offlineConfigurationProvider) {
        this.offlineConfigurationProvider = offlineConfigurationProvider;
    }

    public UpdateCheckWorkflow get(AbstractPaymentAccessory accessory) {
        // Passes null where the online factory passes a processor, and the offline configuration
        // where that factory passes null.
        return new UpdateCheckWorkflow(null, accessory, offlineConfigurationProvider.get());
    }

    public static AccessoryOfflineUpdateCheckWorkflow create(Provider<OfflineConfiguration> offlineConfigurationProvider, Provider<FragmentFactory> fragmentFactoryProvider, Provider<Profiler> profilerProvider, Provider<PaymentTextDisplayerHelper> paymentTextDisplayerHelperProvider) {
        return new AccessoryOfflineUpdateCheckWorkflow(offlineConfigurationProvider);
    }
}
