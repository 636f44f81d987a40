package io.mpos.transactions;

import io.mpos.transactions.receipts.SimpleReceipt;

import java.math.BigDecimal;

/**
 * A payment as the SDK reports it to the caller.
 */
public interface Transaction {
    String getIdentifier();

    String getSessionIdentifier();

    BigDecimal getAmount();

    Currency getCurrency();

    TransactionType getType();

    TransactionMode getMode();

    TransactionState getState();

    /**
     * Stays INITIALIZED until the transaction has an outcome.
     */
    TransactionStatus getStatus();

    TransactionStatusDetails getStatusDetails();

    /**
     * Null until the transaction has ended with a receipt.
     */
    SimpleReceipt getCustomerReceipt();

    SimpleReceipt getMerchantReceipt();
}
