/*
 * Unlike a connect failure, a disconnect failure still names the accessory, so a listener can tell
 * which accessory the failure concerns.
 */
package io.mpos.provider.listener;

import io.mpos.accessories.Accessory;
import io.mpos.errors.MposError;

/**
 * Results of disconnecting from an accessory.
 */
public interface AccessoryDisconnectListener {
    void onAccessoryDisconnectSuccess(Accessory accessory);

    void onAccessoryDisconnectFailure(Accessory accessory, MposError error);
}
