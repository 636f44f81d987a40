package io.mpos.accessories.components.barcode;

/**
 * Parameters for a barcode scan.
 */
public class StartScanParameters {
}
