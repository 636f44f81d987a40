/*
 * Extends Accessory with a display module, a set of supported payment features, a setter for the
 * accessory's type and a flag about where that type comes from.
 */
package io.mpos.accessories.payment;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryType;
import io.mpos.shared.accessories.modules.AbstractDisplayModule;

import java.util.Set;

/**
 * An accessory that takes card payments.
 */
public interface PaymentAccessory extends Accessory {
    AbstractDisplayModule getDisplayModule();

    Set<PaymentAccessoryFeatures> getPaymentAccessoryFeatures();

    boolean isTypeProvidedByAccessory();

    void setType(AccessoryType type);
}
