/*
 * Constants run alphabetically with UNKNOWN among them, so an ordinal gives no ranking, and adding
 * one shifts every later ordinal.
 */
package io.mpos.paymentdetails;

/**
 * The card schemes.
 */
public enum PaymentDetailsScheme {
    AMERICAN_EXPRESS,
    CARTES_BANCAIRES,
    DINERS,
    DISCOVER,
    DISCOVER_COMMON_DEBIT,
    GH_LINK,
    JCB,
    MAESTRO,
    MASTERCARD,
    MASTERCARD_COMMON_DEBIT,
    UNION_PAY,
    UNION_PAY_COMMON_DEBIT,
    UNKNOWN,
    VALUE_LINK,
    VISA,
    VISA_COMMON_DEBIT,
    VISA_ELECTRON,
    VISA_INTERLINK
}
