/*
 * Immutable response carrying one confirmation flag fixed at construction; as a primitive boolean
 * it has no null state, so false is the only negative answer.
 */
package io.mpos.shared.transactions.actionresponse;

import io.mpos.transactions.actionresponse.TransactionActionResponse;

/**
 * Whether the merchant confirmed the customer's identity.
 */
public class TransactionActionCustomerIdentificationResponse implements TransactionActionResponse {

    private final boolean mConfirmed;

    public TransactionActionCustomerIdentificationResponse(boolean confirmed) {
        mConfirmed = confirmed;
    }

    public boolean isConfirmed() {
        return mConfirmed;
    }
}
