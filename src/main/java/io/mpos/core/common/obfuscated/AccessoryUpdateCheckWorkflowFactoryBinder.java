/*
 * Adapts the Dagger online update check factory to AccessoryUpdateCheckWorkflowFactory: create
 * hands both arguments to get, and the static create wraps one binder as a Dagger provider.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.InstanceFactory;

import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;

import javax.inject.Provider;

/**
 * Binds AccessoryUpdateCheckWorkflowFactory to the Dagger factory AccessoryUpdateCheckWorkflow.
 */
public final class AccessoryUpdateCheckWorkflowFactoryBinder implements AccessoryUpdateCheckWorkflowFactory {
    private final AccessoryUpdateCheckWorkflow delegateFactory;

    /**
     * Package-private: instances come from the static create.
     */
    AccessoryUpdateCheckWorkflowFactoryBinder(AccessoryUpdateCheckWorkflow delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public UpdateCheckWorkflow create(AccessoryProcessor2 accessoryProcessor, AbstractPaymentAccessory accessory) {
        return delegateFactory.get(accessoryProcessor, accessory);
    }

    public static Provider<AccessoryUpdateCheckWorkflowFactory> create(AccessoryUpdateCheckWorkflow delegateFactory) {
        // The provider hands out this same binder on every get.
        return InstanceFactory.create(new AccessoryUpdateCheckWorkflowFactoryBinder(delegateFactory));
    }
}
