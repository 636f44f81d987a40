package io.mpos.accessories.components.input.parameters;

import io.mpos.transactionprovider.processparameters.steps.tipping.TipType;
import io.mpos.transactions.Currency;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * A parameter class that is passed to the AskForTip steps for configuration of the tipping input component.
 * Such parameters should be constructed by using one of the Builders exposed by this class.
 * </p>
 * <p>
 * Depending on which {@code Builder} method you called, the accessory UI will allow user to choose differently.
 * </p>
 *
 * @deprecated
 */
@Deprecated
public class AskForTipParameters implements Serializable {
	/**
	 * The amount of the transaction.
	 */
	public BigDecimal transactionAmount;

	/**
	 * The currency of the transaction.
	 */
	public Currency currency;

	/**
	 * Defines if a screen displaying the end result of the tipping operation
	 * (e.g. set tip amount) should be shown to the user once the tip amount is
	 * set.
	 */
	public boolean showAddTipConfirmationScreen;


	/**
	 * Only the constructors and the copy constructor set this; no builder-specific logic depends
	 * on it here.
	 */
	public boolean showTotalAmountConfirmationScreen;

	/**
	 * <p>
	 * The value of the {@code integerDigits} and {@code fractionDigits} attribute is used to specify the digit behavior of the
	 * tip value entered by the user.
	 * </p>
	 * <p>
	 * For example if {@code integerDigits} is 4 and {@code fractionDigits} is 3 there would be 4 places
	 * for the integers and 3 places for the fraction on display (e.g. "xxxx.yyy").
	 * </p>
	 */
	public Integer integerDigits;

	public Integer fractionDigits;

	public TipType tipType;

	public boolean zeroAmountDefaultsToTransactionAmount;

	/**
	 * fixedPercentage is set only by the fixed-percentage constructor. minPercentage and
	 * maxPercentage are set only by the percentage constructor. The copy constructor carries them
	 * over; every other path leaves all three null.
	 */
	public BigDecimal fixedPercentage;

	public BigDecimal minPercentage;

	public BigDecimal maxPercentage;

	public BigDecimal suggestedAmount;

	/**
	 * maxTipAmount and suggestedAmount stay null for both percentage-based constructors.
	 */
	public BigDecimal maxTipAmount;

	/**
	 * Creates a new asker parameter with the specified parameters for a fixed
	 * percentage based tip.
	 *
	 * @param builder A builder configuring the fixed percentage tipping operation.
	 */
	AskForTipParameters(final AskForFixedPercentageAmountBuilder builder) {
		// The percentage builders are read through getters, while the amount builders are read
		// through their package-private fields.
		this.transactionAmount = builder.getTransactionAmount();
		this.currency = builder.getCurrency();

		this.showAddTipConfirmationScreen = builder.getShowAddTipConfirmationScreen();
		this.showTotalAmountConfirmationScreen = builder.getShowTotalAmountConfirmationScreen();

		this.integerDigits = builder.getIntegerDigits();
		this.fractionDigits = builder.getFractionDigits();

		this.tipType = TipType.FIXED_PERCENTAGE;

		this.zeroAmountDefaultsToTransactionAmount = builder.getZeroAmountDefaultsToTransactionAmount();

		this.fixedPercentage = builder.getFixedPercentage();
	}

	/**
	 * Creates a new asker parameter with the specified parameters for a percentage
	 * based tip.
	 *
	 * @param builder A builder configuring the percentage tipping operation.
	 */
	AskForTipParameters(final AskForPercentageAmountBuilder builder) {
		this.transactionAmount = builder.getTransactionAmount();
		this.currency = builder.getCurrency();

		this.showAddTipConfirmationScreen = builder.getShowAddTipConfirmationScreen();
		this.showTotalAmountConfirmationScreen = builder.getShowTotalAmountConfirmationScreen();

		this.integerDigits = builder.getIntegerDigits();
		this.fractionDigits = builder.getFractionDigits();

		this.tipType = TipType.PERCENTAGE;

		this.zeroAmountDefaultsToTransactionAmount = builder.getZeroAmountDefaultsToTransactionAmount();

		this.minPercentage = builder.getMinPercentage();
		this.maxPercentage = builder.getMaxPercentage();
	}

	/**
	 * Creates a new asker parameter with the specified parameters for a manually
	 * entered tip amount.
	 *
	 * @param builder A builder configuring the manual amount based tipping operation.
	 */
	AskForTipParameters(final AskForTipAmountBuilder builder) {
		this.transactionAmount = builder.transactionAmount;
		this.currency = builder.currency;
		this.suggestedAmount = builder.suggestedAmount;

		this.showAddTipConfirmationScreen = builder.showAddTipConfirmationScreen;
		this.showTotalAmountConfirmationScreen = builder.showTotalAmountConfirmationScreen;

		this.integerDigits = builder.integerDigits;
		this.fractionDigits = builder.fractionDigits;

		this.tipType = TipType.NORMAL;

		// Tip-amount entry never defaults a zero entry to the transaction amount, because its
		// builder has no such option.
		this.zeroAmountDefaultsToTransactionAmount = false;

		this.maxTipAmount = builder.maxTipAmount;
	}

