package io.mpos.transactions;

/**
 * What a transaction does with the money.
 */
public enum TransactionType {
    CHARGE,
    REFUND,
    VERIFICATION,
    /**
     * Raises the amount of an earlier pre-authorization by the amount given in
     * Builder.incrementalAuthorization.
     */
    INCREMENTAL_AUTHORIZATION,
    PREAUTHORIZE,
    CASHOUT,
    ACTIVATION,
    BALANCE_INQUIRY
}
