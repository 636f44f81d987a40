/*
 * Declares three ways a workflow asks for an accessory prompt. One takes a preformatted amount
 * string, one a BigDecimal amount and currency plus a string form, and one a transaction type,
 * amount and currency. All three return nothing, so a caller learns of completion through the
 * listener.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.accessories.Accessory;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.localization.LocalizationPrompt;
import io.mpos.transactions.Currency;
import io.mpos.transactions.TransactionType;

import java.math.BigDecimal;

/**
 * Shows a workflow prompt on the accessory display; the listener, where given, hears once it is
 * shown.
 */
public interface PaymentTextDisplayerHelper {

    /**
     * Unlike the other two methods, the listener comes third here, after the prompt; callers must
     * keep to this order.
     */
    void showPrompt(AbstractPaymentAccessory accessory, LocalizationPrompt prompt, GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt> listener, TransactionType type, String amount);

    void showPromptWithAmount(AbstractPaymentAccessory accessory, GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt> listener, LocalizationPrompt prompt, BigDecimal amount, Currency currency, String amountString);

    void showPromptForType(AbstractPaymentAccessory accessory, GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt> listener, LocalizationPrompt prompt, TransactionType type, BigDecimal amount, Currency currency);
}
