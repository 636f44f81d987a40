/*
 * Maps transaction state changes to spoken feedback. Each update is stored in transaction before
 * the enabled check, so the manager can read the latest state and amount even while speech is off.
 * When speech is enabled, interactive states stop speech and card removal is queued. ENDED first
 * disables speech through the disabler and then announces the outcome by status.
 */
package io.mpos.transactionprovider.accessibility

import io.mpos.transactions.Transaction
import io.mpos.transactions.TransactionState
import io.mpos.transactions.TransactionStatus
import io.mpos.transactions.TransactionStatusDetailsCodes

open class RnibTransactionStateUpdatesHandler(
    private val speaker: RnibSpeaker,
    private val rnibTextToSpeechDisabler: RnibTextToSpeechDisabler,
    private val stateHolder: RnibTextToSpeechStateHolder
) {

    companion object {
        const val TAG = "RnibTransactionStateUpdatesHandler"
    }

    /**
     * Only the shopper-aborted detail code gets the cancellation phrase. Any other abort code is
     * read as a failure.
     */
    private fun onTransactionAborted(transaction: Transaction) {
        val statusDetails = transaction.statusDetails
        if (statusDetails.getCode() === TransactionStatusDetailsCodes.ABORTED_SHOPPER_ABORTED) {
            speaker.readTransactionCanceled()
            return
        }
        speaker.readTransactionFailed()
    }

    open fun transactionStateChanged(transaction: Transaction) {
        this.transaction = transaction
        if (!stateHolder.enabled) {
            return
        }
        transaction.state.toString()
        when (transaction.state) {
            TransactionState.AWAITING_CARD_REMOVAL -> {
                speaker.readRemoveCard()
            }
            TransactionState.AWAITING_CARD_IDENTIFICATION,
            TransactionState.AWAITING_CARD_DATA_INPUT,
            TransactionState.AWAITING_ADDRESS_INPUT,
            TransactionState.AWAITING_APPLICATION_SELECTION,
            TransactionState.AWAITING_CREDIT_DEBIT_SELECTION,
            TransactionState.AWAITING_SIGNATURE,
            TransactionState.AWAITING_IDENTIFICATION,
            TransactionState.AWAITING_DCC_SELECTION -> {
                speaker.stopSpeaking()
            }
            // Disabling first stops ongoing speech and clears the flag. The outcome phrase is
            // still spoken afterwards because the speaker does not check the flag, and queued
            // outcome phrases start after the interrupt.
            TransactionState.ENDED -> {
                rnibTextToSpeechDisabler.disable()
                when (transaction.status) {
                    TransactionStatus.ACCEPTED -> {
                        speaker.readTransactionAccepted()
                    }
                    TransactionStatus.APPROVED -> {
                        speaker.readTransactionApproved()
                    }
                    TransactionStatus.DECLINED -> {
                        speaker.readTransactionDecline()
                    }
                    TransactionStatus.ERROR -> {
                        speaker.readTransactionFailed()
                    }
                    TransactionStatus.ABORTED -> {
                        onTransactionAborted(transaction)
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    /**
     * Null until the first update. The manager reads it for the enable state check and the intro.
     */
    var transaction: Transaction? = null

}
