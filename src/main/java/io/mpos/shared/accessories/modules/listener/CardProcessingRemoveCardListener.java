package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.payment.PaymentAccessory;

/**
 * Success once the card was removed.
 */
public abstract class CardProcessingRemoveCardListener extends GenericOperationSuccessFailureListener<PaymentAccessory, Void> {
}
