/*
 * Mutable holder for the card details of one transaction: where the card was read, its scheme, the
 * masked account number, a flag forcing a zero CVM limit, and how the cardholder was verified.
 * Source and scheme start as UNKNOWN and verification as NONE, while the masked number starts null
 * and the flag false, so a fresh instance already answers every getter. Setters store whatever
 * they get, null included, with no checks. applyOtherPaymentDetails works like calling all five
 * setters at once, reading the other instance's fields directly rather than through its getters.
 */
package io.mpos.shared.paymentdetails;

import io.mpos.paymentdetails.PaymentDetails;
import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.paymentdetails.PaymentDetailsSource;

/**
 * The card data of a transaction as the accessory reads it; starts with source UNKNOWN.
 */
public class DefaultPaymentDetails implements PaymentDetails {

    private PaymentDetailsSource mSource = PaymentDetailsSource.UNKNOWN;
    private PaymentDetailsScheme mScheme = PaymentDetailsScheme.UNKNOWN;
    private String mMaskedAccountNumber;
    private boolean mForceZeroCvmLimit;
    private PaymentDetailsCustomerVerificationDetailed mCustomerVerificationDetailed = PaymentDetailsCustomerVerificationDetailed.NONE;

    @Override
    public PaymentDetailsSource getSource() {
        return mSource;
    }

    public void setSource(PaymentDetailsSource source) {
        mSource = source;
    }

    public PaymentDetailsScheme getScheme() {
        return mScheme;
    }

    public void setScheme(PaymentDetailsScheme scheme) {
        mScheme = scheme;
    }

    public String getMaskedAccountNumber() {
        return mMaskedAccountNumber;
    }

    public void setMaskedAccountNumber(String maskedAccountNumber) {
        mMaskedAccountNumber = maskedAccountNumber;
    }

    public boolean isForceZeroCvmLimit() {
        return mForceZeroCvmLimit;
    }

    public void setForceZeroCvmLimit(boolean forceZeroCvmLimit) {
        mForceZeroCvmLimit = forceZeroCvmLimit;
    }

    public PaymentDetailsCustomerVerificationDetailed getCustomerVerificationDetailed() {
        return mCustomerVerificationDetailed;
    }

    public void setCustomerVerificationDetailed(PaymentDetailsCustomerVerificationDetailed customerVerificationDetailed) {
        mCustomerVerificationDetailed = customerVerificationDetailed;
    }

    /**
     * Takes over everything the other details carry, e.g. what a card detection found.
     */
    public void applyOtherPaymentDetails(DefaultPaymentDetails other) {
        // Each field is copied unconditionally, so values still at their defaults in other, such
        // as an UNKNOWN scheme, replace what this instance already held.
        mSource = other.mSource;
        mScheme = other.mScheme;
        mMaskedAccountNumber = other.mMaskedAccountNumber;
        mForceZeroCvmLimit = other.mForceZeroCvmLimit;
        mCustomerVerificationDetailed = other.mCustomerVerificationDetailed;
    }
}
