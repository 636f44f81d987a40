/*
 * Lets callers obtain an AuthenticationWorkflow for a given accessory and processor without
 * knowing how it is built.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;

/**
 * Creates authentication workflows for one accessory.
 */
public interface AccessoryAuthenticationWorkflowFactory {
    AuthenticationWorkflow create(AccessoryProcessor2 accessoryProcessor, AbstractPaymentAccessory accessory);
}
