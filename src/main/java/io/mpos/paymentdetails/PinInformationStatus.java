package io.mpos.paymentdetails;

/**
 * The progress of a PIN entry.
 */
public enum PinInformationStatus {
    UNKNOWN,
    STARTED,
    UPDATED,
    INCORRECT,
    COMPLETED,
    LAST_TRY
}
