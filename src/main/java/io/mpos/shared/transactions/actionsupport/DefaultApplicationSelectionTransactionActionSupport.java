/*
 * Offers the caller the card applications and the card's languages for an application-selection
 * action; both are stored exactly as passed in.
 */
package io.mpos.shared.transactions.actionsupport;

import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.transactions.actionsupport.TransactionActionSupport;

import java.util.List;

/**
 * The card applications to choose from, with the languages the card offers.
 */
public class DefaultApplicationSelectionTransactionActionSupport implements TransactionActionSupport {

    private final List<ApplicationInformation> mApplications;
    /**
     * The list and array are kept by reference, not copied, so later changes by whoever holds them
     * show through the getters.
     */
    private final String[] mLanguages;

    public DefaultApplicationSelectionTransactionActionSupport(List<ApplicationInformation> applications, String[] languages) {
        mApplications = applications;
        mLanguages = languages;
    }

    public List<ApplicationInformation> getApplications() {
        return mApplications;
    }

    public String[] getLanguages() {
        return mLanguages;
    }
}
