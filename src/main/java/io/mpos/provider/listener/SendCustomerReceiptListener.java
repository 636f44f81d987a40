package io.mpos.provider.listener;

import io.mpos.errors.MposError;

/**
 * Results of emailing a customer receipt, with the transaction identifier.
 */
public interface SendCustomerReceiptListener {
    void onCustomerReceiptSendSuccess(String transactionIdentifier);

    /**
     * Both outcomes echo the identifier so concurrent sends can be told apart.
     */
    void onCustomerReceiptSendFailure(String transactionIdentifier, MposError error);
}
