package io.mpos.core.common.obfuscated;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;

/** Result of refunding a transaction. */
public interface RefundListener {
    /**
     * Gets the refunded transaction; failure gets the error instead.
     */
    void success(Transaction transaction);

    void failure(MposError error);
}
