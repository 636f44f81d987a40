package io.mpos.paymentdetails;

/**
 * The card data a transaction was paid with.
 */
public interface PaymentDetails {
    /**
     * NFC_ICC and NFC_MAGSTRIPE are both contactless, so a contactless check must test both.
     */
    PaymentDetailsSource getSource();
}
