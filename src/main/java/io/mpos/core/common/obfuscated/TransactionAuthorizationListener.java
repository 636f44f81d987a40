package io.mpos.core.common.obfuscated;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;

/** Result of the online authorization of a transaction. */
public interface TransactionAuthorizationListener {
    void success(Transaction transaction);

    /**
     * A failure brings no transaction; keep a reference if one is needed.
     */
    void failure(MposError error);
}
