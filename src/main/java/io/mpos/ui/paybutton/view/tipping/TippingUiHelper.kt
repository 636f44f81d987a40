/*
 * Runs the tipping step of a payment. start() picks a screen from the concrete TippingParameters
 * type, builds fragment arguments from the transaction parameters and shows the fragment through
 * the activity. The fragments' callbacks continue the flow from there. With a percentage choice,
 * asking for a custom amount switches to the free-amount input and sets isCollectingCustomAmount,
 * so a later cancel returns to the choice screen instead of ending the step. onFinish then
 * delivers either the tip or the total to onFinishListener, after a confirmation dialog if the
 * parameters ask for one.
 */
package io.mpos.ui.paybutton.view.tipping

import android.app.AlertDialog
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import io.mpos.accessories.components.interaction.tipping.TipResult
import io.mpos.shared.helper.Log
import io.mpos.shared.transactions.CurrencyWrapper
import io.mpos.transactionprovider.processparameters.steps.tipping.TippingParameters
import io.mpos.transactionprovider.processparameters.steps.tipping.TippingParameters.BasicTippingParameters.Normal
import io.mpos.transactionprovider.processparameters.steps.tipping.TippingParameters.BasicTippingParameters.Total
import io.mpos.transactionprovider.processparameters.steps.tipping.TippingParameters.Fixed
import io.mpos.transactionprovider.processparameters.steps.tipping.TippingParameters.Percentage
import io.mpos.transactionprovider.processparameters.steps.tipping.TippingParameters.PercentageChoice
import io.mpos.transactions.parameters.TransactionParameters
import io.mpos.ui.R
import io.mpos.ui.shared.util.UiState
import io.mpos.ui.shared.view.AbstractBaseActivity
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Nothing is shown until start() is called. Later steps come from the callbacks onCancel,
 * onCustomTipAmount and onFinish, which this class implements.
 */
