/*
 * Contract for turning accessibility mode on or off, checking whether it is available and
 * observing its state; enabling returns SUCCESS or one of the listed error reasons.
 */
package io.mpos.transactionprovider

/**
 * Spoken guidance on an accessory that supports an accessibility mode.
 */
interface AccessibilityModule {

    enum class EnableAccessibilityModeResult {
        SUCCESS,
        ERROR_ACCESSORY_FAILED_TO_ENABLE,
        ERROR_INVALID_PLATFORM,
        ERROR_ACCESSORY_NOT_CONNECTED,
        ERROR_INVALID_ACCESSORY,
        ERROR_INVALID_STATE,
        ERROR_ALREADY_ENABLED
    }

    val isEnabled: Boolean

    fun setIsEnabledListener(listener: (Boolean) -> Unit)

    fun enableAccessibilityModeForCurrentTransaction(): EnableAccessibilityModeResult

    fun disableAccessibilityMode()

    fun isAccessibilityModeAvailable(): Boolean
}
