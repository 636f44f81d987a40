/*
 * Adapts the Dagger battery state workflow factory to AccessoryUpdateStatusWorkflowFactory by
 * forwarding create to get; the static create wraps one binder as a Dagger provider.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.InstanceFactory;

import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;

import javax.inject.Provider;

/**
 * Binds AccessoryUpdateStatusWorkflowFactory to the Dagger factory AccessoryUpdateStatusWorkflow.
 */
public final class AccessoryUpdateStatusWorkflowFactoryBinder implements AccessoryUpdateStatusWorkflowFactory {
    private final AccessoryUpdateStatusWorkflow delegateFactory;

    /**
     * Package-private: instances come from the static create.
     */
    AccessoryUpdateStatusWorkflowFactoryBinder(AccessoryUpdateStatusWorkflow delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public BatteryStateWorkflow create(AbstractPaymentAccessory accessory) {
        return delegateFactory.get(accessory);
    }

    public static Provider<AccessoryUpdateStatusWorkflowFactory> create(AccessoryUpdateStatusWorkflow delegateFactory) {
        // InstanceFactory hands back this same binder on every get.
        return InstanceFactory.create(new AccessoryUpdateStatusWorkflowFactoryBinder(delegateFactory));
    }
}
