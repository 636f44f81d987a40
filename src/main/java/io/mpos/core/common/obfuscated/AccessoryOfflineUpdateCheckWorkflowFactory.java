package io.mpos.core.common.obfuscated;

import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;

/**
 * Creates offline update check workflows for one accessory.
 */
public interface AccessoryOfflineUpdateCheckWorkflowFactory {
    /**
     * A new workflow for each call, with no accessory processor.
     */
    UpdateCheckWorkflow create(AbstractPaymentAccessory accessory);
}
