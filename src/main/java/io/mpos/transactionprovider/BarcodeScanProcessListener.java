package io.mpos.transactionprovider;

/**
 * Progress and end of a barcode scan.
 */
public interface BarcodeScanProcessListener {
    void onStatusChanged(BarcodeScanProcess process, TransactionProcessDetails details);

    /**
     * Called when the scan ends. If nothing was scanned, the process's barcode is still null.
     */
    void onCompleted(BarcodeScanProcess process, TransactionProcessDetails details);
}
