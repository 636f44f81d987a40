/*
 * Connects the accessory module's MOTO interaction requests to the screens of this fragment and
 * sends the user's answers back. onCreate registers an interaction object with the accessory
 * module, and onDestroy unregisters it. Each request stores its callback in a field for its screen
 * and usually swaps the child fragment. The listener methods find the field for the screen the
 * user acted on, call it with an accept, skip or abort result, then clear it, so each stored
 * callback runs at most once. Separately, updateMOTOScreens takes process details and either
 * reveals the current input layout or shows a status message.
 */
package io.mpos.ui.paybutton.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import io.mpos.accessories.components.interaction.ExpiryDate
import io.mpos.accessories.components.interaction.MotoInteraction
import io.mpos.accessories.components.interaction.ScreenCoordinates
import io.mpos.accessories.components.interaction.callbacks.SkippableReturn
import io.mpos.accessories.components.interaction.callbacks.SkippableValueReturn
import io.mpos.accessories.components.interaction.callbacks.SkippableValueReturn.Accept
import io.mpos.accessories.components.interaction.callbacks.SkippableValueReturn.Skip
import io.mpos.accessories.components.interaction.callbacks.ValueReturn
import io.mpos.accessories.components.interaction.callbacks.ValueReturn.Aborted
import io.mpos.accessories.components.interaction.callbacks.ValueReturn.Accepted
import io.mpos.accessories.components.interaction.moto.MotoType
import io.mpos.shared.transactionprovider.DefaultAccessoryModule
import io.mpos.transactionprovider.TransactionProcessDetails
import io.mpos.transactionprovider.TransactionProcessDetailsState
import io.mpos.transactionprovider.TransactionProcessDetailsStateDetails
import io.mpos.ui.R
import io.mpos.ui.shared.MposUi
import io.mpos.ui.shared.util.UiHelper

/**
 * Hosts one child screen at a time in mpu_fragment_container and acts as the MotoButtonListener
 * that those child screens report to.
 */
internal class MotoTransactionFragment : AbstractTransactionFragment(), MotoButtonListener {

