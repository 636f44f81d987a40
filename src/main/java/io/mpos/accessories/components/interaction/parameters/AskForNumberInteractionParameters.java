/*
 * Gathers the display and input settings for a numeric-input interaction through a nested Builder,
 * then fixes them in an object that exposes only getters. A caller builds from a main prompt, from
 * a main and an auxiliary prompt, or from an array of prompt indexes. The caller then chains
 * setters and calls build, which copies each builder field into the matching private field.
 * Setters called on the builder after build do not change an object that was already built,
 * because the fields hold their own values.
 */
package io.mpos.accessories.components.interaction.parameters;

import io.mpos.accessories.components.interaction.InteractionPrompt;
import io.mpos.transactions.Currency;

import java.math.BigDecimal;

/**
 * A parameter class that holds display/optional data for numeric input.
 */
public class AskForNumberInteractionParameters {
  private InteractionPrompt mInteractionPrompt;
  private InteractionPrompt mAuxiliaryInteractionPrompt;
  private Integer mIntegerDigits;
  private Integer mFractionDigits;
  private BigDecimal mDefaultNumber;
  private boolean mAutoConfirm;
  private BigDecimal mAmount;
  private Currency mCurrency;
  private boolean mShowIdleScreen;
  private int[] mPromptIndexes;
  private Byte mMaximumNumberOfDigits;
  private Byte mMinimumNumberOfDigits;
  private boolean isSkippable;

  public static class Builder {
    InteractionPrompt interactionPrompt;
    InteractionPrompt auxiliaryInteractionPrompt;
    Integer integerDigits;
    Integer fractionDigits;
    BigDecimal defaultNumber;
    boolean autoConfirm;
    BigDecimal amount;
    /**
     * Currency starts as UNKNOWN instead of null, so isDisplayAmount depends only on whether an
     * amount was supplied, unless displayAmountOnTop is later given a null currency.
     */
    Currency currency = Currency.UNKNOWN;
    boolean showIdleScreen;
    int[] promptIndexes;
    Byte maximumNumberOfDigits;
    Byte minimumNumberOfDigits;
    boolean isSkippable;

    /**
     * Fills the auxiliary prompt with EMPTY, so on this path getAuxiliaryInteractionPrompt never
     * returns null.
     */
    public Builder(final InteractionPrompt interactionPrompt) {
      this.interactionPrompt = interactionPrompt;
      this.auxiliaryInteractionPrompt = InteractionPrompt.EMPTY;
      // Every constructor turns the idle screen on, while autoConfirm and skippable stay false
      // until they are set.
      this.showIdleScreen = true;
    }

    public Builder(final InteractionPrompt interactionPrompt, final InteractionPrompt auxiliaryInteractionPrompt) {
      this.interactionPrompt = interactionPrompt;
      this.auxiliaryInteractionPrompt = auxiliaryInteractionPrompt;
      this.showIdleScreen = true;
    }

    /**
     * On this path both the main and auxiliary prompts stay null, and only the index array
     * identifies what to show.
     */
    public Builder(final int[] promptIndexes) {
      this.promptIndexes = promptIndexes;
      this.showIdleScreen = true;
    }

    /**
     * Sets whether the interaction should be confirmed automatically,
     * i.e. without the user pressing the confirmation key.
     *
     * @param isAutoConfirm Should the interaction be auto confirmed.
     * @return This Builder.
     */
    public Builder autoConfirm(final boolean isAutoConfirm) {
      this.autoConfirm = isAutoConfirm;
      return this;
    }

    public AskForNumberInteractionParameters build() {
      return new AskForNumberInteractionParameters(this);
    }

    public Builder defaultNumber(final BigDecimal defaultNumber) {
      this.defaultNumber = defaultNumber;
      return this;
    }

