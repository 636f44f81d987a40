/*
 * Collects a tip for a payment in one of four modes, chosen by the TippingInputScreen variant: a
 * typed tip, a typed total, a percentage slider, or a preset fixed tip. newInstance packs the
 * transaction amount, currency, digit limits, description and screen into the arguments bundle,
 * and lazy properties read them back once the fragment is attached. onViewCreated shows the block
 * for the screen, wires the accept and cancel buttons, and validates every change of the input
 * field, which switches the accept button on or off. currentTip is the shared result: the layout
 * setup, the slider or the accept handlers set it, and acceptTip passes it with the new total to
 * the host activity's listener. The host activity must implement TippingActivityInteraction.
 */
package io.mpos.ui.paybutton.view.tipping

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.slider.Slider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import io.mpos.shared.transactions.CurrencyWrapper
import io.mpos.transactions.Currency
import io.mpos.transactions.parameters.TransactionParameters
import io.mpos.ui.R
import io.mpos.ui.paybutton.view.tipping.TippingInputScreen.Tip
import io.mpos.ui.paybutton.view.tipping.TippingInputScreen.TipAsPercentage
import io.mpos.ui.paybutton.view.tipping.TippingInputScreen.TipAsTotalAmount
import io.mpos.ui.paybutton.view.tipping.TippingInputScreen.TipFixed
import java.math.BigDecimal

internal class TippingInputFragment : Fragment() {

