/*
 * Builds a new UpdateWorkflow from the processor, accessory and update check workflow given to
 * each get; the factory holds no state, and create returns a new one on each call.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.provider.ProviderOptions;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.cache.WhitelistCache;
import io.mpos.shared.helper.Profiler;

import javax.inject.Provider;

/**
 * Dagger factory of update workflows; the accessory-specific arguments come with each get().
 */
public final class AccessoryUpdateWorkflow {
    private AccessoryUpdateWorkflow() {
    }

    /**
     * The caller's update check workflow is handed over as it is, not rebuilt.
     */
    public UpdateWorkflow get(AccessoryProcessor2 accessoryProcessor, AbstractPaymentAccessory accessory, UpdateCheckWorkflow updateCheckWorkflow) {
        return new UpdateWorkflow(accessoryProcessor, accessory, updateCheckWorkflow);
    }

    public static AccessoryUpdateWorkflow create(Provider<WhitelistCache> whitelistCacheProvider, Provider<ProviderOptions> providerOptionsProvider, Provider<FragmentFactory> fragmentFactoryProvider, Provider<Profiler> profilerProvider, Provider<PaymentTextDisplayerHelper> paymentTextDisplayerHelperProvider) {
        return new AccessoryUpdateWorkflow();
    }
}
