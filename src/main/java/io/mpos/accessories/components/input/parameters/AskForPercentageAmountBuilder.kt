/*
 * Collects settings for a tip chosen within a percentage range of the transaction amount,
 * defaulting to 0 through 100, and passes the builder itself to AskForTipParameters on build.
 */
package io.mpos.accessories.components.input.parameters

import io.mpos.transactions.Currency
import java.math.BigDecimal

/**
 * Level WARNING, as AskForTipParameters.Builder still hands it out.
 */
@Deprecated("Use TippingParameters instead!", level = DeprecationLevel.WARNING)
class AskForPercentageAmountBuilder(
    var transactionAmount: BigDecimal?,
    var currency: Currency?
) {
    // configuration: Tip configuration
    var minPercentage = BigDecimal(0)
        set(value) {
            field = value
        }
    var maxPercentage = BigDecimal(100)
        set(value) {
            field = value
        }

    // configuration: Amount keyboard configuration
    var integerDigits: Int? = null
    /**
     * Both digit limits stay null unless the caller sets them.
     */
    var fractionDigits: Int? = null

    // configuration: Misc
    var showTotalAmountConfirmationScreen: Boolean = false
    var zeroAmountDefaultsToTransactionAmount: Boolean = false
    var showAddTipConfirmationScreen: Boolean = true

    /**
     * apply returns this builder, so calls chain, for example
     * minPercentage(BigDecimal(5)).maxPercentage(BigDecimal(20)).build().
     */
    fun minPercentage(minPercentage: BigDecimal) = apply { this.minPercentage = minPercentage }

    fun maxPercentage(maxPercentage: BigDecimal) = apply { this.maxPercentage = maxPercentage }

    fun build(): AskForTipParameters {
        return AskForTipParameters(this)
    }
}
