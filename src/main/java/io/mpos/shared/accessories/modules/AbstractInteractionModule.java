/*
 * Declares the abstract base for interaction modules that ask for application, DCC, confirmation
 * and credit/debit choices. Each request takes a listener through which the result is reported.
 * Responses from the transaction workflow come back through continueWithAction, which subclasses
 * override to route them to the stored listeners.
 */
package io.mpos.shared.accessories.modules;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.shared.accessories.modules.listener.DccSelectionRequestListener;
import io.mpos.shared.accessories.modules.listener.InteractionApplicationSelectionListener;
import io.mpos.shared.accessories.modules.listener.InteractionConfirmationListener;
import io.mpos.shared.accessories.modules.listener.InteractionCreditDebitSelectionListener;
import io.mpos.shared.accessories.modules.listener.LanguageSelectionListener;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.actionresponse.TransactionActionResponse;

import java.util.List;
import java.util.Locale;

public abstract class AbstractInteractionModule extends AbstractModule {

    public AbstractInteractionModule(PaymentAccessory paymentAccessory) {
        super(paymentAccessory);
    }

    /**
     * The language options are passed along with the candidate applications so that an
     * implementation can offer both together.
     */
    public abstract void requestApplicationSelection(List<ApplicationInformation> availableApplications, String[] languageOptions, InteractionApplicationSelectionListener listener);

    public abstract void requestDccSelection(Transaction transaction, DccSelectionRequestListener listener);

    public abstract void requestConfirmation(InteractionConfirmationListener listener);

    public abstract void requestCreditDebitSelection(InteractionCreditDebitSelectionListener listener);

    /**
     * The default reports success at once with a null locale, so callers must handle null as
     * meaning no language was chosen unless a subclass overrides this.
     */
    public void requestLanguageSelection(List<Locale> availableLanguages, LanguageSelectionListener listener) {
        //dummy implementation
        listener.onOperationSuccess(mAccessory, null);
    }

    /**
     * Ignores every response by default; subclasses that issue workflow requests must override it
     * to deliver results.
     */
    public void continueWithAction(TransactionAction transactionAction, TransactionActionResponse response) {
    }
}