    /**
     * Holds the child most recently passed to a replace transaction; it is set by all three show
     * methods and read only through safe casts, so a call does nothing when a different child type
     * is showing.
     */
    private var fragment: Fragment? = null
    /**
     * These fields hold pending callbacks, one per request kind; a null field means nothing is
     * waiting, and a user action for that screen is then ignored.
     */
    private var panInputContinuation: ((ValueReturn<Unit>) -> Unit)? = null
    private var prepareForPanInputContinuation: ((ScreenCoordinates) -> Unit)? = null
    private var cvvInputContinuation: ((SkippableReturn) -> Unit)? = null
    private var prepareForCvvInputContinuation: ((ScreenCoordinates) -> Unit)? = null
    private var summaryContinuation: ((ValueReturn<Unit>) -> Unit)? = null
    private var dateInputContinuation: ((ValueReturn<ExpiryDate>) -> Unit)? = null
    private var postCodeInputContinuation: ((SkippableValueReturn<String>) -> Unit)? = null
    private var houseNumberInputContinuation: ((SkippableValueReturn<String>) -> Unit)? = null
    private var motoTypeContinuation: ((ValueReturn<out MotoType>) -> Unit)? = null
    /**
     * Called by the accessory module; the prepare, collect and show methods store their callback
     * and change the screen, while the process methods only store a callback and leave the current
     * screen as it is.
     */
    private val motoInteraction = object : MotoInteraction {
        override fun prepareForPanInput(onSuccess: (ScreenCoordinates) -> Unit) {
            prepareForPanInputContinuation = onSuccess
            // The stored callback is completed in onSecureInputCoordinatesAvailable, once the new
            // PAN screen reports the position of its input area.
            showInputFragment(MotoScreen.PAN, R.string.MPUEnterPAN)
        }

        override fun panInputLengthChanged(length: Int) {
            // When the current child is not a SecureInputLengthListener, such as the order type or
            // result screen, the length change is dropped.
            val secureInputLengthListener = (fragment as? SecureInputLengthListener)
            if (secureInputLengthListener != null) {
                // PAN validity is worked out here from the length alone, while CVV validity
                // arrives already computed in cvvInputLengthChanged.
                secureInputLengthListener.onPanLengthValidChanged(
                    PanLengthValidator.isValidPan(length)
                )
            }
        }

        override fun processPanInput(onSuccess: (ValueReturn<Unit>) -> Unit) {
            // The PAN screen shown by prepareForPanInput stays in place; accept or abort on that
            // screen completes this callback with Accepted(Unit) or Aborted, and no entered text
            // is passed back this way.
            panInputContinuation = onSuccess
        }

        override fun prepareForCvvInput(
            skippable: Boolean,
            onSuccess: (ScreenCoordinates) -> Unit
        ) {
            prepareForCvvInputContinuation = onSuccess
            // The skippable flag reaches the input screen; a skip there is answered with
            // SkippableReturn.Skip in onSkipClicked.
            showInputFragment(MotoScreen.CVV, R.string.MPUEnterCVV, skippable)
        }

        override fun cvvInputLengthChanged(length: Int, isValidLength: Boolean) {
            (fragment as? SecureInputLengthListener)?.onCvvLengthValidChanged(isValidLength)
        }

        override fun processCvvInput(onSuccess: (SkippableReturn) -> Unit) {
            cvvInputContinuation = onSuccess
        }

        override fun showConfirmationScreen(
            confirmationTextLine1: String,
            confirmationTextLine2: String,
            onSuccess: (ValueReturn<Unit>) -> Unit
        ) {
            summaryContinuation = onSuccess
            // The two confirmation lines become the result screen's title and amount arguments;
            // accept or abort on the SUMMARY screen answers this request.
            showMotoTransactionResultFragment(confirmationTextLine1, confirmationTextLine2)
        }

        override fun collectExpiryDate(onSuccess: (ValueReturn<ExpiryDate>) -> Unit) {
            dateInputContinuation = onSuccess
            // The expiry date is never skippable; it is answered by onAcceptExpiryDateClicked with
            // the chosen date, or by an abort on the EXPIRY_DATE screen.
            showInputFragment(
                MotoScreen.EXPIRY_DATE,
                R.string.MPUEnterExpiryDate,
                false
            )
        }

        override fun collectPostCode(
            skippable: Boolean,
            onSuccess: (SkippableValueReturn<String>) -> Unit
        ) {
            postCodeInputContinuation = onSuccess
            showInputFragment(
                MotoScreen.POSTAL_CODE,
                R.string.MPUEnterZipCode,
                skippable
            )
        }

        override fun collectStreetNumber(
            skippable: Boolean,
            onSuccess: (SkippableValueReturn<String>) -> Unit
        ) {
            houseNumberInputContinuation = onSuccess
            showInputFragment(
                MotoScreen.HOUSE_NUMBER,
                R.string.MPUEnterHouseNumber,
                skippable
            )
        }

        override fun collectOrderType(onSuccess: (ValueReturn<out MotoType>) -> Unit) {
            // Answered by onOrderTypeSelected, or by an abort on the MOTO_TYPE screen.
            motoTypeContinuation = onSuccess
            showOrderTypeFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mposUi: MposUi = MposUi.getInitializedInstance()
        // The cast throws ClassCastException if the provider's accessory module is not a
        // DefaultAccessoryModule, so the fragment can only be created with that module type.
        val accessoryModule =
            mposUi.getTransactionProvider().getAccessoryModule() as DefaultAccessoryModule
        accessoryModule.setMotoInteraction(motoInteraction)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.mpu_fragment_moto, container, false)
        // The first child is the status screen; a null resource id gives it an empty description.
        showInputFragment(
            MotoScreen.TRANSACTION_STATUS,
            null
        )
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Unregistering stops new requests from reaching this fragment; callbacks still stored at
        // this point are not called.
        val mposUi: MposUi = MposUi.getInitializedInstance()
        (mposUi.getTransactionProvider().getAccessoryModule() as DefaultAccessoryModule).setMotoInteraction(
            null
        )
        super.onDestroy()
    }

    /**
     * Only the PAN and CVV screens take coordinates; clearing the field after calling it means a
     * second report for the same screen does nothing.
     */
    override fun onSecureInputCoordinatesAvailable(screen: MotoScreen, coordinates: ScreenCoordinates) {
        when (screen) {
            MotoScreen.PAN -> {
                prepareForPanInputContinuation?.invoke(coordinates)
                prepareForPanInputContinuation = null
            }

            MotoScreen.CVV -> {
                prepareForCvvInputContinuation?.invoke(coordinates)
                prepareForCvvInputContinuation = null
            }

            else -> {
            }
        }
    }

    /**
     * Only CVV, postal code and house number can be skipped; CVV answers with the
     * SkippableReturn.Skip object, while the address screens build a new generic Skip.
     */
    override fun onSkipClicked(screen: MotoScreen) {
        when (screen) {
            MotoScreen.CVV -> {
                cvvInputContinuation?.invoke(SkippableReturn.Skip)
                cvvInputContinuation = null
            }

            MotoScreen.POSTAL_CODE -> {
                postCodeInputContinuation?.invoke(Skip())
                postCodeInputContinuation = null
            }

            MotoScreen.HOUSE_NUMBER -> {
                houseNumberInputContinuation?.invoke(Skip())
                houseNumberInputContinuation = null
            }

            else -> {

            }
        }
    }

