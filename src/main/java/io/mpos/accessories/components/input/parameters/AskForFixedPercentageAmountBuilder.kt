/*
 * Collects settings for a tip asked as one fixed percentage of the transaction amount and hands
 * the builder itself to AskForTipParameters on build; fields can be set directly or through the
 * chainable fixedPercentage call.
 */
package io.mpos.accessories.components.input.parameters

import io.mpos.transactions.Currency
import java.math.BigDecimal

/**
 * Level WARNING, as AskForTipParameters.Builder still hands it out.
 */
@Deprecated("Use TippingParameters instead!", level = DeprecationLevel.WARNING)
class AskForFixedPercentageAmountBuilder(
    var transactionAmount: BigDecimal?,
    var currency: Currency?
) {
    // configuration: Tip configuration
    var fixedPercentage = BigDecimal(0)
        set(value) {
            // Stores the value as given; no range clamping happens in this setter.
            field = value
        }

    // configuration: Amount keyboard configuration
    var integerDigits: Int? = null
    var fractionDigits: Int? = null

    // configuration: Misc
    var showTotalAmountConfirmationScreen: Boolean = false
    var zeroAmountDefaultsToTransactionAmount: Boolean = false
    var showAddTipConfirmationScreen: Boolean = true

    fun fixedPercentage(fixedPercentage: BigDecimal) = apply { this.fixedPercentage = fixedPercentage }

    fun build(): AskForTipParameters {
        return AskForTipParameters(this)
    }
}