    companion object {

        /**
         * Integer-digit limit that newInstance stores when Args.integerDigits is null.
         */
        private const val MAX_INTEGER_DIGITS = 6
        private const val ORIGINAL_AMOUNT = "original_amount"
        private const val SUGGESTED_AMOUNT = "suggested_amount"
        private const val INTEGER_DIGITS = "integer_digits"
        private const val FRACTION_DIGITS = "fraction_digits"
        private const val CURRENCY = "currency"
        private const val TIPPING_DESCRIPTION = "tipping_description"
        private const val TIPPING_SCREEN = "tipping_screen"
        /**
         * Passed to TextView.textSize, which treats a float as scaled pixels (sp).
         */
        private const val FIXED_TIP_TEXT_SIZE = 16

        /**
         * Stores every input in the arguments bundle so the values survive fragment recreation,
         * then reads them back through the lazy properties below. When integerDigits is null it
         * stores MAX_INTEGER_DIGITS, and when fractionDigits is null it stores the exponent
         * CurrencyWrapper reports for the transaction currency. The currency is stored as its enum
         * name and parsed again with Currency.valueOf.
         */
        fun newInstance(data: Args): TippingInputFragment {
            val args = Bundle().apply {
                putSerializable(ORIGINAL_AMOUNT, data.transactionParameters.amount)
                putSerializable(SUGGESTED_AMOUNT, data.suggestedAmount)
                putInt(INTEGER_DIGITS, data.integerDigits ?: MAX_INTEGER_DIGITS)
                putInt(
                    FRACTION_DIGITS,
                    data.fractionDigits ?: CurrencyWrapper(data.transactionParameters.currency).exponent
                )
                putString(TIPPING_DESCRIPTION, data.description)
                putSerializable(TIPPING_SCREEN, data.screen)
                putString(CURRENCY, data.transactionParameters.currency.name)
            }
            return TippingInputFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Only transactionParameters and screen are required; each null field is replaced by a default
     * in newInstance.
     */
    data class Args(
        val transactionParameters: TransactionParameters,
        val suggestedAmount: BigDecimal? = null,
        val description: String? = null,
        val screen: TippingInputScreen,
        val fractionDigits: Int? = null,
        val integerDigits: Int? = null,
    )

    /**
     * Rebuilds the currency from its stored enum name, falling back to Currency.UNKNOWN when the
     * name is absent. It formats amounts with the locale from the current resource configuration,
     * so it must first be read while the fragment is attached.
     */
    private val currencyWrapper: CurrencyWrapper by lazy {
        val currencyString = requireArguments().getString(CURRENCY) ?: Currency.UNKNOWN.name
        val currency = Currency.valueOf(currencyString)

        val configuration = resources.configuration
        @Suppress("DEPRECATION")
        val locale = configuration.locale

        CurrencyWrapper(currency, locale)
    }

    /**
     * The transaction amount must be in the arguments, because a null value makes the cast to
     * non-null BigDecimal throw.
     */
    private val originalAmountValue: BigDecimal by lazy {
        requireArguments().getSerializable(ORIGINAL_AMOUNT) as BigDecimal
    }

    private val suggestedAmountValue: BigDecimal? by lazy {
        requireArguments().getSerializable(SUGGESTED_AMOUNT) as BigDecimal?
    }

    /**
     * getInt would return 0 for a missing key, but newInstance always writes this key and
     * FRACTION_DIGITS.
     */
    private val integerDigits: Int by lazy {
        requireArguments().getInt(INTEGER_DIGITS)
    }

    private val fractionDigits: Int by lazy {
        requireArguments().getInt(FRACTION_DIGITS)
    }

    private val description: String? by lazy {
        requireArguments().getString(TIPPING_DESCRIPTION)
    }

    private val screen: TippingInputScreen by lazy {
        requireArguments().getSerializable(TIPPING_SCREEN) as TippingInputScreen
    }

    /**
     * Must be set before acceptTip runs. The fixed and percentage layouts set it during setup. For
     * the typed-tip and typed-total screens it is set only when accept is pressed with non-empty,
     * parseable text.
     */
    private lateinit var currentTip: BigDecimal

    /**
     * Suffix shown after amounts and passed into the hint and error strings: the enum name with
     * its first letter capitalized, or empty when missing.
     */
    private val currency: String by lazy {
        requireArguments().getString(CURRENCY)?.capitalize() ?: ""
    }

    /**
     * Looked up again on each access, and throws ClassCastException if the host activity does not
     * implement TippingActivityInteraction.
     */
    private val tippingInputListener: TippingInputListener
        get() = (requireActivity() as TippingActivityInteraction).tippingListener

    /**
     * Reports the new total and the tip, e.g. original 20.00 with tip 3.50 gives onFinish(23.50,
     * 3.50).
     */
    private fun acceptTip() {
        tippingInputListener.onFinish(originalAmountValue + currentTip, currentTip)
    }

    /**
     * Works in doubles and keeps one decimal, e.g. 1.5 on 12.00 gives "12.5%". String.format
     * without a locale uses the default locale for the decimal separator.
     */
    private fun formattedPercentageForAmount(amount: BigDecimal): String {
        val selectedPercentageValue = amount.toDouble() * 100 / originalAmountValue.toDouble()
        return String.format("%.1f%%", selectedPercentageValue)
    }

    /**
     * The bold span starts at the end of normalText, so it covers the joining space and the
     * formatted amount, e.g. "Original amount " followed by the bold amount.
     */
    private fun getFormattedAmountText(normalText: String, amount: BigDecimal): Spannable {
        val currentTipText =
            SpannableStringBuilder("$normalText " + currencyWrapper.formatAmountAndCurrency(amount))

        currentTipText.setSpan(
            StyleSpan(Typeface.BOLD),
            normalText.length,
            currentTipText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return currentTipText
    }

    /**
     * For whole numbers with trailing zeros the stripped scale is negative, e.g. 100 gives -2, so
     * such values always pass the fraction-digit check.
     */
    private fun BigDecimal.fractionDigits(): Int {
        // Remove trailing zeros from the right of the string to get the correct fraction digits
        // Example: 1.00 --> get fraction digits should return 0, like 1
        return this.stripTrailingZeros().scale()
    }

    /**
     * Truncates to the integer part and counts its characters: 123.45 gives 3, 0.5 gives 1, and
     * -12 gives 3 because the minus sign is counted.
     */
    private fun BigDecimal.integerDigits(): Int {
        val bigDecimalString = this.toBigInteger().toString()
        return bigDecimalString.length
    }

    /**
     * Helper text naming the maximum, only for Tip or TipAsTotalAmount screens whose maxTip is
     * set. The null result makes handleTipAmountValid hide the helper line.
     */
    private fun getMaxAmountHintText(): String? {
        // screen is a delegated (lazy) property, so Kotlin cannot smart-cast it and each access
        // needs an explicit cast.
        return if (screen is Tip && (screen as Tip).maxTip != null) {
            resources.getString(
                R.string.MPUMAXTipAmount,
                currencyWrapper.formatAmount((screen as Tip).maxTip),
                currency
            )
        } else if (screen is TipAsTotalAmount && (screen as TipAsTotalAmount).maxTip != null) {
            resources.getString(
                R.string.MPUMAXTotalAmount,
                currencyWrapper.formatAmount((screen as TipAsTotalAmount).maxTip),
                currency
            )
        } else {
            null
        }
    }

    /**
     * Percentage and fixed screens have no maximum and yield null.
     */
    private fun getMaxTipAmount(): BigDecimal? = when (screen) {
        is Tip -> (screen as Tip).maxTip
        is TipAsTotalAmount -> (screen as TipAsTotalAmount).maxTip
        else -> null
    }

    /**
     * Half-up rounding to the allowed fraction digits. With 2 digits, 3.455 becomes 3.46, 3.454
     * becomes 3.45 and 3 becomes 3.00.
     */
    private fun roundAmountValue(amount: BigDecimal): BigDecimal =
        amount.setScale(fractionDigits, BigDecimal.ROUND_HALF_UP)

    /**
     * Treats the field text as the tip. Empty text does nothing. Unparseable text shows a toast
     * and leaves currentTip untouched, so nothing is reported.
     */
    private fun handleTip() {
        try {
            val tipAmountEditText = requireView().findViewById<TextInputEditText>(R.id.tip_field)
            val tipValue = tipAmountEditText.text.toString()

            if (tipValue.isNotEmpty()) {
                currentTip = roundAmountValue(BigDecimal(tipValue))
                acceptTip()
            }
        } catch (e: NumberFormatException) {
            Toast.makeText(activity, "Incorrect tip format", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Treats the field text as the wanted total and derives the tip from it, e.g. 25 with an
     * original of 20.00 and 2 fraction digits gives 25.00 - 20.00 = 5.00.
     */
    private fun handleTotal() {
        try {
            val tipAmountEditText = requireView().findViewById<TextInputEditText>(R.id.tip_field)
            val totalValue = tipAmountEditText.text.toString()

            if (totalValue.isNotEmpty()) {
                currentTip = roundAmountValue(BigDecimal(totalValue)) - originalAmountValue
                acceptTip()
            }
        } catch (e: NumberFormatException) {
            Toast.makeText(activity, "Incorrect tip format", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Helper text is turned off first so that only the error line shows. Accept stays disabled
     * until a later valid entry.
     */
    private fun handleTipAmountError(errorMessage: String) {
        val tipLayout = requireView().findViewById<TextInputLayout>(R.id.tip_layout)
        tipLayout.isHelperTextEnabled = false
        tipLayout.isErrorEnabled = true
        tipLayout.error = errorMessage

        setAcceptButtonEnabled(false)
    }

    /**
     * A null hint hides the helper line. Accept is enabled again here, so callers that need it
     * disabled must disable it afterwards.
     */
    private fun handleTipAmountValid(hintMessage: String?) {
        val tipLayout = requireView().findViewById<TextInputLayout>(R.id.tip_layout)
        tipLayout.isErrorEnabled = false
        tipLayout.isHelperTextEnabled = hintMessage != null
        tipLayout.helperText = hintMessage

        setAcceptButtonEnabled(true)
    }

    /**
     * Keeps the text color in step with the enabled state, grey while disabled.
     */
    private fun setAcceptButtonEnabled(isEnabled : Boolean) {
        val acceptButton = requireView().findViewById<TextView>(R.id.accept_button)
        acceptButton.isEnabled = isEnabled
        acceptButton.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isEnabled) R.color.mpu_payment_button_textcolor else R.color.mpu_grey_color
            )
        )
    }

    /**
     * No input in this mode. The tip comes from TipFixed.tipAmount, and the total shown is
     * TipFixed.totalAmount as given. Accept then calls acceptTip directly.
     */
    private fun setFixedLayout() {
        val normalAndTotalLayout = requireView().findViewById<LinearLayout>(R.id.normal_and_total_layout)
        normalAndTotalLayout.visibility = View.GONE

        val percentageTipLayout = requireView().findViewById<LinearLayout>(R.id.percentage_tip_layout)
        // INVISIBLE, unlike the GONE used for the other hidden block, keeps the percentage block's
        // space in the layout. The other layouts do the same.
        percentageTipLayout.visibility = View.INVISIBLE

        val fixedTipLayout = requireView().findViewById<LinearLayout>(R.id.fixed_tip_layout)
        fixedTipLayout.visibility = View.VISIBLE

        currentTip = (screen as TipFixed).tipAmount

        val originalTotalAmountText = requireView().findViewById<TextView>(R.id.original_total_amount_text)
        val totalAmountText = getString(R.string.MPUTotalAmount)
        originalTotalAmountText.text = getFormattedAmountText(totalAmountText, (screen as TipFixed).totalAmount)
        originalTotalAmountText.textSize = FIXED_TIP_TEXT_SIZE.toFloat()

        val originalAmountForFixed = requireView().findViewById<TextView>(R.id.original_amount_for_fixed)
        originalAmountForFixed.text =
            getString(R.string.MPUOriginalAmount) + " " + currencyWrapper.formatAmountAndCurrency(originalAmountValue)

        val tipAmountForFixed = requireView().findViewById<TextView>(R.id.tip_amount_for_fixed)
        // currentTip goes straight into the string resource's format, not through currencyWrapper.
        tipAmountForFixed.text = getString(R.string.MPUTipAmount, this.currentTip, currency)
    }


    /**
     * Shared by the Tip and TipAsTotalAmount screens. Whether the field holds a tip or a total is
     * decided later by validateAmount and the accept handler. It ends in the valid state, so
     * accept is enabled and the max hint shows before anything is typed.
     */
    private fun setNormalAndTotalLayout() {
        val normalAndTotalLayout = requireView().findViewById<LinearLayout>(R.id.normal_and_total_layout)
        normalAndTotalLayout.visibility = View.VISIBLE

        val percentageTipLayout = requireView().findViewById<LinearLayout>(R.id.percentage_tip_layout)
        percentageTipLayout.visibility = View.INVISIBLE

        val fixedTipLayout = requireView().findViewById<LinearLayout>(R.id.fixed_tip_layout)
        fixedTipLayout.visibility = View.GONE

        val originalTotalAmountText = requireView().findViewById<TextView>(R.id.original_total_amount_text)
        val originalAmountText = getString(R.string.MPUOriginalAmount)
        originalTotalAmountText.text = getFormattedAmountText(originalAmountText, originalAmountValue)

        val tipLayout = requireView().findViewById<TextInputLayout>(R.id.tip_layout)
        tipLayout.suffixText = currency

        // The description view keeps its layout text unless a description was passed.
        description?.let {
            val tipDescription = requireView().findViewById<TextView>(R.id.tip_description)
            tipDescription.text = it
        }

        handleTipAmountValid(getMaxAmountHintText())
    }

    /**
     * The slider runs from the screen's min to its max and starts at min. currentTip is set for
     * that starting percentage, so accepting without moving the slider reports the minimum tip.
     */
    private fun setPercentageLayout() {
        val normalAndTotalLayout = requireView().findViewById<LinearLayout>(R.id.normal_and_total_layout)
        normalAndTotalLayout.visibility = View.GONE

        val percentageTipLayout = requireView().findViewById<LinearLayout>(R.id.percentage_tip_layout)
        percentageTipLayout.visibility = View.VISIBLE

        val fixedTipLayout = requireView().findViewById<LinearLayout>(R.id.fixed_tip_layout)
        fixedTipLayout.visibility = View.GONE

        val originalTotalAmountText = requireView().findViewById<TextView>(R.id.original_total_amount_text)
        val originalAmountText = getString(R.string.MPUOriginalAmount)
        originalTotalAmountText.text = getFormattedAmountText(originalAmountText, originalAmountValue)

        val minPercentage = (screen as TipAsPercentage).min.toFloat()
        val maxPercentage = (screen as TipAsPercentage).max.toFloat()

        // The percentage is rounded to fractionDigits before use, e.g. min 10 with 2 digits is
        // passed as 10.00.
        val minPercentageTip = TippingUtil.tipAmountForPercentage(
            originalAmountValue, roundAmountValue(BigDecimal(minPercentage.toString())), fractionDigits
        )

        val currentTipForPercentage = requireView().findViewById<TextView>(R.id.current_tip_for_percentage)
        val currentTipAmountText = getString(R.string.MPUCurrentTipAmount)
        currentTipForPercentage.text = getFormattedAmountText(currentTipAmountText, minPercentageTip)

        val selectTipPercentage = requireView().findViewById<TextView>(R.id.select_tip_percentage)
        // minPercentage.toString() yields the float form, e.g. "10.0", and a percent sign is
        // appended after the resource text.
        selectTipPercentage.text = "${getString(R.string.MPUSelectTipPercentage, minPercentage.toString())}%"

        val minPercentageText = requireView().findViewById<TextView>(R.id.min_percentage)
        // The end labels truncate to whole numbers, e.g. 12.5 shows as "12%".
        minPercentageText.text = "${minPercentage.toInt()}%"

        val maxPercentageText = requireView().findViewById<TextView>(R.id.max_percentage)
        maxPercentageText.text = "${maxPercentage.toInt()}%"

        val percentageSlider = requireView().findViewById<Slider>(R.id.percentage_slider)
        percentageSlider.valueFrom = minPercentage
        percentageSlider.value = minPercentage
        percentageSlider.valueTo = maxPercentage
        // Every slider change is truncated to an Int before the tip is computed, e.g. 12.7 is
        // treated as 12 percent.
        percentageSlider.addOnChangeListener { _, value, _ ->
            setPercentageTip(value.toInt())
        }
        currentTip = TippingUtil.tipAmountForPercentage(
            originalAmountValue,
            roundAmountValue(BigDecimal(percentageSlider.value.toString())),
            fractionDigits
        )
    }

    /**
     * Recomputes currentTip from a whole percentage and refreshes both labels. Runs on every
     * slider change.
     */
    private fun setPercentageTip(newValue: Int) {
        currentTip =
            TippingUtil.tipAmountForPercentage(originalAmountValue, BigDecimal.valueOf(newValue.toLong()), fractionDigits)

        val currentTipForPercentage = requireView().findViewById<TextView>(R.id.current_tip_for_percentage)
        val currentTipAmountText = getString(R.string.MPUCurrentTipAmount)
        currentTipForPercentage.text = getFormattedAmountText(currentTipAmountText, currentTip)

        val selectTipPercentage = requireView().findViewById<TextView>(R.id.select_tip_percentage)
        selectTipPercentage.text = "${getString(R.string.MPUSelectTipPercentage, newValue.toString())}%"
    }

    /**
     * Called on each change of the field text. For non-numeric text the max hint stays visible but
     * accept is disabled.
     */
    private fun validateAmount(stringValue: String) {
        if (!stringValue.isNumeric()) {
            handleTipAmountValid(getMaxAmountHintText())
            // Must come after handleTipAmountValid, which enables the button.
            setAcceptButtonEnabled(false)
            return
        }

        val amount = BigDecimal(stringValue)

        // Percentage and fixed screens have no typed amount, so nothing is checked for them.
        if (screen is Tip) {
            validateTipAmount(amount)
        } else if (screen is TipAsTotalAmount) {
            validateTotalAmount(amount)
        }
    }

    /**
     * The checks run in order and the first one that fails supplies the error. A valid tip shows
     * its share of the original amount as helper text, e.g. 3 on 20.00 shows "15.0%".
     */
    private fun validateTipAmount(amount: BigDecimal) {
        val maxTip = getMaxTipAmount()
        val errorMessage = when {
            // Check if tip exceeds the allowed max tip
            maxTip != null && amount > maxTip ->
                resources.getString(R.string.MPUMAXTipAmount, currencyWrapper.formatAmount(maxTip), currency)
            // Check if tip has more int digits compared to the allowed max int digits
            amount.integerDigits() > integerDigits ->
                resources.getString(R.string.MPUMAXTipIntegerDigits, integerDigits.toString())
            // Check if the tip has more precise fractional digits compared to the allowed fraction digits
            amount.fractionDigits() > fractionDigits ->
                resources.getString(R.string.MPUMAXTipFractionDigits, fractionDigits.toString())
            // if everything is ok, calculate, validate and show the tip percentage
            else -> {
                val percentage = formattedPercentageForAmount(amount = amount)
                handleTipAmountValid(percentage)
                return
            }
        }
        handleTipAmountError(errorMessage)
    }

    /**
     * Checks digit counts first, then the range only when a maximum exists, then that the total
     * reaches the original amount. E.g. with an original of 20.00, entering 18 gives the
     * minimum-total error and 25 is valid. Without a maximum, a negative total falls through to
     * the minimum-total error.
     */
    private fun validateTotalAmount(amount: BigDecimal) {
        val maxTip = getMaxTipAmount()
        val errorMessage = when {
            // Check if total has more int digits compared to the allowed max int digits
            amount.integerDigits() > integerDigits ->
                resources.getString(R.string.MPUMAXTipIntegerDigits, integerDigits.toString())
            // Check if total has more precise fractional digits compared to the allowed fraction digits
            amount.fractionDigits() > fractionDigits ->
                resources.getString(R.string.MPUMAXTipFractionDigits, fractionDigits.toString())
            // Check if the entered total is negative or more than the max amount
            maxTip != null && (amount < BigDecimal.ZERO || amount > maxTip) ->
                resources.getString(R.string.MPUMAXTotalAmount, maxTip, currency)
            // if everything is ok
            amount >= originalAmountValue ->{
                // Shows the max hint only when a maximum exists, otherwise no helper text.
                handleTipAmountValid(if(maxTip == null) null else getMaxAmountHintText())
                return
            }
            else ->
                resources.getString(R.string.MPUMinimumTotalAmount, originalAmountValue, currency)
        }
        handleTipAmountError(errorMessage)
    }

    /**
     * attachToRoot is false because the FragmentManager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.mpu_fragment_tipping_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Exactly one block is made visible, based on the screen variant read from the arguments.
        if (screen is Tip || screen is TipAsTotalAmount) {
            setNormalAndTotalLayout()
        } else if (screen is TipAsPercentage) {
            setPercentageLayout()
        } else if (screen is TipFixed) {
            setFixedLayout()
        }

        requireView().findViewById<TextView>(R.id.accept_button).setOnClickListener {
            when(screen) {
                is Tip -> handleTip()
                is TipAsTotalAmount -> handleTotal()
                is TipAsPercentage -> acceptTip()
                is TipFixed -> acceptTip()
            }
        }
        requireView().findViewById<TextView>(R.id.cancel_button).setOnClickListener {
            tippingInputListener.onCancel()
        }

        val tipAmountEditText = requireView().findViewById<TextInputEditText>(R.id.tip_field)

        tipAmountEditText.onAmountChanged(onAmountChange = { newText ->
            validateAmount(newText)
        })

        // toPlainString avoids exponent notation, e.g. a suggestion of 100 with scale -2 is shown
        // as "100", not "1E+2".
        suggestedAmountValue?.let {
            val tipField = requireView().findViewById<TextInputEditText>(R.id.tip_field)
            tipField.setText(it.toPlainString())
        }
    }
}