    /**
     * The entered text is used only by the address screens, and null is accepted as an empty
     * string; a PAN or CVV accept carries no text.
     */
    override fun onAcceptClicked(screen: MotoScreen, enteredText: String?) {
        when (screen) {
            MotoScreen.PAN -> {
                panInputContinuation?.invoke(Accepted(Unit))
                panInputContinuation = null
            }

            MotoScreen.CVV -> {
                cvvInputContinuation?.invoke(SkippableReturn.Accept)
                cvvInputContinuation = null
            }

            MotoScreen.SUMMARY -> {
                summaryContinuation?.invoke(Accepted(Unit))
                summaryContinuation = null
                // Switching back to the status screen after the summary gives later
                // updateMOTOScreens calls a MotoInputFragment to draw on.
                showInputFragment(MotoScreen.TRANSACTION_STATUS, null)
            }

            MotoScreen.POSTAL_CODE -> {
                postCodeInputContinuation?.invoke(Accept(enteredText ?: ""))
                postCodeInputContinuation = null
            }

            MotoScreen.HOUSE_NUMBER -> {
                houseNumberInputContinuation?.invoke(Accept(enteredText ?: ""))
                houseNumberInputContinuation = null
            }

            else -> {

            }
        }
    }

    /**
     * Completes the pending expiry date request with the chosen date; a second click finds the
     * field null and does nothing.
     */
    override fun onAcceptExpiryDateClicked(date: ExpiryDate) {
        dateInputContinuation?.invoke(Accepted(date))
        dateInputContinuation = null
    }

    /**
     * An abort on the status screen goes to the hosting activity to abort the transaction; on
     * every other handled screen it only answers that screen's pending callback with its abort
     * variant.
     */
    override fun onAbortClicked(screen: MotoScreen) {
        when (screen) {
            MotoScreen.TRANSACTION_STATUS -> {
                // interactionActivity comes from AbstractTransactionFragment, so this screen's
                // abort depends on the activity that the base class provides.
                interactionActivity.onAbortTransactionButtonClicked()
            }

            MotoScreen.PAN -> {
                panInputContinuation?.invoke(Aborted)
                panInputContinuation = null
            }

            MotoScreen.CVV -> {
                cvvInputContinuation?.invoke(SkippableReturn.Abort)
                cvvInputContinuation = null
            }

            MotoScreen.EXPIRY_DATE -> {
                dateInputContinuation?.invoke(Aborted)
                dateInputContinuation = null
            }

            MotoScreen.POSTAL_CODE -> {
                postCodeInputContinuation?.invoke(SkippableValueReturn.Abort())
                postCodeInputContinuation = null
            }

            MotoScreen.HOUSE_NUMBER -> {
                houseNumberInputContinuation?.invoke(SkippableValueReturn.Abort())
                houseNumberInputContinuation = null
            }

            MotoScreen.SUMMARY -> {
                summaryContinuation?.invoke(Aborted)
                summaryContinuation = null
                showInputFragment(MotoScreen.TRANSACTION_STATUS, null)
            }

            MotoScreen.MOTO_TYPE -> {
                motoTypeContinuation?.invoke(Aborted)
                motoTypeContinuation = null
            }

            else -> {
            }
        }
    }

    override fun onOrderTypeSelected(type: OrderType) {
        // The pending order-type callback is read and cleared here, so only the first selection
        // reaches it; a selection with no pending request is ignored.
        val continuation = motoTypeContinuation ?: return
        motoTypeContinuation = null
        when (type) {
            OrderType.MAIL_ORDER -> {
                continuation(Accepted(MotoType.MAIL_ORDER))
            }

            OrderType.TELEPHONE_ORDER -> {
                continuation(Accepted(MotoType.TELEPHONE_ORDER))
            }
        }
    }

    /**
     * For example, state PROCESSING with PROCESSING_WAITING_FOR_ADDRESS_INPUT reveals the input
     * layout, while PROCESSING with any detail outside waitingInputStateDetails shows the status
     * instead; a null argument changes nothing.
     */
    fun updateMOTOScreens(processDetails: TransactionProcessDetails?) {
        if (processDetails == null) {
            return
        }

        if (isWaitingForInput(processDetails)) {
            (fragment as? MotoInputFragment)?.showInputLayout()
        } else {
            updateTransactionStatus(processDetails)
        }

    }

