/*
 * Base fragment for transaction screens that holds its host activity as an Interaction callback
 * from onAttach to onDetach. It asks the shared transaction provider proxy whether the running
 * payment can be aborted. Subclasses pass user choices to the host through getInteractionActivity:
 * card type, application, currency, payment option and abort.
 */
package io.mpos.ui.paybutton.view;

import android.content.Context;

import androidx.fragment.app.Fragment;

import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.ui.paybutton.controller.StatefulTransactionProviderProxy;
import io.mpos.ui.shared.model.MposUiConfiguration;

public class AbstractTransactionFragment extends Fragment {

    protected boolean canBeAborted() {
        return StatefulTransactionProviderProxy.getInstance().paymentCanBeAborted();
    }

    public interface Interaction {
        void onCreditSelected();

        void onDebitSelected();

        void onApplicationSelected(ApplicationInformation applicationInformation);

        void onAbortTransactionButtonClicked();

        void onConvertedCurrencySelected();

        void onOriginalCurrencySelected();

        void onPaymentOptionSelected(MposUiConfiguration.PaymentOption paymentOption);
    }

    private Interaction mInteractionActivity;

    public Interaction getInteractionActivity() {
        return mInteractionActivity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement Interaction fails at attach time, with a message
            // naming the context.
            mInteractionActivity = (Interaction) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement AbstractTransactionFragment.Interaction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, getInteractionActivity returns null, as it does before attach.
        mInteractionActivity = null;
    }

}
