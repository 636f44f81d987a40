package com.stripe.core.bbpos.hardware.api

/**
 * Closed set of outcomes that a PIN entry attempt can report.
 */
enum class PinEntryResult {
    ENTERED,
    CANCEL,
    TIMEOUT,
    BYPASS,
    WRONG_PIN_LENGTH,
    INCORRECT_PIN,
}
