/*
 * Builds a new BatteryStateWorkflow for the accessory given to each get; the factory itself has no
 * state.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.helper.Profiler;

import javax.inject.Provider;

/**
 * Dagger factory of battery state workflows; the accessory-specific arguments come with each get().
 */
public final class AccessoryUpdateStatusWorkflow {
    private AccessoryUpdateStatusWorkflow() {
    }

    public BatteryStateWorkflow get(AbstractPaymentAccessory accessory) {
        // Each call makes a separate workflow.
        return new BatteryStateWorkflow(accessory);
    }

    public static AccessoryUpdateStatusWorkflow create(Provider<FragmentFactory> fragmentFactoryProvider, Provider<Profiler> profilerProvider) {
        return new AccessoryUpdateStatusWorkflow();
    }
}
