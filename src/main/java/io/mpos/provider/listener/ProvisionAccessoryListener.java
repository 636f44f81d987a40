/*
 * Callback pair for provisioning a payment accessory; both methods receive the accessory, and only
 * the failure carries an MposError.
 */
package io.mpos.provider.listener;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.MposError;

/**
 * Results of provisioning a payment accessory.
 */
public interface ProvisionAccessoryListener {
    void onAccessoryProvisionSuccess(PaymentAccessory accessory);

    void onAccessoryProvisionFailure(PaymentAccessory accessory, MposError error);
}
