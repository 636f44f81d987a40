/*
 * Shows one step of the MOTO flow, chosen by the MotoScreen argument that newInstance stores. The
 * step is one of three kinds: a plain text field (expiry date, postal code, house number,
 * summary), a hidden field whose screen rectangle is reported so PAN or CVV can be entered
 * securely, or a status panel. Validation listeners turn the accept button and the field error on
 * and off. Accept, skip and abort go to the parent fragment through MotoButtonListener. The skip
 * button lives in the TransactionActivity toolbar and is wired only between onStart and onStop.
 */
package io.mpos.ui.paybutton.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import io.mpos.accessories.components.interaction.ExpiryDate
import io.mpos.accessories.components.interaction.ScreenCoordinates
import io.mpos.ui.R
import io.mpos.ui.shared.MposUi
import io.mpos.ui.shared.extenstion.afterExpiryDateTextChanged
import io.mpos.ui.shared.extenstion.afterTextChanged
import io.mpos.ui.shared.extenstion.isValidDate
import io.mpos.ui.shared.util.UiHelper

// Window location of this view, with the vertical offset of the content view (status bar) removed
internal fun View.getGlobalLocationWithoutStatusBar(): IntArray {
    val coords = IntArray(2)
    this.rootView.findViewById<View>(android.R.id.content).getLocationOnScreen(coords)
    // The top of the content view on screen equals the height of everything above it, which is
    // usually the status bar.
    val statusBarHeight = coords[1]
    this.getLocationInWindow(coords)
    // Example: content top at y=63 and this view at window y=400 give a returned y of 337.
    coords[1] -= statusBarHeight
    return coords
}

