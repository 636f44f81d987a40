package io.mpos.core.common.obfuscated;

/**
 * Hands out the PaymentMagstripeRefundWorkflow of the transaction component.
 */
public interface PaymentMagstripeRefundWorkflowFactory {
    /**
     * Returns the same workflow on every call.
     */
    PaymentMagstripeRefundWorkflow create();
}
