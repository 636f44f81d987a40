package io.mpos.transactionprovider.processparameters.steps.tipping

/**
 * The ways a tip can be asked for.
 */
enum class TipType {
    NORMAL,
    TOTAL,
    PERCENTAGE,
    PERCENTAGE_CHOICE,
    FIXED_PERCENTAGE
}
