package io.mpos.transactions;

/**
 * POS: the card is at the terminal. MOTO: mail or telephone order, the card data is keyed in. GIFT_CARD: a gift card
 * is activated, charged or queried.
 */
public enum TransactionWorkflowType {
    POS,
    MOTO,
    GIFT_CARD
}
