/*
 * Reads the stored offline transactions, hands them to the processor, deletes from storage only
 * the identifiers the processor returns, and then reports once through the callback. Each step
 * starts in the success branch of the step before, so the calls run strictly in order and a step
 * starts only after the previous callback fires. A failed read or submit reports null identifiers.
 * A failed delete still reports the submitted identifiers together with the error.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;

import java.util.List;

/**
 * Sends the stored offline transactions to the server and removes them from the storage once they
 * were accepted.
 */
public class TransactionsBatchSubmitter {

    /**
     * Gets the identifiers of the submitted transactions, or the error that stopped the submission.
     */
    public interface Callback {
        /**
         * identifiers is null when reading or submitting failed; error is null only when the
         * deletion succeeded as well.
         */
        void onCompleted(List<String> transactionIdentifiers, MposError error);
    }

    private final TransactionProcessor2 transactionProcessor;
    private final TransactionStorage storage;
    private final Callback callback;

    public TransactionsBatchSubmitter(TransactionProcessor2 transactionProcessor, TransactionStorage storage, Callback callback) {
        this.transactionProcessor = transactionProcessor;
        this.storage = storage;
        this.callback = callback;
    }

    public void submit() {
        storage.getTransactions(new ResultCallback<List<Transaction>>() {
            @Override
            public void onSuccess(List<Transaction> transactions) {
                transactionProcessor.submitTransactions(transactions, new ResultCallback<List<String>>() {
                    @Override
                    public void onSuccess(final List<String> identifiers) {
                        // Deletes by identifier rather than clearing the storage, so a transaction
                        // stored after the read is not in the returned list and stays stored for
                        // the next batch.
                        storage.deleteTransactions(identifiers, new ResultCallback<Void>() {
                            @Override
                            public void onSuccess(Void object) {
                                callback.onCompleted(identifiers, null);
                            }

                            @Override
                            public void onFailure(MposError error) {
                                callback.onCompleted(identifiers, error);
                            }
                        });
                    }

                    @Override
                    public void onFailure(MposError error) {
                        callback.onCompleted(null, error);
                    }
                });
            }

            @Override
            public void onFailure(MposError error) {
                callback.onCompleted(null, error);
            }
        });
    }
}