internal class MotoInputFragment : Fragment(), SecureInputLengthListener {
    companion object {
        private const val MAX_DATE_VALUE_LENGTH = 5
        private const val MOTO_DESCRIPTION = "moto_description"
        private const val MOTO_SCREEN = "moto_screen"
        private const val SKIPPABLE_STEP = "skippable_step"

        /**
         * Returns true while a partial entry can still grow into MM/YY. It is passed as
         * shouldHideError, so unfinished input shows no error but still keeps accept disabled.
         * Examples: "1" gives true, "2" gives false, "12/" splits into "12" and "" and gives true,
         * "1/" gives false because its month has one digit, and "12/5" gives true.
         */
        internal fun isCurrentInputBecomingAValidDate(input: String): Boolean {
            val isEmpty = input.isEmpty()
            val invalidInputCharacterDetected = !isEmpty && input.first().toString() == "/"
            if (invalidInputCharacterDetected)
                return false
            // Any "-" is rejected before the number parsing below runs.
            if (input.contains("-"))
                return false
            return when (input.length) {
                0 -> true
                1 -> input.toInt() in 0..1
                2, 3 -> {
                    val month = input.split("/")[0]
                    if (month.length == 2) {
                        val monthInt = month.toInt()
                        monthInt in 1..12
                    } else {
                        false
                    }
                }
                4, 5 -> {
                    val month = input.split("/")[0]
                    val year = input.split("/")[1].toInt()

                    if (month.length == 2) {
                        val monthInt = month.toInt()
                        monthInt in 1..12 && year in 0..99
                    } else {
                        false
                    }
                }
                else -> false
            }
        }

        /**
         * The values go into the fragment's arguments, not into fields, so they survive when the
         * system recreates the fragment. The lazy properties below read them back.
         */
        fun newInstance(description: String, screen: MotoScreen, skippable: Boolean): MotoInputFragment {
            val bundle = Bundle()
            bundle.putSerializable(MOTO_SCREEN, screen)
            bundle.putString(MOTO_DESCRIPTION, description)
            bundle.putBoolean(SKIPPABLE_STEP, skippable)
            return MotoInputFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Wait used by showPlainInputFieldAndSetKeyboardType before it asks for the keyboard.
     */
    private val keyboardShowDelayMs = 50L

    /**
     * Set in onAttach. The cast fails if the fragment has no parent fragment or the parent does
     * not implement MotoButtonListener.
     */
    private lateinit var listener: MotoButtonListener

    /**
     * These are read on first use, which comes after onAttach. requireArguments throws if the
     * fragment was built without newInstance. A missing description becomes "".
     */
    private val screen by lazy { requireArguments().getSerializable(MOTO_SCREEN) as MotoScreen }
    private val skippable by lazy { requireArguments().getBoolean(SKIPPABLE_STEP, false) }
    private val description by lazy { requireArguments().getString(MOTO_DESCRIPTION) ?: "" }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = parentFragment as MotoButtonListener
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?)
            : View? = inflater.inflate(R.layout.mpu_fragment_moto_input, container, false)

    /**
     * PAN and CVV send null because their field is hidden on those screens. Expiry date goes
     * through ExpiryDate.parse, and address and summary send the raw field text.
     * TRANSACTION_STATUS and MOTO_TYPE reach the empty else branch and do nothing.
     */
    private fun callAcceptButtonListener() {
        when (screen) {
            MotoScreen.PAN,
            MotoScreen.CVV -> listener.onAcceptClicked(screen, null)
            MotoScreen.EXPIRY_DATE -> {
                val text = view?.findViewById<TextInputEditText>(R.id.moto_enter_field)?.text.toString()
                val expiryDate = ExpiryDate.parse(text)

                listener.onAcceptExpiryDateClicked(expiryDate)
            }
            MotoScreen.POSTAL_CODE,
            MotoScreen.HOUSE_NUMBER,
            MotoScreen.SUMMARY -> listener.onAcceptClicked(screen, view?.findViewById<TextInputEditText>(R.id.moto_enter_field)?.text.toString())
            else -> {
                // invalid screen
            }
        }
    }

    /**
     * Removes the trailing error icon and turns off the error line of the TextInputLayout.
     */
    private fun clearErrorStateFromField() {
        view?.findViewById<TextInputEditText>(R.id.moto_enter_field)?.setCompoundDrawablesWithIntrinsicBounds(0, 0,0,0);
        view?.findViewById<TextInputLayout>(R.id.moto_field_layout)?.apply {
            isErrorEnabled = false
        }

    }

    /**
     * The first filter caps the text at 5 characters, the length of "MM/YY". The second drops any
     * inserted text that appears in filterStr. The slash count comes from the text before the
     * edit. Example: with "12/" in the field, one slash is found, "/" joins filterStr, and a
     * second "/" is discarded.
     */
    private fun expiryDateInputFilter(): Array<InputFilter> {
        return arrayOf(
                InputFilter.LengthFilter(MAX_DATE_VALUE_LENGTH),
                InputFilter { source, _, _, _, _, _ ->
                    var slashCharacters: List<Char>? = view?.findViewById<TextInputEditText>(R.id.moto_enter_field)?.text?.toList()?.filter {
                        it == '/'
                    }

                    var filterStr = "~#^|$%&*!.-"

                    // Block further "/" input once the month and year separator is present
                    if (slashCharacters != null && slashCharacters.size == 1) {
                        filterStr = "$filterStr/"
                    }

                    if (source != null && filterStr.contains("$source")) "" else null }
        )
    }

    /**
     * The color is changed together with the enabled flag, because disabling alone would leave the
     * text color looking active.
     */
    private fun setAcceptButtonState(shouldEnable: Boolean) {
        val acceptButton = view?.findViewById<TextView>(R.id.moto_accept_button)
        acceptButton?.isEnabled = shouldEnable
        val color = ContextCompat.getColor(requireContext(), if(shouldEnable) { R.color.mpu_payment_button_textcolor } else { R.color.mpu_grey_color });
        acceptButton?.setTextColor(color)
    }

    private fun setErrorStateForField(errorMessage: String) {
        val errorColor = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.mpu_error))

