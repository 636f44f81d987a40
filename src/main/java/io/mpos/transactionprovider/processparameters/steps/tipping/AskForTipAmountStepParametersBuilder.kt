/*
 * Builds parameters for a tip typed in as an amount: build wraps the values in
 * BasicTippingParameters.Normal, which TippingProcessStepParameters reports as TipType.NORMAL. A
 * null maxTipAmount or suggestedAmount goes through as null, and null digit counts mean the
 * default number format. showAddTipConfirmationScreen and the deprecated showConfirmationScreen
 * write the same field.
 */
package io.mpos.transactionprovider.processparameters.steps.tipping

import java.math.BigDecimal

class AskForTipAmountStepParametersBuilder {
    var maxTipAmount: BigDecimal? = null
    var suggestedAmount: BigDecimal? = null
    /**
     * Unlike the total-confirmation flag, this one defaults to true, so the add-tip screen is
     * shown unless it is turned off.
     */
    var showAddTipConfirmationScreen = true
    var showTotalAmountConfirmationScreen: Boolean = false
    var integerDigits: Int? = null
    var fractionDigits: Int? = null
    
    fun build(): TippingProcessStepParameters {
        return TippingProcessStepParameters(
                    TippingParameters.BasicTippingParameters.Normal(
                            maxTipAmount,
                            suggestedAmount,
                            showAddTipConfirmationScreen,
                            showTotalAmountConfirmationScreen,
                            integerDigits,
                            fractionDigits
                    )
                )
    }

    fun maxTipAmount(maxTipAmount: BigDecimal?): AskForTipAmountStepParametersBuilder {
        this.maxTipAmount = maxTipAmount
        return this
    }
    
    /**
     * Sets both counts in one call; for example, numberFormat(5, 2) gives integerDigits 5 and
     * fractionDigits 2.
     */
    fun numberFormat(integerDigits: Int, fractionDigits: Int): AskForTipAmountStepParametersBuilder {
        this.integerDigits = integerDigits
        this.fractionDigits = fractionDigits
        return this
    }

    fun showAddTipConfirmationScreen(showAddTipConfirmationScreen: Boolean): AskForTipAmountStepParametersBuilder {
        this.showAddTipConfirmationScreen = showAddTipConfirmationScreen
        return this
    }

    @Deprecated(message = "")
    fun showConfirmationScreen(showConfirmationScreen: Boolean): AskForTipAmountStepParametersBuilder {
        // Writes the same flag as showAddTipConfirmationScreen, so the later of the two calls
        // wins.
        this.showAddTipConfirmationScreen = showConfirmationScreen
        return this
    }

    fun showTotalAmountConfirmationScreen(showTotalAmountConfirmationScreen: Boolean): AskForTipAmountStepParametersBuilder {
        this.showTotalAmountConfirmationScreen = showTotalAmountConfirmationScreen
        return this
    }

    fun suggestedAmount(suggestedAmount: BigDecimal?): AskForTipAmountStepParametersBuilder {
        this.suggestedAmount = suggestedAmount
        return this
    }
}
