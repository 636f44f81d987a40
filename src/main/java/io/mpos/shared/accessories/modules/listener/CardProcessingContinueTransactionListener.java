package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.MposError;
import io.mpos.shared.transactions.DefaultTransaction;

/**
 * The card has completed the transaction after its authorization, or failed to.
 */
public interface CardProcessingContinueTransactionListener {

    /**
     * Reached after the workflow calls continueTransactionWithOnlineAuthorization on the module.
     */
    void success(PaymentAccessory accessory, DefaultTransaction transaction);

    void failure(PaymentAccessory accessory, DefaultTransaction transaction, MposError error);
}
