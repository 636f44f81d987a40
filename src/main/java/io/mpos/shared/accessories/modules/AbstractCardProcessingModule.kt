/*
 * Declares the card-processing contract that a payment accessory module implements for a
 * DefaultTransaction: detecting a card, starting a transaction, requesting a PIN, continuing after
 * online authorization, detecting card removal and aborting. Most operations return nothing and
 * report their outcome through listener objects supplied by the caller. Two continue steps have
 * empty default bodies. The nested enums name the interfaces, traits, cancel reasons, EMV errors,
 * fallback states and card types used by these operations.
 */
package io.mpos.shared.accessories.modules

import io.mpos.accessories.payment.PaymentAccessory
import io.mpos.paymentdetails.ApplicationInformation
import io.mpos.shared.accessories.modules.listener.CardProcessingAbortTransactionListener
import io.mpos.shared.accessories.modules.listener.CardProcessingContinueTransactionListener
import io.mpos.shared.accessories.modules.listener.CardProcessingDetectCardListener
import io.mpos.shared.accessories.modules.listener.CardProcessingRemoveCardListener
import io.mpos.shared.accessories.modules.listener.CardProcessingRequestPINListener
import io.mpos.shared.accessories.modules.listener.CardProcessingStartTransactionListener
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener
import io.mpos.shared.provider.ProcessingOptions
import io.mpos.shared.transactions.DefaultTransaction
import io.mpos.shared.workflows.evaluator.AidEvaluator
import java.util.EnumSet

abstract class AbstractCardProcessingModule : AbstractModule {
    constructor(accessory: PaymentAccessory) : super(accessory) {}

    abstract fun setNewTransaction(transaction: DefaultTransaction)

    abstract fun detectCardOnInterface(interfaces: EnumSet<ActiveInterface>, traits: EnumSet<CardProcessingTrait>, listener: CardProcessingDetectCardListener)

    @Deprecated(message = "use {@link #detectCardOnInterface(EnumSet, EnumSet, CardProcessingDetectCardListener)} ()}")
    fun detectCardOnInterface(interfaces: EnumSet<ActiveInterface>, allowOptOut: Boolean, listener: CardProcessingDetectCardListener) {
        // noneOf creates a new mutable empty set on each call, so the trait can be added without
        // touching any set owned by the caller.
        val cardProcessingTraits = EnumSet.noneOf(CardProcessingTrait::class.java)
        if (allowOptOut) {
            cardProcessingTraits.add(CardProcessingTrait.OPT_OUT_AVAILABLE)
        }
        detectCardOnInterface(interfaces, cardProcessingTraits, listener)
    }

    abstract fun detectCardRemoval(listener: CardProcessingRemoveCardListener, ignoreCancels: Boolean)

    /**
     * The listenerProvider is called with an ActiveInterface and returns that interface's
     * listener, or null. How a null result is handled is left to each implementation.
     */
    abstract fun startTransaction(transaction: DefaultTransaction,
                                  allowPinBypass: Boolean,
                                  evaluator: AidEvaluator,
                                  behaviors: EnumSet<ProcessingOptions.Behavior>,
                                  interfaces: EnumSet<ActiveInterface>,
                                  listenerProvider: (ActiveInterface) -> CardProcessingStartTransactionListener?)

    abstract fun requestPIN(transaction: DefaultTransaction, allowPinBypass: Boolean, listener: CardProcessingRequestPINListener)

    abstract fun continueTransactionWithOnlineAuthorization(transaction: DefaultTransaction,onlineDialogSuccessful: Boolean, listener: CardProcessingContinueTransactionListener)

    /**
     * The default body does nothing and never calls the listener. A subclass that is used for DCC
     * selection must override this, or the caller waits for a callback that never comes.
     */
    open fun continueTransactionWithDccSelection(transaction: DefaultTransaction, listener: CardProcessingContinueTransactionListener) {
        // NOOP
    }

    /**
     * As with DCC selection, the default never calls the success/failure listener. Only subclasses
     * that override this method support app selection.
     */
    open fun continueTransactionWithAppSelection(transaction: DefaultTransaction,
                                            selectedApplication: ApplicationInformation,
                                            genericOperationSuccessFailureListener: GenericOperationSuccessFailureListener<PaymentAccessory, DefaultTransaction>) {
        // NOOP
    }

    abstract fun abortTransaction(transaction: DefaultTransaction, listener: CardProcessingAbortTransactionListener)

    /**
     * Reasons an operation may report for a cancellation; UNKNOWN covers any case not listed.
     */
    enum class CancelReason {
        UNKNOWN,
        CARD_REMOVED,
        PIN_TIMED_OUT,
        USER_CANCELED,
        USER_OPTED_OUT,
        NFC_TIMED_OUT,
        CONSUMER_CHOICE_SELECTED,
    }

    enum class ActiveInterface {
        MAGSTRIPE,
        ICC,
        NFC
    }

    enum class CardProcessingTrait {
        OPT_OUT_AVAILABLE,
        CONSUMER_CHOICE_AVAILABLE
    }

    /**
     * Error categories for EMV processing. The INTERFACE_SWITCH values tell the caller which
     * interfaces to retry on.
     */
    enum class EmvErrorType {
        UNKNOWN,
        CARD_NOT_RESPONDING,
        CARD_ICC_ERROR,
        CARD_NOT_SUPPORTED,
        INTERFACE_DISABLED,
        INTERFACE_SWITCH_TO_ICC_MSR_REQUIRED,
        INTERFACE_SWITCH_TO_ICC_REQUIRED
    }

    enum class FallbackStatus {
        UNKNOWN,
        ALLOWED,
        NOT_ALLOWED
    }

    enum class CardType {
        UNKNOWN,
        MAGSTRIPE,
        ICC,
        EMV
    }


    companion object {

        @JvmField
        protected var CARD_REMOVAL_TIMEOUT_MILLISECONDS = 5000
    }
}
