package io.mpos.transactionprovider;

/**
 * Scans a barcode on an accessory; the barcode is null until one was scanned.
 */
public interface BarcodeScanProcess {
    String getBarcode();

    TransactionProcessDetails getDetails();
}
