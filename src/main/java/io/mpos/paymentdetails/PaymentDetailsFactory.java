package io.mpos.paymentdetails;

/**
 * Creates payment details for the caller.
 */
public interface PaymentDetailsFactory {
}
