package io.mpos.core.common.obfuscated;

/**
 * Hands out the PaymentFullEmvRefundWorkflow of the transaction component.
 */
public interface PaymentFullEmvRefundWorkflowFactory {
    /**
     * Returns the same workflow on every call.
     */
    PaymentFullEmvRefundWorkflow create();
}
