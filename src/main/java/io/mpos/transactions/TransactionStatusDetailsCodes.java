package io.mpos.transactions;

/**
 * Why a transaction ended in its status.
 */
public enum TransactionStatusDetailsCodes {
    ABORTED_SHOPPER_ABORTED,
    ABORTED_MERCHANT_MANUALLY_REVERTED,
    ERROR_AUTOREVERSAL_LOGOUT,
    ERROR_AUTOREVERSAL_INCONCLUSIVE,
    ERROR_AUTOREVERSAL_ERROR,
    ERROR_TERMINAL_ERROR
}
