/*
 * Builds an online update check: each get makes a new UpdateCheckWorkflow from the given processor
 * and accessory, with no offline configuration.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.provider.configuration.OfflineConfiguration;
import io.mpos.shared.provider.configuration.OnlineConfiguration;

import javax.inject.Provider;

/**
 * Dagger factory of online update check workflows; the accessory-specific arguments come with each get().
 */
public final class AccessoryUpdateCheckWorkflow {
    private AccessoryUpdateCheckWorkflow() {
    }

    public UpdateCheckWorkflow get(AccessoryProcessor2 accessoryProcessor, AbstractPaymentAccessory accessory) {
        // The null last argument sits where the offline factory passes its configuration.
        return new UpdateCheckWorkflow(accessoryProcessor, accessory, null);
    }

    /**
     * Each call returns a new factory, and that factory holds no state.
     */
    public static AccessoryUpdateCheckWorkflow create(Provider<StorageManager> storageManagerProvider, Provider<OnlineConfiguration> onlineConfigurationProvider, Provider<OfflineConfiguration> offlineConfigurationProvider, Provider<SynchronizeOfflineConfigurationWorkflow> synchronizeOfflineConfigurationWorkflowProvider, Provider<FragmentFactory> fragmentFactoryProvider, Provider<Profiler> profilerProvider, Provider<PaymentTextDisplayerHelper> paymentTextDisplayerHelperProvider) {
        return new AccessoryUpdateCheckWorkflow();
    }
}
