/*
 * Polls a TransactionQueryProcessor on a ScheduledExecutorService, keeping a fixed delay between
 * runs and one polling job per poller. Each run looks the transaction up by its identifier,
 * treating INITIALIZED and ACCEPTED as not yet final. The lookup that ends polling cancels the job
 * through stop, and a new poll also stops the previous job first.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.AdditionalAccessoryCapabilities;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionStatus;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Looks a transaction up again and again until it has a final status, a lookup fails, or the
 * polling time is over. The interval is in seconds, the first delay and the time limit in
 * milliseconds.
 */
public class TransactionPoller {
    private final TransactionQueryProcessor queryProcessor;
    private final long intervalSeconds;
    private final long initialDelayMillis;
    private final long timeoutMillis;
    private final ScheduledExecutorService executor;
    /**
     * The current scheduled job, or null when nothing is polling. It is guarded by the poller's
     * monitor through the synchronized poll and stop.
     */
    private ScheduledFuture<?> polling;

    public TransactionPoller(TransactionQueryProcessor queryProcessor, long intervalSeconds, long initialDelayMillis, long timeoutMillis, ScheduledExecutorService executor) {
        this.queryProcessor = queryProcessor;
        this.intervalSeconds = intervalSeconds;
        this.initialDelayMillis = initialDelayMillis;
        this.timeoutMillis = timeoutMillis;
        this.executor = executor;
    }

    /**
     * The listener hears once: the transaction in its final status, or the failure.
     */
    public synchronized void poll(final String transactionIdentifier, final TransactionLookupListener listener) {
        stop();
        // The limit counts from the call and includes the first delay. With a 500 ms first delay
        // and a 30000 ms limit, a lookup that still sees a non-final status more than 30500 ms
        // after poll fails with SERVER_TIMEOUT.
        final long deadline = System.currentTimeMillis() + initialDelayMillis + timeoutMillis;
        // The interval is converted to milliseconds so all three values share one unit. For
        // example, intervalSeconds 2 gives 2000 ms between the end of one run and the start of the
        // next.
        polling = executor.scheduleWithFixedDelay(() -> queryProcessor.lookupWithTransactionIdentifier(transactionIdentifier, "", new TransactionLookupListener() {
            @Override
            public void success(String identifier, Transaction transaction, AdditionalAccessoryCapabilities capabilities) {
                TransactionStatus status = transaction.getStatus();
                if (status != TransactionStatus.INITIALIZED && status != TransactionStatus.ACCEPTED) {
                    stop();
                    listener.success(identifier, transaction, capabilities);
                } else if (System.currentTimeMillis() > deadline) {
                    // Calls this listener's own failure, so a timeout also stops polling before
                    // the caller hears of it.
                    failure(identifier, new DefaultMposError(ErrorType.SERVER_TIMEOUT, "transaction has no final status after polling"));
                }
            }

            @Override
            public void failure(String identifier, MposError error) {
                stop();
                listener.failure(identifier, error);
            }
        }), initialDelayMillis, TimeUnit.SECONDS.toMillis(intervalSeconds), TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (polling != null) {
            // cancel(false) lets a lookup that is already running finish; it only prevents further
            // runs.
            polling.cancel(false);
            polling = null;
        }
    }
}
