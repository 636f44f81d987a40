/*
 * Immutable response carrying the caller's choice as a Type fixed at construction; nothing checks
 * it, so a null Type is returned as given.
 */
package io.mpos.shared.transactions.actionresponse;

import io.mpos.transactions.actionresponse.TransactionActionResponse;

/**
 * Whether the caller chose credit or debit.
 */
public class TransactionActionCreditDebitSelectionResponse implements TransactionActionResponse {

    public enum Type {
        CREDIT,
        DEBIT
    }

    private final Type mType;

    public TransactionActionCreditDebitSelectionResponse(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }
}
