package io.mpos.transactionprovider;

import io.mpos.paymentdetails.PaymentDetails;

/**
 * Reads a card without a transaction; the payment details are null until a card was read.
 */
public interface CardProcess {
    /**
     * Still null if the read ends without a card.
     */
    PaymentDetails getPaymentDetails();

    TransactionProcessDetails getDetails();
}
