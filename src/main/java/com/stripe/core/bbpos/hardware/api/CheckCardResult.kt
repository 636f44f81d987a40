package com.stripe.core.bbpos.hardware.api

/**
 * Closed set of results that a card check can report.
 */
enum class CheckCardResult {
    NO_CARD,
    INSERTED_CARD,
    NOT_ICC,
    BAD_SWIPE,
    MSR,
    MAG_HEAD_FAIL,
    USE_ICC_CARD,
    TAP_CARD_DETECTED,
    MANUAL_PAN_ENTRY,
    CARD_NOT_SUPPORTED,
}
