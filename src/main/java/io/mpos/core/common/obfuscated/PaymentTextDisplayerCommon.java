package io.mpos.core.common.obfuscated;

/**
 * The displayer the provider shares between its workflows.
 */
public class PaymentTextDisplayerCommon extends DefaultPaymentTextDisplayer {

    /**
     * All display behaviour comes from DefaultPaymentTextDisplayer. This type adds no members of
     * its own.
     */
    public PaymentTextDisplayerCommon(PaymentTextDisplayerHelper paymentTextDisplayerHelper) {
    }
}
