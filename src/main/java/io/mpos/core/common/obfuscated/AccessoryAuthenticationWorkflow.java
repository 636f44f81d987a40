/*
 * Builds a new AuthenticationWorkflow around the accessory passed to each get; the static create
 * yields one such factory.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.helper.Profiler;

import javax.inject.Provider;

/**
 * Dagger factory of authentication workflows; the accessory-specific arguments come with each get().
 */
public final class AccessoryAuthenticationWorkflow {
    private AccessoryAuthenticationWorkflow() {
    }

    public AuthenticationWorkflow get(AccessoryProcessor2 accessoryProcessor, AbstractPaymentAccessory accessory) {
        // Each call returns a new workflow for that accessory.
        return new AuthenticationWorkflow(accessory);
    }

    /**
     * Every call makes a new factory instance.
     */
    public static AccessoryAuthenticationWorkflow create(Provider<FragmentFactory> fragmentFactoryProvider, Provider<Profiler> profilerProvider) {
        return new AccessoryAuthenticationWorkflow();
    }
}
