/*
 * Collects the bounds of a tip percentage range and a total-confirmation flag, and build packs
 * them into TippingParameters.Percentage inside a new TippingProcessStepParameters. Each setter
 * returns the same builder, so calls can be chained in any order before build.
 */
package io.mpos.transactionprovider.processparameters.steps.tipping

import java.math.BigDecimal

class AskForPercentageAmountStepParametersBuilder {
    var minPercentage: BigDecimal = BigDecimal(0)
    var maxPercentage: BigDecimal = BigDecimal(100)
    var showTotalAmountConfirmationScreen: Boolean = false

    /**
     * Neither bound is compared with the other here; with the defaults, the range is 0 to 100.
     */
    fun build(): TippingProcessStepParameters {
            return TippingProcessStepParameters(
                    TippingParameters.Percentage(
                        minPercentage,
                        maxPercentage,
                        showTotalAmountConfirmationScreen
                    )
            )
    }
    
    fun maxPercentage(maxPercentage: BigDecimal): AskForPercentageAmountStepParametersBuilder {
        this.maxPercentage = maxPercentage
        return this
    }
    
    fun minPercentage(minPercentage: BigDecimal): AskForPercentageAmountStepParametersBuilder {
        this.minPercentage = minPercentage
        return this
    }

    fun showTotalAmountConfirmationScreen(showTotalAmountConfirmationScreen: Boolean): AskForPercentageAmountStepParametersBuilder {
        this.showTotalAmountConfirmationScreen = showTotalAmountConfirmationScreen
        return this
    }
}