        view?.findViewById<TextInputEditText>(R.id.moto_enter_field)?.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.ic_error,0);
        view?.findViewById<TextInputLayout>(R.id.moto_field_layout)?.apply {
            setErrorTextColor(errorColor)
            error = errorMessage
        }

    }

    /**
     * Always disables accept. shouldHideError only decides whether the field also shows
     * errorMessage.
     */
    private fun setInvalidState(errorMessage: String, shouldHideError: Boolean) {
        if (shouldHideError) {
            clearErrorStateFromField()
        } else {
            setErrorStateForField(errorMessage)
        }

        setAcceptButtonState(false)
    }

    /**
     * Passing null clears the toolbar skip handler. The cast throws if the host activity is not a
     * TransactionActivity.
     */
    private fun setSkipButtonEnabled(enabled: Boolean) {
        val listener = if (enabled) {
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    this@MotoInputFragment.listener.onSkipClicked(screen)
                }
            }
        } else {
            null
        }

        (activity as TransactionActivity).setToolbarSkipButtonListener(listener)
    }

    /**
     * The spinner animation starts only when none is attached, so repeated status updates do not
     * restart it. When hidden, it is detached and made INVISIBLE, which keeps its layout space.
     */
    private fun setTransactionStatus(icon: String, text: String, showProgressView: Boolean, canAbort: Boolean) {
        view?.findViewById<TextView>(R.id.mpu_status_view)?.text = text

        view?.findViewById<TextView>(R.id.mpu_status_icon_view)?.apply {
            this.text = icon
            val padding = UiHelper.statusIconPadding(activity, this.text.toString())
            setPadding(padding, 0, 0, 0)
        }

        view?.findViewById<ImageView>(R.id.mpu_progress_view)?.apply {
            if (showProgressView) {
                if (animation == null) {
                    startAnimation(AnimationUtils.loadAnimation(activity, R.anim.mpu_rotation))
                }
                visibility = View.VISIBLE
            } else {
                setAnimation(null)
                visibility = View.INVISIBLE
            }
        }

        view?.findViewById<Button>(R.id.mpu_abort_button)?.apply {
            visibility = if (canAbort) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }

    /**
     * Used only for postal code and house number steps that cannot be skipped. Blank text shows
     * the address error at once and disables accept.
     */
    private fun setUpAvsValidation() {
        view?.findViewById<TextInputEditText>(R.id.moto_enter_field)?.afterTextChanged {
            when {
                it.isNotBlank() -> setValidState()
                else -> setInvalidState(getString(R.string.MPUInvalidAddress), false)
            }
        }
    }

    /**
     * Filters are set before the change listener. A complete valid date enables accept. An invalid
     * but still growing entry hides the error, and anything else shows MPUErrorInvalidDate.
     */
    private fun setUpExpiryDateValidation() {
        view?.findViewById<TextInputEditText>(R.id.moto_enter_field)?.apply {
            filters = expiryDateInputFilter()

            afterExpiryDateTextChanged {
                when {
                    it.isValidDate() -> setValidState()
                    else -> setInvalidState(getString(R.string.MPUErrorInvalidDate), isCurrentInputBecomingAValidDate(it))
                }
            }
        }
    }

    private fun setValidState() {
        clearErrorStateFromField()
        setAcceptButtonState(true)
    }

    override fun onStart() {
        super.onStart()
        // Skip is registered only while the fragment is started. onStop clears it so the toolbar
        // never calls a stopped fragment.
        setSkipButtonEnabled(skippable)
    }

    override fun onStop() {
        super.onStop()
        setSkipButtonEnabled(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val optionalConfiguration = MposUi.getInitializedInstance().configuration
        val colorPrimary = optionalConfiguration.appearance.colorPrimary

        view.findViewById<TextView>(R.id.mpu_status_icon_view)?.apply {
            typeface = UiHelper.createAwesomeFontTypeface(view.context)
            setTextColor(colorPrimary)
        }

        // The !! requires the layout to contain moto_description and fails fast if it does not.
        view.findViewById<TextView>(R.id.moto_description)!!.text = description

        // This abort also closes the keyboard, because the input field may have focus.
        view.findViewById<TextView>(R.id.moto_abort_button)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showAbortPopup()
                UiHelper.closeKeyboard(view.findViewById(R.id.moto_enter_field))
            }
        })

        // The status layout's abort button, shown while the transaction can be aborted, asks the
        // same; on the status screen the parent passes the abort to the activity.
        view.findViewById<Button>(R.id.mpu_abort_button)?.setOnClickListener { showAbortPopup() }

        // The keyboard closes before the listener runs, so it is gone whatever the parent shows
        // next.
        view.findViewById<TextView>(R.id.moto_accept_button)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UiHelper.closeKeyboard(view.findViewById(R.id.moto_enter_field))
                callAcceptButtonListener()
            }
        })

        // Starts with the error text hidden.
        view.findViewById<TextView>(R.id.error_text)?.visibility = View.GONE

        // The layout shows the status part, which the status screen keeps; the others enter input.
        if (screen != MotoScreen.TRANSACTION_STATUS) showInputLayout()

        when (screen) {
            MotoScreen.TRANSACTION_STATUS -> {
                UiHelper.closeKeyboard(view.findViewById(R.id.moto_enter_field))
            }

            // Accept stays disabled until onPanLengthValidChanged or onCvvLengthValidChanged
            // reports a valid length.
            MotoScreen.PAN,
            MotoScreen.CVV -> {
                view.findViewById<TextView>(R.id.moto_accept_button)?.isEnabled = false
                showSecureInputField()
            }

            // Accept starts disabled, because an empty field is not yet a valid date.
            MotoScreen.EXPIRY_DATE ->  {
                view.findViewById<TextView>(R.id.moto_accept_button)?.isEnabled = false
                setUpExpiryDateValidation()

                view.findViewById<TextInputEditText>(R.id.moto_enter_field)?.apply {
                    hint = getString(R.string.MPUExpiryDateFormat)
                }
                showPlainInputFieldAndSetKeyboardType()
            }

            MotoScreen.POSTAL_CODE,
            MotoScreen.HOUSE_NUMBER -> {
                // Skippable address steps get no validation and keep the accept button enabled.
                if (skippable.not()) {
                    view.findViewById<TextView>(R.id.moto_accept_button)?.isEnabled = false
                    setUpAvsValidation()
                }

                showPlainInputFieldAndSetKeyboardType()
            }

            // The summary step gets no validation, so accept stays in its layout default state.
            MotoScreen.SUMMARY -> {
                showPlainInputFieldAndSetKeyboardType()
            }

            else -> {
            }
        }
    }

    /**
     * Only the positive button reaches the parent, with the current screen. Cancel just dismisses
     * the dialog.
     */
    private fun showAbortPopup() {
        AlertDialog.Builder(context)
                .setTitle(R.string.MPUAbortingTransaction)
                .setMessage(R.string.MPUAbortingMessage)
                .setPositiveButton(R.string.MPUAbort, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        listener.onAbortClicked(screen)
                    }
                })
                .setNegativeButton(R.string.MPUCancel, { dialog, _ ->
                    dialog.dismiss()
                })
                .show()
    }

    /**
     * isCorrect matters only on the CVV screen. On every other screen the expression is true and
     * the button is enabled.
     */
    override fun onCvvLengthValidChanged(isCorrect: Boolean) {
        view?.findViewById<TextView>(R.id.moto_accept_button)?.apply {
            isEnabled = screen != MotoScreen.CVV || isCorrect
        }
    }

    /**
     * Same rule as onCvvLengthValidChanged, applied to the PAN screen.
     */
    override fun onPanLengthValidChanged(isCorrect: Boolean) {
        view?.findViewById<TextView>(R.id.moto_accept_button)?.apply {
            isEnabled = screen != MotoScreen.PAN || isCorrect
        }
    }

    private fun showPlainInputFieldAndSetKeyboardType() {
        val editText = view?.findViewById<TextInputEditText>(R.id.moto_enter_field)

        editText?.visibility = View.VISIBLE

        // Expiry date gets a date keyboard. Every other plain screen gets plain text.
        editText?.inputType = when (screen) {
            MotoScreen.EXPIRY_DATE -> InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE
            else -> InputType.TYPE_CLASS_TEXT
        }

        // Show the keyboard after a short delay.
        view?.findViewById<TextInputEditText>(R.id.moto_enter_field)?.postDelayed({editText?.let { UiHelper.showKeyboard(it) } }, keyboardShowDelayMs)
    }

    /**
     * INVISIBLE rather than GONE keeps the field's size and position in the layout. The layout
     * listener then reports the window position (without the status bar) and the size on every
     * layout pass, so the parent knows where the secure entry area sits.
     */
    private fun showSecureInputField() {
        val editText = view?.findViewById<TextInputEditText>(R.id.moto_enter_field)

        editText?.visibility = View.INVISIBLE

        UiHelper.closeKeyboard(editText)

        editText?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                val coordinates = v.getGlobalLocationWithoutStatusBar()

                listener.onSecureInputCoordinatesAvailable(screen, ScreenCoordinates(coordinates[0], coordinates[1], right - left, bottom - top))
            }
        })
    }

    /**
     * Only closes the keyboard. The field contents and layouts stay as they are.
     */
    fun motoAborted() {
        view?.findViewById<TextInputEditText>(R.id.moto_enter_field)?.let { textInputEditText ->
            UiHelper.closeKeyboard(textInputEditText)
        }
    }

    /**
     * Shows the input panel and hides the status panel. onViewCreated calls it for every screen
     * except TRANSACTION_STATUS.
     */
    fun showInputLayout() {
        view?.findViewById<ConstraintLayout>(R.id.input_layout)?.let {
            it.visibility = View.VISIBLE
        }

        view?.findViewById<LinearLayout>(R.id.transaction_status_layout)?.let {
            it.visibility = View.INVISIBLE
        }
    }

    /**
     * The reverse of showInputLayout. It also fills in icon, text, spinner and abort visibility
     * through setTransactionStatus.
     */
    fun showTransactionStatusLayout(icon: String, text: String, showProgressView: Boolean, canAbort: Boolean) {
        view?.findViewById<LinearLayout>(R.id.transaction_status_layout)?.let {
            it.visibility = View.VISIBLE
        }

        view?.findViewById<ConstraintLayout>(R.id.input_layout)?.let {
            it.visibility = View.INVISIBLE
        }

        setTransactionStatus(icon, text, showProgressView, canAbort)
    }
}
