package io.mpos.transactions;

/**
 * An input a transaction can ask the caller for.
 */
public enum TransactionAction {
    APPLICATION_SELECTION,
    CREDIT_DEBIT_SELECTION,
    DCC_SELECTION,
    CUSTOMER_IDENTIFICATION
}
