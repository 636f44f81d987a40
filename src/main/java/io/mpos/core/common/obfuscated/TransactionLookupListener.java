package io.mpos.core.common.obfuscated;

import io.mpos.errors.MposError;
import io.mpos.shared.accessories.AdditionalAccessoryCapabilities;
import io.mpos.transactions.Transaction;

/** Result of looking up one transaction by a transaction or session identifier. */
public interface TransactionLookupListener {
    void success(String identifier, Transaction transaction, AdditionalAccessoryCapabilities additionalAccessoryCapabilities);

    /**
     * The identifier is passed back on both paths, so one listener can serve several lookups.
     */
    void failure(String identifier, MposError error);
}
