package io.mpos.provider.listener;

import io.mpos.accessories.Accessory;
import io.mpos.errors.MposError;

/**
 * Results of cancelling a pending connect to an accessory.
 */
public interface AccessoryCancelConnectListener {
    /**
     * Both outcomes carry the accessory, so one listener can serve several accessories.
     */
    void onAccessoryCancelConnectSuccess(Accessory accessory);

    void onAccessoryCancelConnectFailure(Accessory accessory, MposError error);
}
