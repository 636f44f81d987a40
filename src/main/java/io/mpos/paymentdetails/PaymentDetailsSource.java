package io.mpos.paymentdetails;

/**
 * How the card data was read: chip, swipe, contactless chip or stripe, or keyed in.
 */
public enum PaymentDetailsSource {
    UNKNOWN,
    ICC,
    MAGSTRIPE,
    NFC_ICC,
    NFC_MAGSTRIPE,
    MANUAL
}
