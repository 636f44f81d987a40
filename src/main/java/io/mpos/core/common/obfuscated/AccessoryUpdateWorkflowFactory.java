/*
 * Lets callers obtain an UpdateWorkflow for an accessory, given its processor and an update check
 * workflow.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;

/**
 * Creates update workflows for one accessory.
 */
public interface AccessoryUpdateWorkflowFactory {
    UpdateWorkflow create(AccessoryProcessor2 accessoryProcessor, AbstractPaymentAccessory accessory, UpdateCheckWorkflow updateCheckWorkflow);
}
