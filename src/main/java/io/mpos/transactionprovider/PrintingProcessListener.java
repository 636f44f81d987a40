package io.mpos.transactionprovider;

/**
 * Progress and end of printing a receipt.
 */
public interface PrintingProcessListener {
    void onStatusChanged(PrintingProcess process, TransactionProcessDetails details);

    /**
     * Called whether or not the receipt was printed. The outcome is in the details' state.
     */
    void onCompleted(PrintingProcess process, TransactionProcessDetails details);
}
