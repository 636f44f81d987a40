package io.mpos.transactionprovider;

/**
 * Prints a receipt on an accessory.
 */
public interface PrintingProcess {
    TransactionProcessDetails getDetails();
}
