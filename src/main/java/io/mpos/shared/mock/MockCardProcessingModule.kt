package io.mpos.shared.mock

import io.mpos.errors.ErrorType
import io.mpos.mock.MockConfiguration
import io.mpos.mock.MockDelay
import io.mpos.paymentdetails.PaymentDetailsScheme
import io.mpos.paymentdetails.PaymentDetailsSource
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.ActiveInterface
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.CancelReason
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.CardProcessingTrait
import io.mpos.shared.accessories.modules.listener.CardProcessingAbortTransactionListener
import io.mpos.shared.accessories.modules.listener.CardProcessingContinueTransactionListener
import io.mpos.shared.accessories.modules.listener.CardProcessingDetectCardListener
import io.mpos.shared.accessories.modules.listener.CardProcessingRemoveCardListener
import io.mpos.shared.accessories.modules.listener.CardProcessingRequestPINListener
import io.mpos.shared.accessories.modules.listener.CardProcessingStartTransactionListener
import io.mpos.shared.errors.DefaultMposError
import io.mpos.shared.paymentdetails.DefaultPaymentDetails
import io.mpos.shared.provider.CardHelper
import io.mpos.shared.provider.ProcessingOptions
import io.mpos.shared.transactions.DefaultTransaction
import io.mpos.shared.workflows.evaluator.AidEvaluator
import java.util.EnumSet

/**
 * The mock reader's card processing. The card is the configured card number, read on the
 * interface the card's source names if allowed, else on the first allowed of NFC, ICC, MAGSTRIPE;
 * its scheme follows from the number's BIN and only the masked number is kept. An abort makes the
 * pending card step report aborted; the module never approves or declines.
 */
