/*
 * Bridges interaction requests to the accessory's workflow interaction. Each request stores its
 * listener and context, then calls requestAction with a TransactionAction and an optional support
 * object. The workflow answers later through continueWithAction, which casts the response to the
 * type that matches the action and calls the stored listener. Confirmation is the exception: it
 * succeeds at once with YES and sends no workflow request. The listeners stay stored until the
 * next request of the same kind replaces them.
 */
package io.mpos.shared.accessories.modules;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.shared.accessories.modules.listener.DccSelectionRequestListener;
import io.mpos.shared.accessories.modules.listener.InteractionApplicationSelectionListener;
import io.mpos.shared.accessories.modules.listener.InteractionConfirmationListener;
import io.mpos.shared.accessories.modules.listener.InteractionCreditDebitSelectionListener;
import io.mpos.shared.transactions.actionresponse.TransactionActionApplicationSelectionResponse;
import io.mpos.shared.transactions.actionresponse.TransactionActionCreditDebitSelectionResponse;
import io.mpos.shared.transactions.actionresponse.TransactionActionDccSelectionResponse;
import io.mpos.shared.transactions.actionsupport.DefaultApplicationSelectionTransactionActionSupport;
import io.mpos.shared.transactions.actionsupport.DefaultDccSelectionTransactionActionSupport;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.actionresponse.TransactionActionResponse;

import java.util.List;

public class GenericInteractionModule extends AbstractInteractionModule {

    private static final String TAG = "GenericInteractionModule";

    /**
     * A response with no stored listener of its kind is dropped without a callback.
     */
    private InteractionApplicationSelectionListener mInteractionApplicationSelectionListener;
    private InteractionCreditDebitSelectionListener mInteractionCreditDebitSelectionListener;
    private DccSelectionRequestListener mDccSelectionListener;
    /**
     * Returned unchanged in both DCC callbacks so the listener sees the transaction it asked
     * about.
     */
    private Transaction transaction;
    /**
     * Sent back with the chosen application so the listener gets both the candidates and the pick.
     */
    private List<ApplicationInformation> mAvailableApplications;

    public GenericInteractionModule(PaymentAccessory paymentAccessory) {
        super(paymentAccessory);
    }

    @Override
    public void requestApplicationSelection(List<ApplicationInformation> availableApplications, String[] languageOptions, InteractionApplicationSelectionListener listener) {
        // The listener and candidates must be stored before requestAction, since
        // continueWithAction reads them when the response arrives.
        mInteractionApplicationSelectionListener = listener;
        mAvailableApplications = availableApplications;

        // The support object carries the candidates and language options to whoever answers the
        // workflow request.
        DefaultApplicationSelectionTransactionActionSupport support = new DefaultApplicationSelectionTransactionActionSupport(availableApplications, languageOptions);
        mAccessory.getWorkflowInteraction().requestAction(TransactionAction.APPLICATION_SELECTION, support);
    }

    @Override
    public void requestDccSelection(Transaction transaction, DccSelectionRequestListener dccSelectionListener) {
        mDccSelectionListener = dccSelectionListener;
        this.transaction = transaction;

        DefaultDccSelectionTransactionActionSupport mDefaultDccSelectionTransactionActionSupport = new DefaultDccSelectionTransactionActionSupport(transaction);
        mAccessory.getWorkflowInteraction().requestAction(TransactionAction.DCC_SELECTION, mDefaultDccSelectionTransactionActionSupport);
    }

    @Override
    public void requestConfirmation(InteractionConfirmationListener listener) {
        // Answers YES without showing a prompt or contacting the accessory.
        listener.success(mAccessory, InteractionResult.YES);
    }

    @Override
    public void requestCreditDebitSelection(InteractionCreditDebitSelectionListener listener) {
        mInteractionCreditDebitSelectionListener = listener;
        // No support object is sent, since a credit/debit choice needs no extra data.
        mAccessory.getWorkflowInteraction().requestAction(TransactionAction.CREDIT_DEBIT_SELECTION, null);
    }

    @Override
    public void continueWithAction(TransactionAction transactionAction, TransactionActionResponse response) {
        // Each handled case casts the response to the type for that action, so a response of
        // another type throws ClassCastException.
        switch (transactionAction) {
            case APPLICATION_SELECTION:
                TransactionActionApplicationSelectionResponse applicationSelectionResponse = (TransactionActionApplicationSelectionResponse) response;
                returnApplicationSelectionResponseSuccess(applicationSelectionResponse);
                break;
            case CREDIT_DEBIT_SELECTION:
                TransactionActionCreditDebitSelectionResponse creditDebitSelectionResponse = (TransactionActionCreditDebitSelectionResponse) response;
                returnCreditDebitSelectionResponseSuccess(creditDebitSelectionResponse);
                break;
            case DCC_SELECTION:
                TransactionActionDccSelectionResponse dccSelectionResponse = (TransactionActionDccSelectionResponse) response;
                returnDccSelectionResponseSuccess(dccSelectionResponse);
                break;
            // Any other action falls through to the base class, which does nothing.
            default:
                super.continueWithAction(transactionAction, response);
        }
    }

    private void returnApplicationSelectionResponseSuccess(TransactionActionApplicationSelectionResponse transactionActionApplicationSelectionResponse) {
        // If no application selection request was made first, the listener is still null and the
        // response is ignored.
        if (mInteractionApplicationSelectionListener != null) {
            mInteractionApplicationSelectionListener.success(mAccessory, mAvailableApplications, transactionActionApplicationSelectionResponse.getApplicationInformation());
        }
    }

    private void returnCreditDebitSelectionResponseSuccess(TransactionActionCreditDebitSelectionResponse creditDebitSelectionResponse) {
        if (mInteractionCreditDebitSelectionListener != null) {
            mInteractionCreditDebitSelectionListener.success(mAccessory, creditDebitSelectionResponse.getType());
        }
    }

    private void returnDccSelectionResponseSuccess(TransactionActionDccSelectionResponse dccSelectionResponse) {
        if (mDccSelectionListener != null) {
            // Only ORIGINAL and CONVERTED reach the listener; any other value leaves it without a
            // callback.
            switch (dccSelectionResponse.getSelected()) {
                case ORIGINAL:
                    mDccSelectionListener.originalSelected(transaction);
                    break;
                case CONVERTED:
                    mDccSelectionListener.convertedSelected(transaction);
            }
        }
    }
}
