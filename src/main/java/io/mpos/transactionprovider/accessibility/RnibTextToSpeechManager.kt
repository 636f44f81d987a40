/*
 * Coordinates accessibility speech for a transaction. It checks platform, accessory and
 * transaction state before switching the accessory into accessibility mode, and forwards PIN and
 * transaction updates to their handlers. All parts share one RnibTextToSpeechStateHolder, whose
 * enabled flag gates both handlers. The disabler registered in init lets the transaction handler
 * call disableTextToSpeech when a transaction ends, which stops speech, clears the flag and takes
 * the accessory out of accessibility mode.
 */
package io.mpos.transactionprovider.accessibility

import io.mpos.accessories.AccessibilityModeFriendlyAccessory
import io.mpos.accessories.Accessory
import io.mpos.paymentdetails.PinInformationStatus
import io.mpos.shared.transactionprovider.DefaultAccessoryModule
import io.mpos.transactionprovider.AccessibilityModule
import io.mpos.transactions.Transaction
import io.mpos.transactions.TransactionState

open class RnibTextToSpeechManager(
    private val accessoryModule: DefaultAccessoryModule,
    private val stateHolder: RnibTextToSpeechStateHolder,
    private val speaker: RnibSpeaker,
    private val transactionStateUpdatesHandler: RnibTransactionStateUpdatesHandler,
    private val pinPadUpdatesHandler: RnibPinPadUpdatesHandler,
    rnibTextToSpeechDisabler: RnibTextToSpeechDisabler
) {

    /**
     * Registering here means any disable() call on the shared disabler runs this manager's
     * teardown.
     */
    init {
        rnibTextToSpeechDisabler.setOnDisabledFunction { disableTextToSpeech() }
    }

    private fun getConnectedAccessory(): Accessory? {
        return accessoryModule.connectedAccessory
    }

    /**
     * Speech can only be switched on before card processing. A missing transaction gives a null
     * state, which is not in the set, so the check fails.
     */
    private fun isTransactionInProperState(): Boolean {
        val transaction = transactionStateUpdatesHandler.transaction
        return transaction?.state in setOf<TransactionState?>(
            TransactionState.IDLE,
            TransactionState.AWAITING_CARD
        )
    }

    private fun tryToEnableTextToSpeech(enabled: Boolean, accessory: AccessibilityModeFriendlyAccessory): AccessibilityModule.EnableAccessibilityModeResult {
        // The accessory is asked to enter or leave accessibility mode as requested; the enabled
        // argument is stored in stateHolder once the accessory succeeds.
        val accessibilityModeEnabled = accessory.setAccessibilityModeEnabled(enabled)
        val result: AccessibilityModule.EnableAccessibilityModeResult
        if (accessibilityModeEnabled){
            // Passing false returns SUCCESS with the accessory out of accessibility mode and
            // speech off.
            stateHolder.enabled = enabled
            // The intro is read only when a transaction has been seen, and its amount and currency
            // come from the last update the handler stored.
            if (enabled) {
                transactionStateUpdatesHandler.transaction?.let { transaction ->
                    speaker.readIntro(transaction)
                }
            }
            result = AccessibilityModule.EnableAccessibilityModeResult.SUCCESS
        } else {
            result = AccessibilityModule.EnableAccessibilityModeResult.ERROR_ACCESSORY_FAILED_TO_ENABLE
        }

        return result
    }

    fun disableTextToSpeech(){
        speaker.stopSpeaking()
        stateHolder.enabled = false
        
        getConnectedAccessory()?.let { connectedAccessory ->
            if (connectedAccessory is AccessibilityModeFriendlyAccessory) {
                connectedAccessory.setAccessibilityModeEnabled(false)
            }
        }
    }

    /**
     * Checks run in this order, and the first failing one decides the result. For example, a
     * supported platform with no accessory returns ERROR_ACCESSORY_NOT_CONNECTED even if the
     * transaction state is also wrong. The accessory is only contacted when every check passes.
     */
    fun enableTextToSpeech(enabled: Boolean): AccessibilityModule.EnableAccessibilityModeResult {
        val text2SpeechSupported = speaker.isSpeakingAvailable()
        val connectedAccessory = getConnectedAccessory()
        return when {
            !text2SpeechSupported -> {
                AccessibilityModule.EnableAccessibilityModeResult.ERROR_INVALID_PLATFORM
            }
            connectedAccessory == null -> {
                AccessibilityModule.EnableAccessibilityModeResult.ERROR_ACCESSORY_NOT_CONNECTED
            }
            !(connectedAccessory is AccessibilityModeFriendlyAccessory) -> {
                AccessibilityModule.EnableAccessibilityModeResult.ERROR_INVALID_ACCESSORY
            }
            !isTransactionInProperState() -> {
                AccessibilityModule.EnableAccessibilityModeResult.ERROR_INVALID_STATE
            }
            // A second call while the flag is already set returns ERROR_ALREADY_ENABLED without
            // touching the accessory.
            stateHolder.enabled -> {
                AccessibilityModule.EnableAccessibilityModeResult.ERROR_ALREADY_ENABLED
            }
            else -> {
                tryToEnableTextToSpeech(enabled, connectedAccessory)
            }
        }
    }

    fun isEnabled(): Boolean {
        return stateHolder.enabled
    }

    /**
     * Unlike enableTextToSpeech, this also asks the accessory whether it supports accessibility
     * mode, but it ignores transaction state and the enabled flag.
     */
    fun isTextToSpeechAvailable(): Boolean {
        val speakingAvailable = speaker.isSpeakingAvailable()
        val accessory: AccessibilityModeFriendlyAccessory? = getConnectedAccessory() as? AccessibilityModeFriendlyAccessory
        val accessibilityModeSupported = accessory != null && accessory.isAccessibilityModeSupported()

        return speakingAvailable && accessibilityModeSupported
    }

    fun pinStateChanged(newState: PinInformationStatus, numberOfPinDigits : Int) {
        pinPadUpdatesHandler.pinStateChanged(newState, numberOfPinDigits)
    }

    fun setIsEnabledListener(listener: (Boolean) -> Unit) {
        stateHolder.setIsEnabledListener(listener)
    }

    fun transactionStateChanged(transaction: Transaction) {
        transactionStateUpdatesHandler.transactionStateChanged(transaction)
    }
}
