package io.mpos.transactionprovider.processparameters.steps.tipping

import io.mpos.transactionprovider.processparameters.steps.ProcessStepParameters
import io.mpos.transactionprovider.processparameters.steps.ProcessStepParametersType

import java.math.BigDecimal

/**
 * Implementation of [ProcessStepParameters] used to configure how to
 * perform the tipping prompt and optionally an add-tip amount confirmation prompt on the customer facing device.
 */
class TippingProcessStepParameters(
		/**
		 * The tipping parameters describing the tip type and its configuration.
		 */
		val parameters: TippingParameters) : ProcessStepParameters {
	
	/**
	 * Returns the set maximum fraction digits displayed for the tipping amount in a numeric format.
	 *
	 * @return the fraction digits for number formatting or null, to use default
	 */
	val fractionDigits: Int?
		get() = parameters.let {
			// Only the basic types, Normal and Total, carry digit settings; every other type
			// yields null.
			if (it is TippingParameters.BasicTippingParameters) {
				return@let it.fractionDigits
			}
			// This return leaves the getter itself, not just the let block, and gives null to
			// non-basic types.
			return null
		}
	
	/**
	 * Returns the set maximum integer digits displayed for the tipping amount in a numeric format.
	 *
	 * @return the integer digits for number formatting or null, to use default
	 */
	val integerDigits: Int?
		get() = parameters.let {
			// Same rule as fractionDigits: only Normal and Total can carry digit counts.
			if (it is TippingParameters.BasicTippingParameters) {
				return@let it.integerDigits
			}
			return null
		}
	
	/**
	 * Returns the set maximum tip amount.
	 * If the maximum tip amount is not limited or the tip type has none, this method will return null.
	 *
	 * @return the maximum tip amount or null
	 */
	val maxTipAmount: BigDecimal?
		get() = parameters.let {
			// The when lists every type so that adding a new TippingParameters subtype forces a
			// decision on its maximum here.
			when (it) {
				is TippingParameters.BasicTippingParameters.Normal -> return@let it.maxTipAmount
				is TippingParameters.BasicTippingParameters.Total -> return@let it.maxTipAmount
				is TippingParameters.Percentage -> return@let null
				is TippingParameters.PercentageChoice -> return@let null
				is TippingParameters.Fixed -> return@let null
			}
		}
	
	/**
	 * Returns the set suggested tipping amount.
	 *
	 * @return the suggested amount or null
	 */
	val suggestedAmount: BigDecimal?
		get() = parameters.let {
			// Percentage, PercentageChoice and Fixed never report a suggested amount, even if the
			// custom option inside PercentageChoice has one.
			if (it is TippingParameters.BasicTippingParameters) {
				return@let it.suggestedAmount
			}
			return null
		}
	
	/**
	 * Returns the defined [TipType].
	 *
	 * @return the [TipType]
	 */
	val tipType: TipType
		get() = parameters.let {
			// Maps each parameters subtype one to one onto a TipType; the builders in Builder pick
			// which subtype is made.
			when (it) {
				is TippingParameters.BasicTippingParameters.Normal -> return@let TipType.NORMAL
				is TippingParameters.BasicTippingParameters.Total -> return@let TipType.TOTAL
				is TippingParameters.Percentage -> return@let TipType.PERCENTAGE
				is TippingParameters.PercentageChoice -> return@let TipType.PERCENTAGE_CHOICE
				is TippingParameters.Fixed -> return@let TipType.FIXED_PERCENTAGE
			}
		}
	
	override val type: ProcessStepParametersType
		get() = ProcessStepParametersType.TIPPING
	
	/**
	 * Returns a flag indicating if the add-tip step should only ask for a total amount.
	 *
	 * @return true if add-tip step should ask for total amount, false otherwise.
	 */
	@Deprecated(message = "use getTipType instead",
	            replaceWith = ReplaceWith(expression = "getTipType() == TipType.TOTAL"))
	/**
	 * Kept for older callers and true only for TOTAL.
	 */
	val isAskForTotalAmount: Boolean
		get() = tipType == TipType.TOTAL
	
	/**
	 * Returns whether the add-tip confirmation screen is shown.
	 *
	 * @return true, if the add-tip confirmation screen is shown.
	 */
	val isShowAddTipConfirmationScreen: Boolean
		get() = parameters.let {
			// Non-basic types report false; for PercentageChoice the nested custom parameters are
			// not consulted.
			if (it is TippingParameters.BasicTippingParameters) {
				return@let it.isShowAddTipConfirmationScreen
			}
			return false
		}
	
	/**
	 * Returns whether the add-tip confirmation screen is shown.
	 *
	 * @return true, if the add-tip confirmation screen is shown.
	 */
	@Deprecated(message = "")
	val isShowConfirmationScreen: Boolean
		get() = isShowAddTipConfirmationScreen
	
	/**
	 * Returns whether the total amount confirmation screen is shown after the tip amount is added to the transaction.
	 * Every tip type carries this flag.
	 */
	val isShowTotalAmountConfirmationScreen: Boolean
		get() = parameters.isShowTotalAmountConfirmationScreen
	
	/**
	 * Returns whether the tipping parameters are configured to interpret the originally transaction amount of
	 * zero as the base amount for the tip or not.
	 */
	val isZeroAmountDefaultsToTransactionAmount: Boolean
		get() = parameters.let {
			// Only Total carries this flag; Normal is basic too, but always gives false here.
			if (it is TippingParameters.BasicTippingParameters.Total) {
				return@let it.isZeroAmountDefaultsToTransactionAmount
			}
			return false
		}
	
	/**
	 * Builder for [TippingProcessStepParameters].
	 */
	class Builder {
		/**
		 * Returns a builder to create tip amount parameters for a fixed tip percentage.
		 *
		 * @return builder for [TippingProcessStepParameters] with [TipType.FIXED_PERCENTAGE]
		 */
		fun askForFixedPercentageAmount(): AskForFixedPercentageStepParametersBuilder {	
			// Each call gives a new builder, so builders are not shared between callers.
			return AskForFixedPercentageStepParametersBuilder()
		}
		
		/**
		 * Returns a builder to create tip amount parameters for a constrained tip percentage, defined as
		 * a range.
		 *
		 * @return builder for [TippingProcessStepParameters] with [TipType.PERCENTAGE]
		 */
		fun askForPercentageAmount(): AskForPercentageAmountStepParametersBuilder {
			return AskForPercentageAmountStepParametersBuilder()
		}
		
		/**
		 * Returns a builder to create tip amount parameters defined using a selection of three percentages
		 * and an additional custom option.
		 *
		 * @return builder for [TippingProcessStepParameters] with [TipType.PERCENTAGE_CHOICE]
		 */
		fun askForPercentageChoice(): AskForTipPercentageChoiceStepParametersBuilder {
			return AskForTipPercentageChoiceStepParametersBuilder()
		}
		
		/**
		 * Returns a builder to create tip amount parameters for a base tip amount to be added to
		 * the original transaction amount.
		 *
		 * @return builder for [TippingProcessStepParameters] with [TipType.NORMAL]
		 */
		fun askForTipAmount(): AskForTipAmountStepParametersBuilder {
			return AskForTipAmountStepParametersBuilder()
		}
		
		/**
		 * Returns a builder to create tip amount parameters for a total amount to be directly set for
		 * the transaction.
		 *
		 * @return builder for [TippingProcessStepParameters] with [TipType.TOTAL]
		 */
		fun askForTotalAmount(): AskForTotalAmountStepParametersBuilder {
			return AskForTotalAmountStepParametersBuilder()
		}
		
	}

}
