/*
 * Holds the mutable processing settings for a scheme or source: whether processing and fallback
 * are allowed, how many fallback retries are required, the CVM choice, a no-CVM limit and
 * co-branding support. It also declares the enums that name accessory behaviors and features. The
 * no-argument constructor yields ALLOWED settings, and the six-argument one takes every value as
 * given.
 */
package io.mpos.shared.provider;

import java.math.BigDecimal;

public final class ProcessingOptions {
    public enum Status {
        ALLOWED,
        BLOCKED,
        UNKNOWN
    }

    public enum CVM {
        NONE,
        SIGNATURE,
        PIN,
        DEFAULT,
        UNKNOWN
    }

    public enum Behavior {
        NFC_ENABLE_REQUIRES_INTERACTION,
        NFC_DISABLE_USE_OF_INTERFACE_SWITCH_INSTEAD_OF_TRY_OTHER_CARD,
        QUICK_CHIP,
        US_MAGSTRIPE_REQUIRES_CREDIT_DEBIT_SELECTION_BY_MERCHANT,
        US_MAGSTRIPE_REQUIRES_CREDIT_DEBIT_SELECTION_BY_SHOPPER,
        US_EMV_REFUND_WORKFLOW,
        PREFERRED_AID_SELECTION,
        VOID_ON_MAGSTRIPE_FALLBACK,
        VOID_ON_TRY_ANOTHER_CARD,
        DISPLAY_OFFLINE_PIN_RESULT,
        USE_SHOPPER_LANGUAGE_FOR_ACCESSORY_PROMPTS,
        PREFER_MERCHANT_LANGUAGE_FOR_ACCESSORY_PROMPTS,
        EXTENDED_MAGSTRIPE_SERVICE_CODE_BACKEND_CHECKS,
        OVERRIDE_DEFAULT_TERMINAL_PROMPTS,
        FULL_EMV_REFUND_WORKFLOW,
        FALLBACK_CVM_NONE,
        DISPLAY_TEST_CARD,
        UNKNOWN
    }

    /**
     * ProcessingOptionsContainer keeps Features and Behaviors in separate EnumSets, so a Feature
     * value is tested with isFeatureEnabled and never through the accessory behaviors.
     */
    public enum Feature {
        TIPPING,
        READ_LOYALTY_CARD,
        OFFLINE_TRANSACTION_PROCESSING,
        PIN_ENTRY_BYPASS,
        UNKNOWN
    }

    /**
     * These fields are plain mutable state with setters. ProcessingOptionsContainer hands out
     * shared instances, so changing a returned object changes the result of every later lookup
     * that yields the same instance.
     */
    protected Status mStatus;
    protected Status mFallbackStatus;
    protected int mFallbackRequiredRetries;
    protected CVM mCvm;
    protected BigDecimal mNoCvmLimit;
    protected boolean mCoBrandingSupported;

    /**
     * Defaults are both statuses ALLOWED, zero fallback retries, CVM DEFAULT, a no-CVM limit of
     * BigDecimal.ZERO and co-branding on. ProcessingOptionsContainer's allowed options set exactly
     * these values again.
     */
    public ProcessingOptions() {
        mStatus = Status.ALLOWED;
        mFallbackStatus = Status.ALLOWED;
        mFallbackRequiredRetries = 0;
        mCvm = ProcessingOptions.CVM.DEFAULT;
        mNoCvmLimit = BigDecimal.ZERO;
        mCoBrandingSupported = true;
    }

    /**
     * Nothing is validated here: null enums or a null limit are stored and later returned by the
     * getters, and a negative retry count is kept as it is.
     */
    public ProcessingOptions(final Status status,
                             final Status fallbackStatus,
                             final int fallbackRequiredRetries,
                             final CVM cvm,
                             final BigDecimal noCvmLimit,
                             final boolean coBrandingSupported) {
        mStatus = status;
        mFallbackStatus = fallbackStatus;
        mFallbackRequiredRetries = fallbackRequiredRetries;
        mCvm = cvm;
        mNoCvmLimit = noCvmLimit;
        mCoBrandingSupported = coBrandingSupported;
    }

    public CVM getCvm() {
        return mCvm;
    }

    public int getFallbackRequiredRetries() {
        return mFallbackRequiredRetries;
    }

    public Status getFallbackStatus() {
        return mFallbackStatus;
    }

    public BigDecimal getNoCvmLimit() {
        return mNoCvmLimit;
    }

    public Status getStatus() {
        return mStatus;
    }

    public boolean isCoBrandingSupported() {
        return mCoBrandingSupported;
    }

    public void setCoBrandingSupported(boolean coBrandingSupported) {
        mCoBrandingSupported = coBrandingSupported;
    }

    public void setCvm(CVM cvm) {
        mCvm = cvm;
    }

    public void setFallbackRequiredRetries(int fallbackRequiredRetries) {
        mFallbackRequiredRetries = fallbackRequiredRetries;
    }

    public void setFallbackStatus(Status fallbackStatus) {
        mFallbackStatus = fallbackStatus;
    }

    public void setNoCvmLimit(BigDecimal noCvmLimit) {
        mNoCvmLimit = noCvmLimit;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }
}
