package io.mpos.core.common.obfuscated;

import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;

/**
 * Creates battery state workflows for one accessory.
 */
public interface AccessoryUpdateStatusWorkflowFactory {
    /**
     * A new workflow for each call.
     */
    BatteryStateWorkflow create(AbstractPaymentAccessory accessory);
}
