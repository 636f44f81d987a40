package io.mpos.transactionprovider.processparameters.steps.tipping

import java.io.Serializable
import java.math.BigDecimal

/**
 * A tipping step gives cardholders the opportunity to add a tip to the paid amount.
 * A TippingParameters describes the manner in which the tips are added.
 * There are four options:
 *   - [Fixed] &ndash; The percentage of the transaction amount to add is defined upfront &ndash; e.g. 10%.
 *   - [PercentageChoice] &ndash; Three possible tipping percentages are offered during the tipping step, one of which can be selected.
 *   - [Percentage] &ndash; The tipping percentage is limited by a minimum and a maximum percentage.
 *   - [BasicTippingParameters] &ndash; The allowed tipping amount might be limited using [BasicTippingParameters.maxTipAmount].
 *
 * It is possible to
 *   1. show the total payable amount including the tip on ConfirmationScreens during payment using [isShowTotalAmountConfirmationScreen],
 *   1. show a ConfirmationScreen for each add tip operation using [BasicTippingParameters.isShowAddTipConfirmationScreen].
 *
 * @see BasicTippingParameters
 * @see PercentageChoice
 * @property isShowTotalAmountConfirmationScreen describes whether the total payable amount including the tip is shown on ConfirmationScreens already during payment.
 */
sealed class TippingParameters : Serializable {

    /**
     * Every variant sets this flag separately; the data-class constructors default it to false, so
     * the total including the tip is shown only when a caller asks for it. Fixed, PercentageChoice
     * and Percentage carry no other display flags.
     */
    abstract val isShowTotalAmountConfirmationScreen: Boolean

    /**
     * ### Normal tipping
     *
     * A [BasicTippingParameters] defines the way tips can be added or skipped during the tipping step and how
     * that tipping process should be rendered to the cardholder.
     *
     * The tipping step is divided into phases:
     *
     * 1. Buttons and an input field &ndash; cardholder can enter the tip amount or choose to skip/add tip
     * 2. Confirmation screen, if activated using [isShowAddTipConfirmationScreen]
     * 3. Total payable amount, if activated using [isShowTotalAmountConfirmationScreen]
     *
     * By default, phases 2 and 3 will be skipped.
     */
    sealed class BasicTippingParameters : TippingParameters() {

        /**
         * Null means no upper bound is set for the tip amount; Normal and Total both default it to
         * null. The class checks nothing about the value, so a zero or negative limit is passed
         * through unchanged.
         */
        abstract val maxTipAmount: BigDecimal?
        abstract val suggestedAmount: BigDecimal?
        abstract val isShowAddTipConfirmationScreen: Boolean
        /**
         * This and fractionDigits are nullable and default to null, so a caller can leave the
         * digit counts unset. No range check is done here, and a negative or zero count is kept as
         * given.
         */
        abstract val integerDigits: Int?
        abstract val fractionDigits: Int?

        /**
         * A [Normal] defines the way a tip is added to the transaction using a single tip value entered by the cardholder.
         */
        data class Normal(
            override val maxTipAmount: BigDecimal? = null,
            override val suggestedAmount: BigDecimal? = null,
            override val isShowAddTipConfirmationScreen: Boolean = false,
            override val isShowTotalAmountConfirmationScreen: Boolean = false,
            override val integerDigits: Int? = null,
            override val fractionDigits: Int? = null
        ) : BasicTippingParameters()

        /**
         * A [Total] defines the way a tip is added to the transaction using a total tip value entered by the cardholder.
         * This means the reported tip amount is part of, and thus included in, the total payable amount.
         *
         * @param isZeroAmountDefaultsToTransactionAmount activates a flow on the tipping screen where no predefined amount button is available and the cardholder starts with the transaction amount.
         */
        data class Total(
            override val maxTipAmount: BigDecimal? = null,
            override val suggestedAmount: BigDecimal? = null,
            override val isShowAddTipConfirmationScreen: Boolean = false,
            override val isShowTotalAmountConfirmationScreen: Boolean = false,
            val isZeroAmountDefaultsToTransactionAmount: Boolean = false,
            override val integerDigits: Int? = null,
            override val fractionDigits: Int? = null
        ) : BasicTippingParameters()
    }

    /**
     * ### Fixed tipping
     *
     * Fixed tipping means the cardholder is not able to choose a tipping amount.
     *
     * @param fixedPercentage sets the predefined tipping percentage that will be added to the transaction amount upon tipping.
     */
    data class Fixed(
        val fixedPercentage: BigDecimal,
        override val isShowTotalAmountConfirmationScreen: Boolean = false
    ) : TippingParameters()

    /**
     * ### Choice tipping
     *
     * Three predefined tipping percentages can be chosen or skipped by the cardholder based on the current transaction amount.
     *
     * If the cardholder pushes on the custom button in the UI, he gets redirected to an amount input screen using [customTippingParameters].
     *
     * @param percentage1 first percentage interval from which the cardholder can select.
     * @param percentage2 second percentage interval from which the cardholder can select.
     * @param percentage3 third percentage interval from which the cardholder can select.
     * @param customTippingParameters defines the flow when the cardholder pushes on the custom button.
     */
    data class PercentageChoice(
        val percentage1: BigDecimal,
        val percentage2: BigDecimal,
        val percentage3: BigDecimal,
        val customTippingParameters: BasicTippingParameters.Normal = BasicTippingParameters.Normal(),
        override val isShowTotalAmountConfirmationScreen: Boolean = false
    ) : TippingParameters()

    /**
     * ### Percentage tipping
     *
     * A [Percentage] defines the way tips can be added or skipped during the tipping step and how
     * that tipping process should be rendered to the cardholder.
     *
     * @param minPercentage minimum tipping percentage that will be added to the transaction amount upon tipping.
     * @param maxPercentage max tipping percentage that will be added to the transaction amount upon tipping.
     */
    data class Percentage(
        val minPercentage: BigDecimal,
        val maxPercentage: BigDecimal,
        override val isShowTotalAmountConfirmationScreen: Boolean = false
    ) : TippingParameters()
}
