/*
 * Each of the three prompt methods builds an array of display lines and passes it to display.
 * display calls the accessory's display module and reports its outcome to the caller's listener,
 * with the prompt as the result. The first line is the prompt's enum name, not a localized text.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.accessories.Accessory;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.localization.LocalizationPrompt;
import io.mpos.transactions.Currency;
import io.mpos.transactions.TransactionType;

import java.math.BigDecimal;

/**
 * The PaymentTextDisplayerHelper in use: sends the prompt and its amount as display lines to the
 * accessory's display module.
 */
public class BarcodeScanSettings implements PaymentTextDisplayerHelper {

    @Override
    public void showPrompt(AbstractPaymentAccessory accessory, LocalizationPrompt prompt, GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt> listener, TransactionType type, String amount) {
        // The transaction type is not shown. The lines are just the prompt name and the amount
        // string the caller passes in.
        display(accessory, new String[]{prompt.name(), amount}, prompt, listener);
    }

    @Override
    public void showPromptWithAmount(AbstractPaymentAccessory accessory, GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt> listener, LocalizationPrompt prompt, BigDecimal amount, Currency currency, String amountString) {
        // The formatted amountString is used. The BigDecimal amount and the currency do not appear
        // in the lines.
        display(accessory, new String[]{prompt.name(), amountString}, prompt, listener);
    }

    @Override
    public void showPromptForType(AbstractPaymentAccessory accessory, GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt> listener, LocalizationPrompt prompt, TransactionType type, BigDecimal amount, Currency currency) {
        // This gives three lines: the prompt name, the type name, and the amount followed by a
        // space and the currency's string form. toPlainString turns an amount of 1E+1 into "10",
        // not "1E+1".
        display(accessory, new String[]{prompt.name(), type.name(), amount.toPlainString() + " " + currency}, prompt, listener);
    }

    private void display(AbstractPaymentAccessory accessory, String[] lines, LocalizationPrompt prompt, GenericOperationSuccessFailureListener<Accessory, LocalizationPrompt> listener) {
        accessory.getDisplayModule().displayText(lines, new GenericOperationSuccessFailureListener<Accessory, String[]>() {
            @Override
            public void onOperationSuccess(Accessory operator, String[] data) {
                // A null listener is allowed: the text is still displayed and the result is
                // dropped.
                if (listener != null) {
                    listener.onOperationSuccess(operator, prompt);
                }
            }

            @Override
            public void onOperationFailure(Accessory operator, MposError error) {
                if (listener != null) {
                    listener.onOperationFailure(operator, error);
                }
            }
        });
    }
}
