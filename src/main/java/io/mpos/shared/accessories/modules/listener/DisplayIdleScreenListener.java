package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.Accessory;

/**
 * Success once the idle screen is shown.
 */
public abstract class DisplayIdleScreenListener extends GenericOperationSuccessFailureListener<Accessory, Void> {
}
