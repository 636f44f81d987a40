package io.mpos.shared.accessories.modules;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.transactions.receipts.AccessoryPrinter;

/**
 * The accessory's printer; a receipt is laid out on it by ReceiptPrinter and finished by eject().
 */
public abstract class AbstractPrinterModule extends AbstractModule implements AccessoryPrinter {

    /**
     * Printing operations come from AccessoryPrinter; this class adds only the accessory binding.
     */
    public AbstractPrinterModule(PaymentAccessory accessory) {
        super(accessory);
    }
}
