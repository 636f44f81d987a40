package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;

/**
 * The detected card, whose source tells the interface; or why detection stopped.
 */
public interface CardProcessingDetectCardListener {

    void success(PaymentAccessory accessory, DefaultPaymentDetails paymentDetails);

    void failure(PaymentAccessory accessory, MposError error);

    /**
     * Aborted carries a cancel reason, not an error, so callers can tell a stop from a fault.
     */
    void aborted(PaymentAccessory accessory, AbstractCardProcessingModule.CancelReason reason);
}
