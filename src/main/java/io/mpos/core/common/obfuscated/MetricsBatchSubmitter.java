/*
 * submit chains three asynchronous steps: read the stored metrics, pass them to the transaction
 * processor, then delete them from storage. Each step starts only from the success callback of the
 * step before. The first failure goes straight to the callback with its error, and the later steps
 * are skipped.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.errors.MposError;

import java.util.List;

/**
 * Sends the stored metrics to the server and deletes them once they were accepted.
 */
public class MetricsBatchSubmitter {

    /**
     * Gets null when the metrics were sent, else the error that stopped the submission.
     */
    public interface Callback {
        void onCompleted(MposError error);
    }

    private final TransactionProcessor2 transactionProcessor;
    private final MetricsStorage storage;
    private final Callback callback;

    public MetricsBatchSubmitter(TransactionProcessor2 transactionProcessor, MetricsStorage storage, Callback callback) {
        this.transactionProcessor = transactionProcessor;
        this.storage = storage;
        this.callback = callback;
    }

    /**
     * Returns at once; the outcome arrives later through the callback.
     */
    public void submit() {
        storage.getMetrics(new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> metrics) {
                // The list is passed on exactly as it was read, even when it is empty.
                transactionProcessor.submitMetrics(metrics, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void object) {
                        // Runs only after the processor accepted the metrics, so a failed submit
                        // leaves them stored. deleteMetrics is given no list of entries.
                        storage.deleteMetrics(new ResultCallback<Void>() {
                            @Override
                            public void onSuccess(Void deleted) {
                                // A null error means all three steps succeeded.
                                callback.onCompleted(null);
                            }

                            @Override
                            public void onFailure(MposError error) {
                                // A delete failure is reported as an error even though the
                                // processor already accepted the metrics.
                                callback.onCompleted(error);
                            }
                        });
                    }

                    @Override
                    public void onFailure(MposError error) {
                        // A submit failure skips the delete step.
                        callback.onCompleted(error);
                    }
                });
            }

            @Override
            public void onFailure(MposError error) {
                // A failed read skips both the submit and the delete.
                callback.onCompleted(error);
            }
        });
    }
}
