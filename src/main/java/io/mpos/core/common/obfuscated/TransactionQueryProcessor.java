/*
 * Declares three server reads: sending a customer receipt by e-mail, a lookup by transaction
 * identifier, and a query paged by offset and limit. Each answers through its own listener.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.transactionprovider.FilterParameters;

/** Reads transactions and sends customer receipts. */
public interface TransactionQueryProcessor {
    void sendCustomerReceipt(String transactionIdentifier, String customerEmail, CustomerReceiptListener listener);

    void lookupWithTransactionIdentifier(String transactionIdentifier, String accessorySerialNumber, TransactionLookupListener listener);

    void query(FilterParameters filterParameters, boolean withReceipt, int offset, int limit, TransactionQueryListener listener);
}
