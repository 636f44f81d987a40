package io.mpos.core.common.obfuscated;

import io.mpos.shared.transactions.DefaultTransaction;

/**
 * Shows the end of a card transaction to the shopper.
 */
public interface PaymentTextDisplayer {

    /**
     * Receives the transaction whose end is to be shown. What is displayed depends on the
     * implementation.
     */
    void displayResult(DefaultTransaction transaction);
}
