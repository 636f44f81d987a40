package io.mpos.provider.listener;

import io.mpos.accessories.Accessory;
import io.mpos.errors.MposError;

/**
 * Results of connecting to an accessory.
 */
public interface AccessoryConnectListener {
    void onAccessoryConnectSuccess(Accessory accessory);

    /**
     * Failure carries only the error, unlike success, which names the accessory.
     */
    void onAccessoryConnectFailure(MposError error);
}
