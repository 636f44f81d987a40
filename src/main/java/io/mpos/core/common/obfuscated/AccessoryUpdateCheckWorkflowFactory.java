package io.mpos.core.common.obfuscated;

import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;

/**
 * Creates online update check workflows for one accessory.
 */
public interface AccessoryUpdateCheckWorkflowFactory {
    /**
     * A new workflow for each call, tied to the given processor.
     */
    UpdateCheckWorkflow create(AccessoryProcessor2 accessoryProcessor, AbstractPaymentAccessory accessory);
}
