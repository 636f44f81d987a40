package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.Accessory;
import io.mpos.paymentdetails.PinInformation;

/**
 * Success once the PIN state is shown.
 */
public abstract class DisplayPinUpdateListener extends GenericOperationSuccessFailureListener<Accessory, PinInformation> {
}