    /**
     * A new MotoInputFragment is built on every call; commit() only schedules the replacement, so
     * the child stored in fragment may not be attached yet when listeners read it.
     */
    private fun showInputFragment(
        screen: MotoScreen,
        @StringRes descriptionResId: Int?,
        skippable: Boolean = false
    ) {
        // A null resource id gives an empty description, as on the status screen.
        val description = descriptionResId?.let { resources.getString(it) } ?: ""
        val fragment = MotoInputFragment.newInstance(
            description,
            screen,
            skippable
        )
        this.fragment = fragment
        childFragmentManager.beginTransaction().replace(R.id.mpu_fragment_container, fragment)
            .commit()
    }

    private fun showMotoTransactionResultFragment(summaryTitle: String, summaryAmount: String) {
        val fragment = MotoTransactionResultFragment.newInstance(summaryTitle, summaryAmount)
        this.fragment = fragment
        childFragmentManager.beginTransaction().replace(R.id.mpu_fragment_container, fragment)
            .commit()
    }

    private fun showOrderTypeFragment() {
        val fragment = MotoOrderTypeFragment.newInstance()
        this.fragment = fragment
        childFragmentManager.beginTransaction().replace(R.id.mpu_fragment_container, fragment)
            .commit()
    }

    /**
     * The two WAITING states count as waiting whatever their details; PROCESSING counts only when
     * its details are in waitingInputStateDetails.
     */
    private fun isWaitingForInput(details: TransactionProcessDetails): Boolean {
        return details.state == TransactionProcessDetailsState.WAITING_FOR_CARD_DATA_INPUT ||
                details.state == TransactionProcessDetailsState.WAITING_FOR_VERIFICATION_DATA_CONFIRMATION ||
                (details.state == TransactionProcessDetailsState.PROCESSING &&
                        details.stateDetails in waitingInputStateDetails)
    }

    private fun updateTransactionStatus(processDetails: TransactionProcessDetails?) {
        if (processDetails == null) {
            return
        }

        // The process information lines are joined into one status message for the status layout.
        val msg = UiHelper.joinAndTrimStatusInformation(processDetails.information)
        val icon =
            UiHelper.statusIcon(activity, processDetails.state, processDetails.stateDetails)

        // When the current child is the result or order type screen, the cast gives null and the
        // status update is not shown.
        val fragment = this.fragment as? MotoInputFragment
        fragment?.showTransactionStatusLayout(
            icon,
            msg,
            showProgressView(processDetails.stateDetails),
            canBeAborted()
        )

        // An ABORTED detail also calls motoAborted on the input screen, after the status layout
        // has been updated.
        if (processDetails.stateDetails == TransactionProcessDetailsStateDetails.ABORTED) {
            if (fragment != null) {
                fragment.motoAborted()
            }
        }
    }

    // No progress indicator while waiting for the user or once the transaction has finished
    private fun showProgressView(state: TransactionProcessDetailsStateDetails): Boolean {
        return when (state) {
            TransactionProcessDetailsStateDetails.PREPARING_TRANSACTION_ASKING_FOR_TIP,
            TransactionProcessDetailsStateDetails.PROCESSING_WAITING_FOR_PIN,
            TransactionProcessDetailsStateDetails.PROCESSING_WAITING_FOR_CARD_PRESENTATION,
            TransactionProcessDetailsStateDetails.PROCESSING_WAITING_FOR_CARD_REMOVAL,
            TransactionProcessDetailsStateDetails.APPROVED,
            TransactionProcessDetailsStateDetails.DECLINED,
            TransactionProcessDetailsStateDetails.ABORTED -> false

            else -> true
        }
    }

    companion object {

        /**
         * Tag string for this fragment, available to code that adds or looks it up.
         */
        const val TAG = "MotoTransactionFragment"

        /**
         * Takes no arguments, because all screen state comes later through the interaction
         * callbacks.
         */
        @JvmStatic
        fun newInstance(): MotoTransactionFragment {
            return MotoTransactionFragment()
        }

        /**
         * Checked only when the state is PROCESSING; these details make isWaitingForInput true, so
         * the input layout is shown instead of the status.
         */
        private val waitingInputStateDetails = setOf(
            TransactionProcessDetailsStateDetails.PROCESSING_WAITING_FOR_ORDER_TYPE_INPUT,
            TransactionProcessDetailsStateDetails.PROCESSING_WAITING_FOR_ADDRESS_INPUT,
            TransactionProcessDetailsStateDetails.PROCESSING_WAITING_FOR_CARD_DATA_INPUT,
            TransactionProcessDetailsStateDetails.PROCESSING_WAITING_FOR_VERIFICATION_RESULTS_CONFIRMATION
        )
    }
}
