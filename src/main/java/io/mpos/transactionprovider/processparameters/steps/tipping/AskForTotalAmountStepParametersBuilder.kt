/*
 * Builds parameters for a tip taken as a new total amount: build wraps the values in
 * BasicTippingParameters.Total, which TippingProcessStepParameters reports as TipType.TOTAL. It
 * has the same amount, digit and confirmation settings as the tip amount builder, plus a
 * zero-amount flag that only Total exposes, through isZeroAmountDefaultsToTransactionAmount. The
 * deprecated showConfirmationScreen writes the same add-tip flag as showAddTipConfirmationScreen.
 */
package io.mpos.transactionprovider.processparameters.steps.tipping

import java.math.BigDecimal

class AskForTotalAmountStepParametersBuilder {
    var maxTipAmount: BigDecimal? = null
    var suggestedAmount: BigDecimal? = null
    /**
     * False by default; TippingProcessStepParameters describes it as choosing whether an original
     * transaction amount of zero is taken as the base for the tip.
     */
    var zeroAmountDefaultsToTransactionAmount: Boolean = false
    var showAddTipConfirmationScreen: Boolean = true
    var showTotalAmountConfirmationScreen: Boolean = false
    var integerDigits: Int? = null
    var fractionDigits: Int? = null
    
    fun build(): TippingProcessStepParameters {
        // The arguments are passed by position, with the zero-amount flag between the two
        // confirmation flags and the digit counts, so swapping neighbouring Booleans would still
        // compile.
        return TippingProcessStepParameters(
                    TippingParameters.BasicTippingParameters.Total(
                            maxTipAmount,
                            suggestedAmount,
                            showAddTipConfirmationScreen,
                            showTotalAmountConfirmationScreen,
                            zeroAmountDefaultsToTransactionAmount,
                            integerDigits,
                            fractionDigits
                    )
                )
    }

    fun maxTipAmount(maxTipAmount: BigDecimal?): AskForTotalAmountStepParametersBuilder {
        this.maxTipAmount = maxTipAmount
        return this
    }
    
    /**
     * Sets both digit counts in one call, and calling it again overwrites both.
     */
    fun numberFormat(integerDigits: Int, fractionDigits: Int): AskForTotalAmountStepParametersBuilder {
        this.integerDigits = integerDigits
        this.fractionDigits = fractionDigits
        return this
    }

    fun showAddTipConfirmationScreen(showAddTipConfirmationScreen: Boolean): AskForTotalAmountStepParametersBuilder {
        this.showAddTipConfirmationScreen = showAddTipConfirmationScreen
        return this
    }

    @Deprecated(message = "")
    fun showConfirmationScreen(showConfirmationScreen: Boolean): AskForTotalAmountStepParametersBuilder {
        this.showAddTipConfirmationScreen = showConfirmationScreen
        return this
    }

    fun showTotalAmountConfirmationScreen(showTotalAmountConfirmationScreen: Boolean): AskForTotalAmountStepParametersBuilder {
        this.showTotalAmountConfirmationScreen = showTotalAmountConfirmationScreen
        return this
    }

    fun suggestedAmount(suggestedAmount: BigDecimal?): AskForTotalAmountStepParametersBuilder {
        this.suggestedAmount = suggestedAmount
        return this
    }

    fun zeroAmountDefaultsToTransactionAmount(zeroAmountDefaultsToTransactionAmount: Boolean): AskForTotalAmountStepParametersBuilder {
        this.zeroAmountDefaultsToTransactionAmount = zeroAmountDefaultsToTransactionAmount
        return this
    }
}
