package io.mpos.core.common.obfuscated;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;

/** Result of an incremental authorization of a transaction. */
public interface IncrementalAuthorizationListener {
    /**
     * success carries the transaction; failure carries only the error.
     */
    void success(Transaction transaction);

    void failure(MposError error);
}