	/**
	 * Copies the given parameters, in order to avoid modifying the origin object
	 * @param parameters the origin {@link AskForTipParameters}
	 * @param suggestedAmount overwrites the tip's suggestedAmount
	 */
	public AskForTipParameters(final AskForTipParameters parameters, BigDecimal suggestedAmount) {
		// This copies every field. suggestedAmount is replaced by the argument, even if that
		// argument is null.
		this.transactionAmount = parameters.transactionAmount;
		this.currency = parameters.currency;

		this.showAddTipConfirmationScreen = parameters.showAddTipConfirmationScreen;
		this.showTotalAmountConfirmationScreen = parameters.showTotalAmountConfirmationScreen;

		this.integerDigits = parameters.integerDigits;
		this.fractionDigits = parameters.fractionDigits;

		this.tipType = parameters.tipType;

		this.zeroAmountDefaultsToTransactionAmount = parameters.zeroAmountDefaultsToTransactionAmount;

		this.maxTipAmount = parameters.maxTipAmount;

		this.fixedPercentage = parameters.fixedPercentage;
		this.minPercentage = parameters.minPercentage;
		this.maxPercentage = parameters.maxPercentage;

		this.suggestedAmount = suggestedAmount;
	}

	/**
	 * Creates a new asker parameter with the specified parameters for a manually
	 * entered total amount.
	 *
	 * @param builder A builder configuring the manual amount based tipping operation.
	 */
	AskForTipParameters(final AskForTotalAmountBuilder builder) {
		this.transactionAmount = builder.transactionAmount;
		this.currency = builder.currency;
		this.suggestedAmount = builder.suggestedAmount;

		this.showAddTipConfirmationScreen = builder.showAddTipConfirmationScreen;
		this.showTotalAmountConfirmationScreen = builder.showTotalAmountConfirmationScreen;

		this.integerDigits = builder.integerDigits;
		this.fractionDigits = builder.fractionDigits;

		this.tipType = TipType.TOTAL;

		this.zeroAmountDefaultsToTransactionAmount = builder.zeroAmountDefaultsToTransactionAmount;

		this.maxTipAmount = builder.maxTipAmount;
	}

	public Currency getCurrency() {
		return currency;
	}

	public BigDecimal getFixedPercentage() {
		return fixedPercentage;
	}

	public Integer getFractionDigits() {
		return fractionDigits;
	}

	public Integer getIntegerDigits() {
		return integerDigits;
	}

	public BigDecimal getMaxPercentage() {
		return maxPercentage;
	}

	public BigDecimal getMaxTipAmount() {
		return maxTipAmount;
	}

	public BigDecimal getMinPercentage() {
		return minPercentage;
	}

	public BigDecimal getSuggestedAmount() {
		return suggestedAmount;
	}

	public TipType getTipType() {
		return tipType;
	}

	public BigDecimal getTransactionAmount() {
		return transactionAmount;
	}

	public boolean isShowAddTipConfirmationScreen() {
		return showAddTipConfirmationScreen;
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public boolean isShowConfirmationScreen() {
		// This deprecated alias returns the same flag as isShowAddTipConfirmationScreen.
		return showAddTipConfirmationScreen;
	}

	public boolean isShowTotalAmountConfirmationScreen() {
		return showTotalAmountConfirmationScreen;
	}

	public boolean isZeroAmountDefaultsToTransactionAmount() {
		return zeroAmountDefaultsToTransactionAmount;
	}

	/**
	 * Creates the builders for {@link AskForTipParameters}.
	 */
	public static class Builder {

		/**
		 * Creates a new fixed percentage amount based tip builder.
		 *
		 * @param transactionAmount The transaction amount of the transaction.
		 * @param currency          The currency of the transaction.
		 * @return An instance of the builder.
		 */
		public AskForFixedPercentageAmountBuilder askForFixedPercentageAmount(final BigDecimal transactionAmount, final Currency currency) {
			// The Builder holds no state, so one instance can create any number of independent
			// builders.
			return new AskForFixedPercentageAmountBuilder(transactionAmount, currency);
		}

		/**
		 * Creates a new percentage amount based tip builder.
		 *
		 * @param transactionAmount The transaction amount of the transaction.
		 * @param currency          The currency of the transaction.
		 * @return An instance of the builder.
		 */
		public AskForPercentageAmountBuilder askForPercentageAmount(final BigDecimal transactionAmount, final Currency currency) {
			return new AskForPercentageAmountBuilder(transactionAmount, currency);
		}

		/**
		 * Creates a new manual tip amount based tip builder.
		 *
		 * @param transactionAmount The transaction amount of the transaction.
		 * @param currency          The currency of the transaction.
		 * @return An instance of the builder.
		 */
		public AskForTipAmountBuilder askForTipAmount(final BigDecimal transactionAmount, final Currency currency) {
			return new AskForTipAmountBuilder(transactionAmount, currency);
		}

		/**
		 * Creates a new manual total amount based tip builder.
		 *
		 * @param transactionAmount The transaction amount of the transaction.
		 * @param currency          The currency of the transaction.
		 * @return An instance of the builder.
		 */
		public AskForTotalAmountBuilder askForTotalAmount(final BigDecimal transactionAmount, final Currency currency) {
			return new AskForTotalAmountBuilder(transactionAmount, currency);
		}
	}
}
