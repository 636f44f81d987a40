/*
 * Turns PIN pad status updates into speech while the shared state holder says speech is enabled.
 * pinStateChanged dispatches each status, and STARTED has to come first because it sets pinState,
 * which later INCORRECT and UPDATED events read. pinState counts failed attempts as FIRST, SECOND
 * and LAST. clearPinPadEventSkipped lets one digit-less update per retry pass without cutting off
 * speech.
 */
package io.mpos.transactionprovider.accessibility

import io.mpos.paymentdetails.PinInformationStatus

open class RnibPinPadUpdatesHandler(
    private val speaker: RnibSpeaker,
    private val stateHolder: RnibTextToSpeechStateHolder
) {

    private lateinit var pinState: PinEntry
    private var clearPinPadEventSkipped = false

    /**
     * Any update with digits stops current speech. A zero-digit update stops it only when
     * isThisClearPinpadEvent reports false.
     */
    private fun interruptIntroductionSpeech(numberOfPinDigits : Int) {
        if (numberOfPinDigits > 0){
            speaker.stopSpeaking()
        } else {
            if (!isThisClearPinpadEvent()){
                speaker.stopSpeaking()
            }
        }

    }

    /**
     * On FIRST this always returns false. On SECOND or LAST it returns true once and sets the
     * flag, so the first zero-digit update after a wrong PIN lets the re-read description keep
     * playing, while later ones return false.
     */
    private fun isThisClearPinpadEvent(): Boolean {
        when(pinState){
            PinEntry.FIRST -> return false
            PinEntry.SECOND -> if (clearPinPadEventSkipped) return false
            PinEntry.LAST -> if (clearPinPadEventSkipped) return false
        }
        clearPinPadEventSkipped = true
        return true
    }

    private fun onPinEntryStarted() {
        speaker.readPinPadDescription(true)
        pinState = PinEntry.FIRST
    }

    private fun readPinIsIncorrect() {
        when (pinState){
            PinEntry.FIRST -> {
                pinState = PinEntry.SECOND
            }
            PinEntry.SECOND -> {
                pinState = PinEntry.LAST
                clearPinPadEventSkipped = false
            }
            // A third failure reads only the last-try message and skips the pad description.
            PinEntry.LAST -> {
                clearPinPadEventSkipped = false
                speaker.readPinIncorrectOnLastTry()
                return
            }
        }
        speaker.readPinIncorrect()
        speaker.readPinPadDescription(false)
    }

    fun pinStateChanged(newState: PinInformationStatus, numberOfPinDigits : Int) {
        if(!stateHolder.enabled){
            return
        }
        when (newState){
            PinInformationStatus.UNKNOWN -> {}
            PinInformationStatus.STARTED -> {
                onPinEntryStarted()
            }
            PinInformationStatus.UPDATED -> {
                interruptIntroductionSpeech(numberOfPinDigits)
            }
            PinInformationStatus.INCORRECT -> {
                readPinIsIncorrect()
            }
            PinInformationStatus.COMPLETED -> {
                speaker.readPinAccepted()
            }
            PinInformationStatus.LAST_TRY -> {
                readPinIsIncorrect()
            }
        }
    }

    enum class PinEntry {
        FIRST,
        SECOND,
        LAST
    }

}
