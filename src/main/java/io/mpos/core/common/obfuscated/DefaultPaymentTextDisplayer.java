/*
 * Builds an approved or declined result screen for a finished transaction and hands it to the
 * display module of the transaction's accessory. The listener passed along has empty callbacks, so
 * displayResult learns nothing of whether the screen was shown.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.accessories.Accessory;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.DisplayHtmlData;
import io.mpos.shared.accessories.modules.DisplayHtmlDataType;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.TransactionStatus;

/**
 * Shows an approved or declined screen with the amount; nothing waits for the display.
 */
public class DefaultPaymentTextDisplayer implements PaymentTextDisplayer {

    @Override
    public void displayResult(DefaultTransaction transaction) {
        // Any status other than APPROVED gets the declined screen, whether the transaction failed
        // or was aborted.
        DisplayHtmlDataType type = transaction.getStatus() == TransactionStatus.APPROVED
                ? new DisplayHtmlDataType.StandardType.ResultType.Approved(transaction.getCurrency(), transaction.getAmount(), false)
                : new DisplayHtmlDataType.StandardType.ResultType.Declined(transaction.getCurrency(), transaction.getAmount(), false);
        // The status enum name, for example APPROVED, is the single text line sent along with the
        // typed screen.
        DisplayHtmlData data = new DisplayHtmlData.Builder(new String[]{transaction.getStatus().name()}, type).build();
        // getAccessory() and getDisplayModule() are used without null checks, so both must be
        // present when this is called.
        transaction.getAccessory().getDisplayModule().displayText(data, new GenericOperationSuccessFailureListener<Accessory, String[]>() {
            @Override
            public void onOperationSuccess(Accessory operator, String[] lines) {
            }

            @Override
            public void onOperationFailure(Accessory operator, MposError error) {
            }
        });
    }
}
