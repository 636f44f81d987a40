package com.s.emv;

/**
 * Outcome of an EMV transaction, as TransactionManager maps the thin client's final status.
 */
public enum TransactionStatus {
    /**
     * Adding a constant shifts the ordinals after it; valueOf needs these exact names.
     */
    ABORTED,
    COMPLETED,
    DECLINED,
    SELECTAGAIN,
    TRYNEXT
}
