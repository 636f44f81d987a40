/*
 * Sets up a choice of three tip percentages plus a custom amount option, and build produces
 * TippingParameters.PercentageChoice, which is reported as TipType.PERCENTAGE_CHOICE. Unlike the
 * other builders, these fields have private setters, so they change only through the chainable
 * methods.
 */
package io.mpos.transactionprovider.processparameters.steps.tipping

import java.math.BigDecimal

class AskForTipPercentageChoiceStepParametersBuilder {
    /**
     * The three options start at 10, 15 and 20 until percentages replaces all three at once,
     * keeping the order the options were given in.
     */
    var percentage1: BigDecimal = BigDecimal(10)
        private set
    var percentage2: BigDecimal = BigDecimal(15)
        private set
    var percentage3: BigDecimal = BigDecimal(20)
        private set
    var customTippingParameters: TippingParameters.BasicTippingParameters.Normal? = null
        private set
    var showTotalAmountConfirmationScreen: Boolean = false
        private set
    
    fun build(): TippingProcessStepParameters {
        // If custom was never called, the custom option gets a Normal built from its own defaults
        // rather than null.
        return TippingProcessStepParameters(
                    TippingParameters.PercentageChoice(
                            percentage1,
                            percentage2,
                            percentage3,
                            customTippingParameters
                                    ?: TippingParameters.BasicTippingParameters.Normal(),
                            showTotalAmountConfirmationScreen
                    )
                )
    }
    
    fun custom(parameters: TippingParameters.BasicTippingParameters.Normal): AskForTipPercentageChoiceStepParametersBuilder {
        this.customTippingParameters = parameters
        return this
    }
    
    fun percentages(option1: BigDecimal, option2: BigDecimal, option3: BigDecimal): AskForTipPercentageChoiceStepParametersBuilder {
        this.percentage1 = option1
        this.percentage2 = option2
        this.percentage3 = option3
        return this
    }
    
    fun showTotalAmountConfirmationScreen(showTotalAmountConfirmationScreen: Boolean): AskForTipPercentageChoiceStepParametersBuilder {
        this.showTotalAmountConfirmationScreen = showTotalAmountConfirmationScreen
        return this
    }
}
