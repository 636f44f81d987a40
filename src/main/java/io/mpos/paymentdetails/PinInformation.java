package io.mpos.paymentdetails;

/**
 * The state of a PIN entry shown on the accessory.
 */
public interface PinInformation {
}
