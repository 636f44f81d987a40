/*
 * Abstract scanner module. Subclasses implement startScan, which reports through a
 * GenericOperationSuccessFailureListener with an Accessory as sender and a String as result, and
 * they also implement stopScan.
 */
package io.mpos.shared.accessories.modules;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.components.barcode.StartScanParameters;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;

/**
 * The accessory's barcode scanner; a scan reports the text read.
 */
public abstract class AbstractBarcodeScannerModule extends AbstractModule {

    /**
     * AbstractModule casts the accessory to AbstractPaymentAccessory, so any other
     * PaymentAccessory throws ClassCastException here.
     */
    public AbstractBarcodeScannerModule(PaymentAccessory accessory) {
        super(accessory);
    }

    public abstract void startScan(StartScanParameters parameters, GenericOperationSuccessFailureListener<Accessory, String> listener);

    public abstract void stopScan();
}
