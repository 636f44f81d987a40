package com.stripe.core.bbpos.hardware.api

/**
 * Closed set of the fields that a manual card entry can request.
 */
enum class ManualPanEntryType {
    PAN,
    EXPIRY_DATE,
    CVV,
}
