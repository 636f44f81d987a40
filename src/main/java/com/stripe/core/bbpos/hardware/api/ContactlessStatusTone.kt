package com.stripe.core.bbpos.hardware.api

/**
 * Closed set of two tones for contactless status feedback.
 */
enum class ContactlessStatusTone {
    SUCCESS,
    ALERT,
}