class MockCardProcessingModule(
    private val mockAccessory: MockPaymentAccessory,
    private val mockConfiguration: MockConfiguration,
    private val mockDelay: MockDelay
) : AbstractCardProcessingModule(mockAccessory) {

    /**
     * Set by abortTransaction on the caller's thread and read on the reader thread.
     */
    @Volatile
    private var aborted = false

    /**
     * An abort holds until the next reset. Only detection, start and a new transaction clear it,
     * not the PIN or continue steps.
     */
    fun reset() {
        aborted = false
    }

    override fun setNewTransaction(transaction: DefaultTransaction) {
        reset()
    }

    override fun detectCardOnInterface(interfaces: EnumSet<ActiveInterface>, traits: EnumSet<CardProcessingTrait>, listener: CardProcessingDetectCardListener) {
        // Cleared on the caller's thread before the step is queued, so an abort issued while the
        // step waits still counts.
        reset()
        mockAccessory.runOnReader {
            mockDelay.waitDelayShort()
            // With no source, the first allowed of NFC, ICC, MAGSTRIPE is taken.
            val activeInterface = selectInterface(null, interfaces)
            when {
                // The abort is checked first, so an aborted detection reports aborted even when no
                // interface is allowed.
                aborted -> listener.aborted(mockAccessory, CancelReason.USER_CANCELED)
                activeInterface == null -> listener.failure(mockAccessory, DefaultMposError(ErrorType.ACCESSORY_ERROR, "No card interface is active."))
                else -> listener.success(mockAccessory, DefaultPaymentDetails().also { readCard(it, activeInterface) })
            }
        }
    }

    /**
     * Always succeeds after the short delay. ignoreCancels and an abort change nothing.
     */
    override fun detectCardRemoval(listener: CardProcessingRemoveCardListener, ignoreCancels: Boolean) {
        mockAccessory.runOnReader {
            mockDelay.waitDelayShort()
            listener.onOperationSuccess(mockAccessory, null)
        }
    }

    /**
     * With no interface active the chip is read, as every card has one.
     */
    override fun startTransaction(transaction: DefaultTransaction,
                                  allowPinBypass: Boolean,
                                  evaluator: AidEvaluator,
                                  behaviors: EnumSet<ProcessingOptions.Behavior>,
                                  interfaces: EnumSet<ActiveInterface>,
                                  listenerProvider: (ActiveInterface) -> CardProcessingStartTransactionListener?) {
        reset()
        mockAccessory.runOnReader {
            // The interface is fixed before the delay, and the listener is asked for that
            // interface.
            val activeInterface = selectInterface(transaction.paymentDetails.source, interfaces) ?: ActiveInterface.ICC
            // With no listener, the step ends without reading the card or calling anyone.
            val listener = listenerProvider(activeInterface) ?: return@runOnReader
            mockDelay.waitDelayLong()
            if (aborted) {
                listener.aborted(mockAccessory, transaction, CancelReason.USER_CANCELED)
            } else {
                // The payment details are only filled when the step was not aborted.
                readCard(transaction.paymentDetails, activeInterface)
                // Always asks for online authorization and never finishes offline.
                listener.authorizationRequired(mockAccessory, transaction)
            }
        }
    }

    /**
     * The PIN is always accepted after the short delay, whatever allowPinBypass or an abort say.
     */
    override fun requestPIN(transaction: DefaultTransaction, allowPinBypass: Boolean, listener: CardProcessingRequestPINListener) {
        mockAccessory.runOnReader {
            mockDelay.waitDelayShort()
            listener.onOperationSuccess(mockAccessory, transaction)
        }
    }

    /**
     * The card accepts the outcome of the authorization; the status stays as the processor set it.
     */
    override fun continueTransactionWithOnlineAuthorization(transaction: DefaultTransaction, onlineDialogSuccessful: Boolean, listener: CardProcessingContinueTransactionListener) {
        mockAccessory.runOnReader {
            mockDelay.waitDelayShort()
            // An abort made after startTransaction is still set here, so the continue step fails.
            if (aborted) {
                listener.failure(mockAccessory, transaction, DefaultMposError(ErrorType.TRANSACTION_ABORTED, "The card processing was aborted."))
            } else {
                listener.success(mockAccessory, transaction)
            }
        }
    }

    /**
     * Queued behind the pending card step, so that step reports aborted before the abort succeeds.
     */
    override fun abortTransaction(transaction: DefaultTransaction, listener: CardProcessingAbortTransactionListener) {
        // The flag is set before queuing, so a step already waiting out its delay sees it when the
        // delay ends.
        aborted = true
        mockAccessory.runOnReader { listener.success(mockAccessory, transaction) }
    }

    /**
     * The mock's secure field for a keyed card number holds the configured card: the details get
     * its scheme and masked number, and its length is returned.
     */
    fun keyInCard(paymentDetails: DefaultPaymentDetails): Int {
        // Keyed entry is not a magstripe read, hence false.
        val cardNumber = mockConfiguration.cardNumber
        // Keying in a card does not drain the battery.
        paymentDetails.scheme = CardHelper.schemeForAccountNumber(cardNumber, false)
        paymentDetails.maskedAccountNumber = CardHelper.maskAccountNumber(cardNumber)
        return cardNumber.length
    }

    /**
     * The mock's secure field for the card security code holds the configured CVV: its length is
     * returned, and whether that length is the one of the keyed card's scheme (four digits for
     * American Express, three for the others).
     */
    fun keyInCvv(paymentDetails: DefaultPaymentDetails): Pair<Int, Boolean> {
        val length = mockConfiguration.cvv.length
        // A configured CVV of 3 digits gives (3, true) for a three-digit scheme and (3, false) for
        // the four-digit one. A null scheme expects 3.
        return length to (length == if (paymentDetails.scheme == PaymentDetailsScheme.AMERICAN_EXPRESS) 4 else 3)
    }

    /**
     * A source whose interface is not allowed falls back to the fixed order. NFC_MAGSTRIPE maps to
     * NFC like NFC_ICC.
     */
    private fun selectInterface(source: PaymentDetailsSource?, interfaces: EnumSet<ActiveInterface>): ActiveInterface? {
        val fromSource = when (source) {
            PaymentDetailsSource.ICC -> ActiveInterface.ICC
            PaymentDetailsSource.MAGSTRIPE -> ActiveInterface.MAGSTRIPE
            PaymentDetailsSource.NFC_ICC, PaymentDetailsSource.NFC_MAGSTRIPE -> ActiveInterface.NFC
            else -> null
        }
        if (fromSource != null && fromSource in interfaces) {
            return fromSource
        }
        // No allowed interface gives null.
        return listOf(ActiveInterface.NFC, ActiveInterface.ICC, ActiveInterface.MAGSTRIPE).firstOrNull { it in interfaces }
    }

    private fun readCard(paymentDetails: DefaultPaymentDetails, activeInterface: ActiveInterface) {
        val cardNumber = mockConfiguration.cardNumber
        paymentDetails.source = when (activeInterface) {
            // A contactless read is always recorded as NFC_ICC, never NFC_MAGSTRIPE.
            ActiveInterface.NFC -> PaymentDetailsSource.NFC_ICC
            ActiveInterface.ICC -> PaymentDetailsSource.ICC
            ActiveInterface.MAGSTRIPE -> PaymentDetailsSource.MAGSTRIPE
        }
        // Only a magstripe read passes true for the scheme lookup.
        paymentDetails.scheme = CardHelper.schemeForAccountNumber(cardNumber, activeInterface == ActiveInterface.MAGSTRIPE)
        // Only the masked number reaches the details. The full number stays in the mock
        // configuration.
        paymentDetails.maskedAccountNumber = CardHelper.maskAccountNumber(cardNumber)
        mockAccessory.drainBatteryForCardRead()
    }
}
