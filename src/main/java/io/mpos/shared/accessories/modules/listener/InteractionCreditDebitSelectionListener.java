package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.shared.transactions.actionresponse.TransactionActionCreditDebitSelectionResponse;

/**
 * The card holder's choice of credit or debit.
 */
public interface InteractionCreditDebitSelectionListener {

    /**
     * There is only a success callback; the choice travels as the response type.
     */
    void success(PaymentAccessory accessory, TransactionActionCreditDebitSelectionResponse.Type type);
}
