package io.mpos.accessories.displayupdate;

import io.mpos.accessories.Accessory;
import io.mpos.transactionprovider.TransactionInformation;

/**
 * What the app needs to mirror the accessory's display.
 */
public interface DisplayUpdateSupport {
    Accessory getAccessory();

    TransactionInformation getTransactionInformation();
}
