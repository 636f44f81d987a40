/*
 * Adapts the Dagger offline update check factory to AccessoryOfflineUpdateCheckWorkflowFactory by
 * forwarding each create to get; the static create wraps one binder as a Dagger provider.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.InstanceFactory;

import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;

import javax.inject.Provider;

/**
 * Binds AccessoryOfflineUpdateCheckWorkflowFactory to the Dagger factory AccessoryOfflineUpdateCheckWorkflow.
 */
public final class AccessoryOfflineUpdateCheckWorkflowFactoryBinder implements AccessoryOfflineUpdateCheckWorkflowFactory {
    private final AccessoryOfflineUpdateCheckWorkflow delegateFactory;

    /**
     * Package-private: instances come from the static create.
     */
    AccessoryOfflineUpdateCheckWorkflowFactoryBinder(AccessoryOfflineUpdateCheckWorkflow delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public UpdateCheckWorkflow create(AbstractPaymentAccessory accessory) {
        // Each call yields a new workflow for the accessory given.
        return delegateFactory.get(accessory);
    }

    public static Provider<AccessoryOfflineUpdateCheckWorkflowFactory> create(AccessoryOfflineUpdateCheckWorkflow delegateFactory) {
        return InstanceFactory.create(new AccessoryOfflineUpdateCheckWorkflowFactoryBinder(delegateFactory));
    }
}
