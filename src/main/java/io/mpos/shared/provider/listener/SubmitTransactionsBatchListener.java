package io.mpos.shared.provider.listener;

import io.mpos.errors.MposError;

import java.util.List;

/**
 * Told once the stored offline transactions were submitted; the error is null on success.
 */
public interface SubmitTransactionsBatchListener {
    void onSubmitTransactionsBatchCompleted(List<String> transactionIdentifiers, MposError error);
}
