/*
 * Two callback pairs, each naming the accessory: the check pair, whose success carries the
 * AccessoryUpdateRequirement found, and the update pair for running the update.
 */
package io.mpos.provider.listener;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryUpdateRequirement;
import io.mpos.errors.MposError;

/**
 * Results of checking for and running an accessory update.
 */
public interface AccessoryUpdateListener {
    void onAccessoryUpdateSuccess(Accessory accessory);

    void onAccessoryUpdateFailure(Accessory accessory, MposError error);

    void onAccessoryCheckUpdateSuccess(Accessory accessory, AccessoryUpdateRequirement accessoryUpdateRequirement);

    void onAccessoryCheckUpdateFailure(Accessory accessory, MposError error);
}
