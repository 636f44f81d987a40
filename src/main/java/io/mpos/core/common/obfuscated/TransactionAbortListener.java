package io.mpos.core.common.obfuscated;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;

/** Result of aborting a transaction at the processor. */
public interface TransactionAbortListener {
    void success(Transaction transaction);

    /**
     * A failure still carries the transaction, so its state can be shown after a failed abort.
     */
    void failure(Transaction transaction, MposError error);
}
