/*
 * Lets the user pick one of three preset tip percentages, ask for a custom tip, or skip tipping,
 * for the amount in Args. newInstance serializes Args into the arguments, and a lazy property
 * reads them back on first use. Each preset button shows its percentage and the tip from
 * TippingUtil. A tap sends the total and the tip to the listener's onFinish. The custom and no-tip
 * buttons call onCustomTipAmount and onCancel. The listener comes from the host activity, which
 * must implement TippingActivityInteraction.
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
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import io.mpos.shared.transactions.CurrencyWrapper
import io.mpos.transactions.Currency
import io.mpos.ui.R
import java.io.Serializable
import java.math.BigDecimal

internal class TippingChoiceFragment : Fragment() {

    data class Args(
        val originalAmount: BigDecimal,
        val percentage1: BigDecimal,
        val percentage2: BigDecimal,
        val percentage3: BigDecimal,
        val currency: String,
        val fractionDigits: Int
    ) : Serializable

    /**
     * Resolved once, on first access; requireArguments throws if the fragment has no arguments
     * bundle.
     */
    private val args: Args by lazy {
        requireArguments().getSerializable(ARG_ARGS) as Args
    }

    /**
     * Uses the locale of the current resource configuration, so the header amount follows the
     * device language.
     */
    private val currencyWrapper: CurrencyWrapper by lazy {
        val currency = Currency.valueOf(args.currency)
        val locale = resources.configuration.locale
        CurrencyWrapper(currency, locale)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mpu_fragment_tipping_choice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView()
            .findViewById<TextView>(R.id.original_total_amount_text)
            .text = getFormattedAmountText(getString(R.string.MPUOriginalAmount), args.originalAmount)

        with(requireView().findViewById<View>(R.id.button_option_1)) {
            // Uses BigDecimal.toString, so the scale shows as given: a percentage of 10.0 appears
            // as "10.0%".
            findViewById<TextView>(R.id.text_percentage).text = "${args.percentage1}%"
            findViewById<AppCompatTextView>(R.id.text_amount).text = formatTipAmount(args.percentage1)
            setOnClickListener {
                onPercentageSelected(args.percentage1)
            }
        }
        with(requireView().findViewById<View>(R.id.button_option_2)) {
            findViewById<TextView>(R.id.text_percentage).text = "${args.percentage2}%"
            findViewById<AppCompatTextView>(R.id.text_amount).text = formatTipAmount(args.percentage2)
            setOnClickListener {
                onPercentageSelected(args.percentage2)
            }
        }
        with(requireView().findViewById<View>(R.id.button_option_3)) {
            findViewById<TextView>(R.id.text_percentage).text = "${args.percentage3}%"
            findViewById<AppCompatTextView>(R.id.text_amount).text = formatTipAmount(args.percentage3)
            setOnClickListener {
                onPercentageSelected(args.percentage3)
            }
        }

        requireView().findViewById<TextView>(R.id.button_option_custom).setOnClickListener {
            getListener().onCustomTipAmount()
        }

        requireView().findViewById<TextView>(R.id.button_no_tip).setOnClickListener {
            getListener().onCancel()
        }
    }

    /**
     * Writes the raw currency code instead of using CurrencyWrapper, giving the form "+<tip>
     * <code>".
     */
    private fun formatTipAmount(percentage: BigDecimal): String =
        "+${TippingUtil.tipAmountForPercentage(args.originalAmount, percentage, args.fractionDigits)} ${args.currency}"

    /**
     * Looked up on every tap rather than cached; the cast fails if the activity does not implement
     * TippingActivityInteraction.
     */
    private fun getListener(): Listener = (requireActivity() as TippingActivityInteraction).tippingListener

    /**
     * The tip is computed again with the same inputs as the label, so the value reported matches
     * the one shown. With an original amount of 10.00 and a tip of 1.50, onFinish receives 11.50
     * and 1.50.
     */
    private fun onPercentageSelected(percentage: BigDecimal) {
        val tip = TippingUtil.tipAmountForPercentage(args.originalAmount, percentage, args.fractionDigits)
        getListener().onFinish(args.originalAmount.add(tip), tip)
    }

    /**
     * The bold span starts at normalText.length, so it covers the separating space and the
     * formatted amount. For "Total" (length 5), the bold span runs from index 5 to the end.
     */
    private fun getFormattedAmountText(normalText: String, amount: BigDecimal): Spannable {
        val text = "$normalText ${currencyWrapper.formatAmountAndCurrency(amount)}"
        return SpannableStringBuilder(text).also {
            it.setSpan(StyleSpan(Typeface.BOLD), normalText.length, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Adds the custom-amount request to the finish and cancel callbacks inherited from
     * TippingInputListener.
     */
    internal interface Listener : TippingInputListener {
        fun onCustomTipAmount()
    }

    companion object {

        private const val ARG_ARGS = "args"

        fun newInstance(args: Args): TippingChoiceFragment =
            TippingChoiceFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_ARGS, args)
                }
            }
    }
}
