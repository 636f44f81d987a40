/*
 * Callback pair for a capture: success receives the captured transaction, and failure receives
 * only the error.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;

/** Result of capturing a transaction. */
public interface TransactionCaptureListener {
    void success(Transaction transaction);

    void failure(MposError error);
}
