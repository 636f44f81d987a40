package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.MposError;
import io.mpos.shared.transactions.DefaultTransaction;

/**
 * The card processing of the transaction has stopped, or could not be.
 */
public interface CardProcessingAbortTransactionListener {

    void success(PaymentAccessory accessory, DefaultTransaction transaction);

    /**
     * Both outcomes return accessory and transaction; failure adds the error explaining why
     * processing did not stop.
     */
    void failure(PaymentAccessory accessory, DefaultTransaction transaction, MposError error);
}
