package io.mpos.shared.accessories.modules;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;

/**
 * One function of a payment accessory. Every payment accessory is an AbstractPaymentAccessory,
 * which gives the module the workflow interaction of the running transaction.
 */
public abstract class AbstractModule {

    protected final AbstractPaymentAccessory mAccessory;

    public AbstractModule(PaymentAccessory accessory) {
        // Throws ClassCastException for any PaymentAccessory that is not an
        // AbstractPaymentAccessory.
        mAccessory = (AbstractPaymentAccessory) accessory;
    }
}
