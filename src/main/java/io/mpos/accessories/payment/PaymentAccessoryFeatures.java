package io.mpos.accessories.payment;

/**
 * Features a payment accessory offers.
 */
public enum PaymentAccessoryFeatures {
    NO_LIGHTS_DISPLAY,
    REFUND,
    NFC
}
