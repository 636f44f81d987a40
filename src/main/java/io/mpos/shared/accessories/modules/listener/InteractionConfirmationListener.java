package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.shared.accessories.modules.InteractionResult;

/**
 * The card holder's answer to a confirmation.
 */
public interface InteractionConfirmationListener {

    /**
     * There is only success; the answer itself, YES or NO, is the result.
     */
    void success(PaymentAccessory accessory, InteractionResult result);
}
