package com.stripe.core.bbpos.hardware.api

/**
 * Closed set of places from which a PIN can be entered.
 */
enum class PinEntrySource {
    PHONE,
    KEYPAD,
    SMARTPOS,
}
