package io.mpos.core.common.obfuscated;

import io.mpos.errors.MposError;

/** Result of emailing a customer receipt. */
public interface CustomerReceiptListener {
    void success(String transactionIdentifier);

    void failure(String transactionIdentifier, MposError error);
}
