/*
 * A TransactionActionResponse carrying the ApplicationInformation the caller picked; it is fixed
 * at construction and returned as given, with no null check, so a null choice passes through
 * unchanged.
 */
package io.mpos.shared.transactions.actionresponse;

import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.transactions.actionresponse.TransactionActionResponse;

/**
 * The card application the caller chose.
 */
public class TransactionActionApplicationSelectionResponse implements TransactionActionResponse {

    private final ApplicationInformation mApplicationInformation;

    public TransactionActionApplicationSelectionResponse(ApplicationInformation applicationInformation) {
        mApplicationInformation = applicationInformation;
    }

    public ApplicationInformation getApplicationInformation() {
        return mApplicationInformation;
    }
}
