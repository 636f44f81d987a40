/*
 * Receives the result of TransactionProcessor2.register: either the registered transaction with
 * the accessory's additional capabilities, or the error.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.errors.MposError;
import io.mpos.shared.accessories.AdditionalAccessoryCapabilities;
import io.mpos.transactions.Transaction;

/** Result of registering a transaction. */
public interface TransactionRegisterListener {
    void success(Transaction transaction, AdditionalAccessoryCapabilities additionalAccessoryCapabilities);

    void failure(MposError error);
}
