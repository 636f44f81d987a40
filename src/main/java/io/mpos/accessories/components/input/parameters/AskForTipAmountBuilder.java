package io.mpos.accessories.components.input.parameters;

import io.mpos.transactions.Currency;

import java.math.BigDecimal;

/**
 * A builder for {@link AskForTipParameters}
 * @deprecated
 */
@Deprecated
public class AskForTipAmountBuilder {
    /**
     * These fields are package-private because the AskForTipParameters constructor reads them
     * directly rather than through getters.
     */
    BigDecimal maxTipAmount;

    BigDecimal transactionAmount;
    Currency currency;
    BigDecimal suggestedAmount;

    Integer integerDigits;
    Integer fractionDigits;

    boolean showAddTipConfirmationScreen;

    boolean showTotalAmountConfirmationScreen;

    /**
     * Creates a new AskForTipAmountBuilder with the following defaults:
     * - The add tip confirmation screen is shown
     * - The total amount confirmation screen is not shown
     * - The transaction amount and currency are the given ones
     *
     * The above conditions can be configured by the methods in this builder.
     *
     * You can call {build} methods to obtain the {@link AskForTipParameters} object.
     */
    AskForTipAmountBuilder(final BigDecimal transactionAmount, final Currency currency) {

        // These are the defaults: the add-tip screen is on and the total screen is off. Builders
        // made through the private no-arg constructor skip these defaults and leave both flags
        // false.
        showAddTipConfirmationScreen = true;
        showTotalAmountConfirmationScreen = false;
        this.transactionAmount = transactionAmount;
        this.currency = currency;
    }

    /**
     * This constructor leaves every field at its Java default, so transactionAmount and currency
     * stay null.
     */
    private AskForTipAmountBuilder() {
    }

    /**
     * Builds the {@link AskForTipParameters} object
     * @return The configured parameters.
     */
    public AskForTipParameters build() {
        // Each call creates a new parameters object from the current builder state. Object fields
        // are assigned by reference.
        return new AskForTipParameters(this);
    }

    /**
     * The maximum allowed amount value of the tip which can be typed in.
     *
     * @param maxTipAmount The max amount.
     * @return This Builder.
     */
    public AskForTipAmountBuilder maxTipAmount(final BigDecimal maxTipAmount) {
        this.maxTipAmount = maxTipAmount;
        return this;
    }


    /**
     * Configures the {@code integerDigits} and {@code fractionDigits} of the digits behavior of the tip amount value
     * @param integerDigits the count of integer digits
     * @param fractionDigits the count of fraction digits
     * @return This Builder.
     */
    public AskForTipAmountBuilder numberFormat(final int integerDigits, final int fractionDigits) {
        // The int arguments are boxed, so once this is called both digit counts are non-null. If
        // it is never called, both stay null.
        this.integerDigits = integerDigits;
        this.fractionDigits = fractionDigits;
        return this;
    }

    /**
     * Defines if a screen displaying the total transaction amount (transaction amount + tip amount)
     * should to be shown at the end of entering the tip amount.
     *
     * @param show True for showing, false otherwise.
     * @return This Builder.
     */
    public AskForTipAmountBuilder showAddTipConfirmationScreen(final boolean show) {
        // Despite the Javadoc, this sets the add-tip screen flag, not the total amount screen
        // flag.
        this.showAddTipConfirmationScreen = show;
        return this;
    }


    /**
     * Defines if a screen displaying the total transaction amount (transaction amount + tip amount)
     * should to be shown at the end of entering the tip amount.
     *
     * @param show True for showing, false otherwise.
     * @return This Builder.
     * @deprecated
     */
    @Deprecated
    public AskForTipAmountBuilder showConfirmationScreen(final boolean show) {
        // This deprecated alias writes the same field as showAddTipConfirmationScreen, so the
        // later of the two calls wins.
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
    public AskForTipAmountBuilder showTotalAmountConfirmationScreen(final boolean show) {
        this.showTotalAmountConfirmationScreen = show;
        return this;
    }

    /**
     * The defaulted value used for the tip
     *
     * @param suggestedAmount The tip amount to be defaulted.
     * @return This Builder.
     */
    public AskForTipAmountBuilder suggestedAmount(final BigDecimal suggestedAmount) {
        this.suggestedAmount = suggestedAmount;
        return this;
    }
}
