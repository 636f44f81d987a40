/*
 * Speaks localized phrases through the platform's optional text-to-speech proxy. Each read method
 * fetches text from AccessibilityLocalization and either queues it behind current speech or
 * interrupts first. When the proxy is null, every speak and interrupt call does nothing because of
 * the safe calls.
 */
package io.mpos.transactionprovider.accessibility

import io.mpos.core.common.obfuscated.RnibTextKey
import io.mpos.platform.PlatformToolkit
import io.mpos.transactions.Transaction

open class RnibSpeaker(
    private val platformToolkit: PlatformToolkit,
    private val accessibilityLocalization: AccessibilityLocalization
) {

    private fun speakEnqueued(words: String) {
        platformToolkit.textToSpeechProxy?.speak(words)
    }

    /**
     * Interrupting before speaking makes the new phrase replace whatever is still playing instead
     * of waiting behind it.
     */
    private fun speakImmediately(words: String) {
        stopSpeaking()
        speakEnqueued(words)
    }

    /**
     * Serves as the platform check: without a proxy, the manager refuses to enable speech.
     */
    open fun isSpeakingAvailable(): Boolean {
        return platformToolkit.textToSpeechProxy != null
    }

    open fun readIntro(transaction: Transaction) {
        speakImmediately(
            accessibilityLocalization.rnibIntro(
                transaction.amount,
                transaction.currency
            )
        )
    }

    open fun readPinAccepted() {
        speakImmediately(accessibilityLocalization.rnibText(RnibTextKey.PIN_ACCEPTED))
    }

    open fun readPinIncorrect() {
        speakImmediately(accessibilityLocalization.rnibText(RnibTextKey.PIN_IS_INCORRECT))
    }

    open fun readPinIncorrectOnLastTry() {
        speakImmediately(accessibilityLocalization.rnibText(RnibTextKey.PIN_IS_INCORRECT_ON_LAST_TRY))
    }

    /**
     * The flag chooses between interrupt-then-speak, as on PIN entry start, and queueing behind
     * the preceding incorrect-PIN message after a wrong PIN.
     */
    open fun readPinPadDescription(speakImmediately: Boolean) {
        if(speakImmediately) {
            this.speakImmediately(accessibilityLocalization.rnibText(RnibTextKey.PIN_PAD_DESCRIPTION))
        } else {
            speakEnqueued(accessibilityLocalization.rnibText(RnibTextKey.PIN_PAD_DESCRIPTION))
        }
    }

    open fun readRemoveCard() {
        speakEnqueued(accessibilityLocalization.rnibText(RnibTextKey.REMOVE_CARD))
    }

    open fun readTransactionAccepted() {
        speakEnqueued(accessibilityLocalization.rnibText(RnibTextKey.TRANSACTION_ACCEPTED))
    }

    open fun readTransactionApproved() {
        speakEnqueued(accessibilityLocalization.rnibText(RnibTextKey.TRANSACTION_APPROVED))
    }

    /**
     * Speaks the PIN-entry-cancelled phrase for a shopper abort, interrupting any current speech.
     */
    open fun readTransactionCanceled() {
        speakImmediately(accessibilityLocalization.rnibText(RnibTextKey.PIN_ENTRY_CANCELLED))
    }

    open fun readTransactionDecline() {
        speakEnqueued(accessibilityLocalization.rnibText(RnibTextKey.TRANSACTION_DECLINED))
    }

    open fun readTransactionFailed() {
        speakImmediately(accessibilityLocalization.rnibText(RnibTextKey.TRANSACTION_FAILED))
    }

    open fun stopSpeaking() {
        platformToolkit.textToSpeechProxy?.interrupt()
    }
}
