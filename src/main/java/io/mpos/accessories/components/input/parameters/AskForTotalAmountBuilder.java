package io.mpos.accessories.components.input.parameters;

import io.mpos.transactions.Currency;

import java.math.BigDecimal;

/**
 * A builder for {@link AskForTipParameters}
 * @deprecated
 */
@Deprecated
public class AskForTotalAmountBuilder {
    /**
     * These fields are package-private because the AskForTipParameters constructor reads them
     * directly.
     */
    BigDecimal maxTipAmount;

    BigDecimal transactionAmount;
    Currency currency;

    Integer integerDigits;
    Integer fractionDigits;

    boolean showAddTipConfirmationScreen;

    boolean showTotalAmountConfirmationScreen;

    BigDecimal suggestedAmount;

    boolean zeroAmountDefaultsToTransactionAmount;

    /**
     * Creates a new AskForTotalAmountBuilder.
     *
     * You can call {build} methods to obtain the {@link AskForTipParameters} object.
     */
    AskForTotalAmountBuilder(final BigDecimal transactionAmount, final Currency currency) {

        // zeroAmountDefaultsToTransactionAmount is false by default, and this is the only builder
        // of these two that lets callers change it.
        zeroAmountDefaultsToTransactionAmount = false;
        showAddTipConfirmationScreen = true;
        showTotalAmountConfirmationScreen = false;
        this.transactionAmount = transactionAmount;
        this.currency = currency;
    }

    /**
     * This constructor leaves every field unset: transactionAmount and currency are null and all
     * flags are false.
     */
    private AskForTotalAmountBuilder() {
    }

    /**
     * Builds the {@link AskForTipParameters} object
     * @return The configured parameters.
     */
    public AskForTipParameters build() {
        // Each call creates a new parameters object typed TOTAL from the current state. Object
        // fields are passed by reference.
        return new AskForTipParameters(this);
    }

    /**
     * The maximum allowed tip amount value which can be typed in.
     *
     * @param maxTipAmount The max tip amount.
     * @return This Builder.
     */
    public AskForTotalAmountBuilder maxTipAmount(final BigDecimal maxTipAmount) {
        this.maxTipAmount = maxTipAmount;
        return this;
    }


    /**
     * <p>
     * The value of the {@code integerDigits} and {@code fractionDigits} attribute is used to specify the digit behavior of the
     * tip value entered by the user.
     * </p>
     * <p>
     * For example if {@code integerDigits} is 4 and {@code fractionDigits} is 3 there would be 4 places
     * for the integers and 3 places for the fraction on display (e.g. "xxxx.yyy").
     * </p>
     * @param integerDigits the count of integer digits
     * @param fractionDigits the count of fraction digits
     * @return This Builder.
     */
    public AskForTotalAmountBuilder numberFormat(final int integerDigits, final int fractionDigits) {
        // The int arguments are boxed into non-null Integers. If this method is never called, both
        // digit counts stay null.
        this.integerDigits = integerDigits;
        this.fractionDigits = fractionDigits;
        return this;
    }

    /**
     * Defines if a screen displaying the total transaction amount (transaction amount + tip amount)
     * should to be shown at the end of entering the tip amount.
     *
     * @param show boolean
     * @return This Builder.
     */
    public AskForTotalAmountBuilder showAddTipConfirmationScreen(final boolean show) {
        // Despite the Javadoc, this sets the add-tip screen flag.
        this.showAddTipConfirmationScreen = show;
        return this;
    }


    /**
     * Defines if a screen displaying the total transaction amount (transaction amount + tip amount)
     * should to be shown at the end of entering the tip amount.
     *
     * @param show boolean
     * @return This Builder.
     * @deprecated
     */
    @Deprecated
    public AskForTotalAmountBuilder showConfirmationScreen(final boolean show) {
        // This deprecated alias writes the same field as showAddTipConfirmationScreen.
        this.showAddTipConfirmationScreen = show;
        return this;
    }

    /**
     * Defines if a screen displaying the total transaction amount (transaction amount + tip amount)
     * should to be shown at the end of entering the tip amount.
     *
     * @param show True for showing, false otherwise.
     * @return This Builder.
     */
    public AskForTotalAmountBuilder showTotalAmountConfirmationScreen(final boolean show) {
        this.showTotalAmountConfirmationScreen = show;
        return this;
    }

    /**
     * The defaulted value used for the tip
     *
     * @param suggestedAmount The tip amount to be defaulted.
     * @return This Builder.
     */
    public AskForTotalAmountBuilder suggestedAmount(final BigDecimal suggestedAmount) {
        this.suggestedAmount = suggestedAmount;
        return this;
    }

    /**
     * Defines whether entering an amount of zero on the
     * amount input should default to the transaction amount.
     *
     * @param zeroAmountDefaultsToTransactionAmount Should zero amount default to transaction amount.
     * @return This Builder.
     */
    public AskForTotalAmountBuilder zeroAmountDefaultsToTransactionAmount(final boolean zeroAmountDefaultsToTransactionAmount) {
        this.zeroAmountDefaultsToTransactionAmount = zeroAmountDefaultsToTransactionAmount;
        return this;
    }
}
