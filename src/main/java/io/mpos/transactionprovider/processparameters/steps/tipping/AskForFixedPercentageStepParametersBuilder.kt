/*
 * Wraps a fixed tip percentage and a total-confirmation flag, set through chainable setters or the
 * public fields, in TippingParameters.Fixed inside a new TippingProcessStepParameters, whose
 * tipType then reports FIXED_PERCENTAGE.
 */
package io.mpos.transactionprovider.processparameters.steps.tipping

import java.math.BigDecimal

class AskForFixedPercentageStepParametersBuilder {
    /**
     * Stays at 10 unless changed, and build passes it to Fixed as it is.
     */
    var fixedPercentage: BigDecimal = BigDecimal(10)
    var showTotalAmountConfirmationScreen: Boolean = false
    
    fun build(): TippingProcessStepParameters {
        return TippingProcessStepParameters(
                    TippingParameters.Fixed(
                            fixedPercentage,
                            showTotalAmountConfirmationScreen
                    )
                )
    }
    
    fun fixedPercentage(fixedPercentage: BigDecimal): AskForFixedPercentageStepParametersBuilder {
        this.fixedPercentage = fixedPercentage
        return this
    }

    fun showTotalAmountConfirmationScreen(showTotalAmountConfirmationScreen: Boolean): AskForFixedPercentageStepParametersBuilder {
        this.showTotalAmountConfirmationScreen = showTotalAmountConfirmationScreen
        return this
    }
}
