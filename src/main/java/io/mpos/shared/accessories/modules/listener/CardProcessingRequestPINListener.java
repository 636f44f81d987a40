package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.shared.transactions.DefaultTransaction;

/**
 * Success once the PIN was entered.
 */
public abstract class CardProcessingRequestPINListener extends GenericOperationSuccessFailureListener<PaymentAccessory, DefaultTransaction> {
}
