package io.mpos.core.common.obfuscated;

import io.mpos.accessories.AccessoryUpdateRequirement;
import io.mpos.accessories.payment.PaymentAccessory;

/** Provisions accessories (gets their whitelist), checks and runs their updates. */
public interface AccessoryProcessor2 {
    /**
     * Results come through the listener, not as a return value.
     */
    void provision(PaymentAccessory accessory, AccessoryProvisionListener listener);

    void checkUpdate(PaymentAccessory accessory, ResultCallback<AccessoryUpdateRequirement> callback);

    /**
     * Carries no value; the callback tells only success or failure.
     */
    void update(PaymentAccessory accessory, ResultCallback<Void> callback);
}
