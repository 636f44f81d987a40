package io.mpos.core.common.obfuscated;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;

/** Result of a tip adjust on a transaction. */
public interface TipAdjustListener {
    void success(Transaction transaction);

    /**
     * No transaction comes with a failure, so callers must keep their own reference.
     */
    void failure(MposError error);
}
