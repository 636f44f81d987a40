package io.mpos.shared.paymentdetails;

/**
 * How the cardholder was verified.
 */
public enum PaymentDetailsCustomerVerificationDetailed {
    /**
     * The starting value in DefaultPaymentDetails until a verification method is set.
     */
    NONE,
    PIN,
    SIGNATURE
}
