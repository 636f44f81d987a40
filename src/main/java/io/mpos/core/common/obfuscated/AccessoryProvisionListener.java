/*
 * Each method names the accessory it answers for, so one listener can tell attempts on several
 * accessories apart.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.MposError;
import io.mpos.shared.provider.WhitelistAccessory;

import java.util.Set;

/** Result of provisioning an accessory: its whitelist. */
public interface AccessoryProvisionListener {
    void success(PaymentAccessory accessory, Set<WhitelistAccessory> whitelist);

    void failure(PaymentAccessory accessory, MposError error);
}
