package io.mpos.transactions;

/**
 * POS: the card is at the terminal. MOTO: mail or telephone order, the card data is keyed in.
 */
public enum TransactionWorkflowType {
    POS,
    MOTO
}