internal class TippingUiHelper(private val activity: AbstractBaseActivity,
                      private val tippingParameters: TippingParameters,
                      private val transactionParameters: TransactionParameters,
                      private val onFinishListener: (TipResult)->Unit)
    : TippingInputListener, TippingChoiceFragment.Listener {

    companion object {
        private const val TAG = "TippingUiHelper"
        private const val FRAGMENT_TAG = "TippingFragment"
    }

    /**
     * Set to true only by onCustomTipAmount and cleared only by onCancel; onFinish leaves it
     * unchanged.
     */
    private var isCollectingCustomAmount: Boolean = false

    /**
     * The resource string receives two format arguments in this order: the amount text, then the
     * currency.
     */
    private fun getStringMessage(@StringRes stringId: Int, totalTip: String): String {
        return activity.getString(stringId, totalTip, transactionParameters.currency)
    }

    /**
     * OK runs okClickedCallback, and with it the final result. Cancel only dismisses the dialog,
     * so no result is reported and the current tipping screen stays active.
     */
    private fun showConfirmationDialog(originalAmount: BigDecimal, tipAmount: BigDecimal, totalAmount: BigDecimal, okClickedCallback: () -> Unit) {
        val tippingAlertDialog = activity.layoutInflater.inflate(R.layout.tipping_alert_dialog, null)

        val dialogTitle: TextView = tippingAlertDialog.findViewById(R.id.tipping_dialog_title)
        dialogTitle.text = getStringMessage(R.string.MPUTippingDialogTitle, totalAmount.toString())

        val dialogOriginalAmount: TextView = tippingAlertDialog.findViewById(R.id.tipping_dialog_original_amount)
        dialogOriginalAmount.text = getStringMessage(R.string.MPUTippingDialogOriginalMessage, originalAmount.toString())

        val dialogTipAmount: TextView = tippingAlertDialog.findViewById(R.id.tipping_dialog_tip_amount)
        dialogTipAmount.text = getStringMessage(R.string.MPUTippingDialogTipAmountMessage, tipAmount.toString())

        val dialogTotalAmount: TextView = tippingAlertDialog.findViewById(R.id.tipping_dialog_total_amount)
        dialogTotalAmount.text = getStringMessage(R.string.MPUTippingDialogTotalAmountMessage, totalAmount.toString())

        AlertDialog.Builder(activity)
            .setView(tippingAlertDialog)
            .setPositiveButton(R.string.MPUOK) { _, _ -> okClickedCallback() }
            .setNegativeButton(R.string.MPUCancel) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * The tip is computed here, before the screen is shown. The TipFixed screen receives both
     * amounts ready-made.
     */
    private fun showTippingFixed(parameters: Fixed) {
        fun getTipAmount(percentage: BigDecimal): BigDecimal {
            // the amount is rounded up to the currency's exponent before the percentage is applied
            val exponent = CurrencyWrapper(transactionParameters.currency).exponent
            val originalAmount = transactionParameters.amount.setScale(exponent, RoundingMode.UP)

            // divide() rounds to the currency's exponent, whatever the percentage's scale.
            // For example, an amount of 10.005 with exponent 2 becomes 10.01.
            // At 15% that gives 150.15 / 100, which is 1.50 after HALF_EVEN at scale 2.
            return originalAmount.multiply(percentage).divide(BigDecimal(100), exponent, RoundingMode.HALF_EVEN)
        }

        val tipAmount = getTipAmount(parameters.fixedPercentage)
        // The total adds the tip to the amount as given, not to the rounded-up amount used for the
        // tip. An amount of 10.005 with a 1.50 tip gives 11.505.
        val totalAmount = transactionParameters.amount.add(tipAmount)

        val tippingInputScreen = TippingInputScreen.TipFixed(tipAmount, totalAmount)
        val fragmentArgs = TippingInputFragment.Args(transactionParameters, screen = tippingInputScreen)
        showTippingFragment(TippingInputFragment.newInstance(fragmentArgs))
    }

    /**
     * Every tipping screen is shown under the same fragment tag and the same awaiting-tip-entry UI
     * state.
     */
    private fun showTippingFragment(fragment: Fragment) {
        activity.showFragment(fragment, FRAGMENT_TAG, UiState.TRANSACTION_AWAITING_TIP_ENTRY, false)
    }

    /**
     * Also used for the custom amount of a percentage choice. In that case it receives the
     * choice's customTippingParameters rather than the top-level parameters.
     */
    private fun showTippingNormal(parameters: Normal) {
        // This flag is only logged. The screen is built the same way whether it is set or not.
        if (parameters.isShowAddTipConfirmationScreen) {
            Log.e(TAG, "Flag isShowAddTipConfirmationScreen is not handled in current implementation.")
        }

        val fragmentArgs = TippingInputFragment.Args(transactionParameters,
                suggestedAmount = parameters.suggestedAmount,
                description = activity.getString(R.string.MPUEnterTipAmount),
                screen = TippingInputScreen.Tip(parameters.maxTipAmount),
                fractionDigits = parameters.fractionDigits,
                integerDigits = parameters.integerDigits)

        showTippingFragment(TippingInputFragment.newInstance(fragmentArgs))
    }

    /**
     * Only the minimum and maximum percentages are passed on. Suggestion, description and digit
     * limits stay at the Args defaults.
     */
    private fun showTippingPercentage(parameters: Percentage) {
        val screen = TippingInputScreen.TipAsPercentage(parameters.minPercentage, parameters.maxPercentage)
        val fragmentArgs = TippingInputFragment.Args(transactionParameters, screen = screen)
        showTippingFragment(TippingInputFragment.newInstance(fragmentArgs))
    }

    /**
     * onCancel calls this again to go back from the custom-amount input. That rebuilds the choice
     * screen from the same parameters.
     */
    private fun showTippingPercentageChoice(parameters: PercentageChoice) {
        val fragmentArgs = TippingChoiceFragment.Args(transactionParameters.amount,
                parameters.percentage1,
                parameters.percentage2,
                parameters.percentage3,
                transactionParameters.currency.name,
                CurrencyWrapper(transactionParameters.currency).exponent)

        showTippingFragment(TippingChoiceFragment.newInstance(fragmentArgs))
    }

    /**
     * Here the user enters the total rather than the tip, so the limit is shifted by the
     * transaction amount.
     */
    private fun showTippingTotal(parameters: Total) {
        if (parameters.isZeroAmountDefaultsToTransactionAmount) {
            Log.e(TAG, "Flag isZeroAmountDefaultsToTransactionAmount is not handled in current implementation.")
        }

        if (parameters.isShowAddTipConfirmationScreen) {
            Log.e(TAG, "Flag isShowAddTipConfirmationScreen is not handled in current implementation.")
        }

        val fragmentArgs = TippingInputFragment.Args(transactionParameters,
                suggestedAmount = parameters.suggestedAmount,
                description = activity.getString(R.string.MPUEnterTotalTipAmount),
                screen = TippingInputScreen.TipAsTotalAmount(parameters.maxTipAmount?.add(transactionParameters.amount)),
                fractionDigits = parameters.fractionDigits,
                integerDigits = parameters.integerDigits)
        showTippingFragment(TippingInputFragment.newInstance(fragmentArgs))
    }

    /**
     * Back from a custom amount returns to the percentage choice. Otherwise it ends the tipping
     * step with TipResult.Cancel.
     */
    override fun onCancel() {
        if (isCollectingCustomAmount) {
            // The flag can only be true after onCustomTipAmount, and that call has already
            // required PercentageChoice parameters.
            val choiceParams = tippingParameters as? PercentageChoice ?: throw IllegalStateException("This place should not be reached for a non-Percentage tipping")
            isCollectingCustomAmount = false
            showTippingPercentageChoice(choiceParams)
        } else {
            onFinishListener(TipResult.Cancel)
        }
    }

    override fun onCustomTipAmount() {
        // The flag must be set before the normal input is shown, so that a cancel there goes back
        // to the choice screen.
        val percentageParams = tippingParameters as? PercentageChoice ?: throw IllegalStateException("This method should not be called for a non-Percentage tipping")
        isCollectingCustomAmount = true
        showTippingNormal(percentageParams.customTippingParameters)
    }

    /**
     * Receives both the total and the tip, and reports only one of them.
     */
    override fun onFinish(totalPlusTip: BigDecimal, tipAmount: BigDecimal) {
        // Total parameters report the total, and every other type reports the tip. With an amount
        // of 20 and a tip of 3, Total gives 23 and the others give 3. This includes a custom
        // amount under PercentageChoice.
        val result = when (tippingParameters) {
            is Total -> totalPlusTip
            else -> tipAmount
        }

        // When the dialog is shown, the result is delivered only if OK is pressed. The dialog
        // lists the original amount, the tip and the total.
        if (tippingParameters.isShowTotalAmountConfirmationScreen) {
            showConfirmationDialog(transactionParameters.amount, tipAmount, totalPlusTip) {
                onFinishListener(TipResult.Accept(result))
            }
        } else {
            onFinishListener(TipResult.Accept(result))
        }
    }

    fun start() {
        // The when has no else branch. A parameter type that is not listed shows nothing, and
        // onFinishListener is never called.
        when {
            tippingParameters is Normal -> showTippingNormal(tippingParameters)
            tippingParameters is Total -> showTippingTotal(tippingParameters)
            tippingParameters is Percentage -> showTippingPercentage(tippingParameters)
            tippingParameters is PercentageChoice -> showTippingPercentageChoice(tippingParameters)
            tippingParameters is Fixed -> showTippingFixed(tippingParameters)
        }
    }
}
