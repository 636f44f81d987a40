/*
 * Immutable response naming the amount chosen in a conversion choice, ORIGINAL or CONVERTED; the
 * value is fixed at construction and not checked for null.
 */
package io.mpos.shared.transactions.actionresponse;

import io.mpos.transactions.actionresponse.TransactionActionResponse;

/**
 * Whether the cardholder pays the original or the converted amount.
 */
public class TransactionActionDccSelectionResponse implements TransactionActionResponse {

    public enum Selected {
        ORIGINAL,
        CONVERTED
    }

    private final Selected mSelected;

    public TransactionActionDccSelectionResponse(Selected selected) {
        mSelected = selected;
    }

    public Selected getSelected() {
        return mSelected;
    }
}
