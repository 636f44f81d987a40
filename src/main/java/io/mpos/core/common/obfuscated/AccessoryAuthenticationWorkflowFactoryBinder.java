/*
 * Adapts the Dagger factory to the AccessoryAuthenticationWorkflowFactory interface: create
 * forwards both arguments to get, and the static create wraps one binder as a Dagger provider.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.InstanceFactory;

import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;

import javax.inject.Provider;

/**
 * Binds AccessoryAuthenticationWorkflowFactory to the Dagger factory AccessoryAuthenticationWorkflow.
 */
public final class AccessoryAuthenticationWorkflowFactoryBinder implements AccessoryAuthenticationWorkflowFactory {
    private final AccessoryAuthenticationWorkflow delegateFactory;

    /**
     * Package-private, so instances come from the static create.
     */
    AccessoryAuthenticationWorkflowFactoryBinder(AccessoryAuthenticationWorkflow delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public AuthenticationWorkflow create(AccessoryProcessor2 accessoryProcessor, AbstractPaymentAccessory accessory) {
        return delegateFactory.get(accessoryProcessor, accessory);
    }

    public static Provider<AccessoryAuthenticationWorkflowFactory> create(AccessoryAuthenticationWorkflow delegateFactory) {
        // InstanceFactory returns this one binder on every get.
        return InstanceFactory.create(new AccessoryAuthenticationWorkflowFactoryBinder(delegateFactory));
    }
}
