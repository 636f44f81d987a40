package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.transactions.DefaultTransaction;

/**
 * Card processing of a transaction on one interface. After authorizationRequired the card data is
 * in the transaction's payment details; the workflow authorizes and then calls
 * continueTransactionWithOnlineAuthorization on the module.
 */
public interface CardProcessingStartTransactionListener {

    /**
     * Unlike the three below, this does not end processing; the workflow must continue the module
     * after authorizing.
     */
    void authorizationRequired(PaymentAccessory accessory, DefaultTransaction transaction);

    void success(PaymentAccessory accessory, DefaultTransaction transaction);

    void failure(PaymentAccessory accessory, DefaultTransaction transaction, MposError error);

    /**
     * A deliberate stop reports a cancel reason instead of an error.
     */
    void aborted(PaymentAccessory accessory, DefaultTransaction transaction, AbstractCardProcessingModule.CancelReason reason);
}
