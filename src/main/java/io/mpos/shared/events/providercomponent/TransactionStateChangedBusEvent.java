/*
 * Bus event carrying the transaction, the state it moved to and an abortable flag. The state is
 * its own final field, fixed when the event is built. It therefore stays the posted state even if
 * the transaction changes later.
 */
package io.mpos.shared.events.providercomponent;

import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.TransactionState;

/**
 * Posted when a transaction moves to another state.
 */
public class TransactionStateChangedBusEvent {
    private final DefaultTransaction mTransaction;
    private final TransactionState mState;
    private final boolean mAbortable;

    public TransactionStateChangedBusEvent(DefaultTransaction transaction, TransactionState state, boolean abortable) {
        mTransaction = transaction;
        mState = state;
        mAbortable = abortable;
    }

    public DefaultTransaction getTransaction() {
        return mTransaction;
    }

    public TransactionState getState() {
        return mState;
    }

    public boolean isAbortable() {
        return mAbortable;
    }
}
