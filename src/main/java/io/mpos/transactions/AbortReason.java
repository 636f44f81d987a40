package io.mpos.transactions;

/**
 * Who asked for a transaction to be aborted.
 */
public enum AbortReason {
    /**
     * The only reason: the merchant asked for the abort.
     */
    MERCHANT_ABORTED
}