    /**
     * Sets amount and currency together, so one call both supplies the values shown above the
     * input and switches isDisplayAmount on.
     */
    public Builder displayAmountOnTop(final BigDecimal amount, final Currency currency) {
      this.amount = amount;
      this.currency = currency;
      return this;
    }

    /**
     * The digit-count bounds are boxed Bytes that stay null unless set, so a null result means no
     * bound was given.
     */
    public Builder maximumNumberOfDigits(final Byte maximumNumberOfDigits) {
      this.maximumNumberOfDigits = maximumNumberOfDigits;
      return this;
    }

    public Builder minimumNumberOfDigits(final Byte minimumNumberOfDigits) {
      this.minimumNumberOfDigits = minimumNumberOfDigits;
      return this;
    }

    /**
     * The ints are boxed when stored. Until this is called, both digit getters return null.
     */
    public Builder numberFormat(final int integerDigits, final int fractionDigits) {
      this.integerDigits = integerDigits;
      this.fractionDigits = fractionDigits;
      return this;
    }

    /**
     * Defines if the idle screen should be shown when aborting/completing a task.
     * The default is true.
     *
     * @param showIdleScreen Whether the idle screen should be shown.
     * @return This Builder.
     */
    public Builder showIdleScreen(final boolean showIdleScreen) {
      this.showIdleScreen = showIdleScreen;
      return this;
    }

    public Builder skippable(final boolean skippable) {
      this.isSkippable = skippable;
      return this;
    }
  }

  /**
   * Leaves every field at its default, including a null prompt and currency, so an object can be
   * built only through the Builder.
   */
  private AskForNumberInteractionParameters() {

  }

  /**
   * Copies each builder field one to one and reads no other source, so any field the builder never
   * set keeps the builder's default.
   */
  private AskForNumberInteractionParameters(final Builder builder) {
    this.mInteractionPrompt = builder.interactionPrompt;
    this.mAuxiliaryInteractionPrompt = builder.auxiliaryInteractionPrompt;
    this.mIntegerDigits = builder.integerDigits;
    this.mFractionDigits = builder.fractionDigits;
    this.mDefaultNumber = builder.defaultNumber;
    this.mAutoConfirm = builder.autoConfirm;
    this.mAmount = builder.amount;
    this.mCurrency = builder.currency;
    this.mShowIdleScreen = builder.showIdleScreen;
    this.mPromptIndexes = builder.promptIndexes;
    this.mMaximumNumberOfDigits = builder.maximumNumberOfDigits;
    this.mMinimumNumberOfDigits = builder.minimumNumberOfDigits;
    this.isSkippable = builder.isSkippable;
  }

  public BigDecimal getAmount() {
    return mAmount;
  }

  public InteractionPrompt getAuxiliaryInteractionPrompt() {
    return mAuxiliaryInteractionPrompt;
  }

  public Currency getCurrency() {
    return mCurrency;
  }

  public BigDecimal getDefaultNumber() {
    return mDefaultNumber;
  }

  public Integer getFractionDigits() {
    return mFractionDigits;
  }

  public Integer getIntegerDigits() {
    return mIntegerDigits;
  }

  public InteractionPrompt getInteractionPrompt() {
    return mInteractionPrompt;
  }

  public Byte getMaximumNumberOfDigits() {
    return mMaximumNumberOfDigits;
  }

  public Byte getMinimumNumberOfDigits() {
    return mMinimumNumberOfDigits;
  }

  public int[] getPromptIndexes() {
    return mPromptIndexes;
  }

  public boolean isAutoConfirm() {
    return mAutoConfirm;
  }

  /**
   * Is true only when both values are non-null. For example, calling displayAmountOnTop(10.00,
   * EUR) makes it true, while a Builder that never calls it leaves amount null, so the result is
   * false.
   */
  public boolean isDisplayAmount() {
    return mAmount != null && mCurrency != null;
  }

  public boolean isShowIdleScreen() {
    return mShowIdleScreen;
  }

  public boolean isSkippable() {
    return isSkippable;
  }
}
