/*
 * Adapts the Dagger update workflow factory to AccessoryUpdateWorkflowFactory: create forwards all
 * three arguments to get, and the static create wraps one binder as a Dagger provider.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.InstanceFactory;

import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;

import javax.inject.Provider;

/**
 * Binds AccessoryUpdateWorkflowFactory to the Dagger factory AccessoryUpdateWorkflow.
 */
public final class AccessoryUpdateWorkflowFactoryBinder implements AccessoryUpdateWorkflowFactory {
    private final AccessoryUpdateWorkflow delegateFactory;

    /**
     * Package-private: instances come from the static create.
     */
    AccessoryUpdateWorkflowFactoryBinder(AccessoryUpdateWorkflow delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public UpdateWorkflow create(AccessoryProcessor2 accessoryProcessor, AbstractPaymentAccessory accessory, UpdateCheckWorkflow updateCheckWorkflow) {
        return delegateFactory.get(accessoryProcessor, accessory, updateCheckWorkflow);
    }

    public static Provider<AccessoryUpdateWorkflowFactory> create(AccessoryUpdateWorkflow delegateFactory) {
        // The provider returns this same binder on every get.
        return InstanceFactory.create(new AccessoryUpdateWorkflowFactoryBinder(delegateFactory));
    }
}
