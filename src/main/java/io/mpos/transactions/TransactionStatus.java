package io.mpos.transactions;

/**
 * The outcome of a transaction; INITIALIZED until it has one.
 */
public enum TransactionStatus {
    INITIALIZED,
    ACCEPTED,
    APPROVED,
    DECLINED,
    ABORTED,
    ERROR
}
