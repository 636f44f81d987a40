package io.mpos.shared.transactionprovider;

/**
 * Counts the card processes (transactions, card reads) and non-card processes (printing, amends,
 * syncs) that are running, for the busy checks of a transaction provider.
 */
public class ProcessTracker {

    private int mCardProcesses;
    private int mNonCardProcesses;

    /**
     * Every method locks this instance, so increments, decrements and checks from different
     * threads see consistent counts.
     */
    public synchronized void incrementCardProcessOngoing() {
        mCardProcesses++;
    }

    public synchronized void decrementCardProcessOngoing() {
        // Floored at zero, so an extra decrement (for example after reset()) cannot leave a
        // negative count that would hide a later process.
        if (mCardProcesses > 0) {
            mCardProcesses--;
        }
    }

    public synchronized void incrementNonCardProcessOngoing() {
        mNonCardProcesses++;
    }

    public synchronized void decrementNonCardProcessOngoing() {
        if (mNonCardProcesses > 0) {
            mNonCardProcesses--;
        }
    }

    public synchronized boolean isCardProcessOngoing() {
        return mCardProcesses > 0;
    }

    public synchronized boolean isNonCardProcessOngoing() {
        return mNonCardProcesses > 0;
    }

    public synchronized boolean isOngoing() {
        return mCardProcesses > 0 || mNonCardProcesses > 0;
    }

    /**
     * Calling this while a process still runs makes isOngoing() false before that process ends.
     */
    public synchronized void reset() {
        mCardProcesses = 0;
        mNonCardProcesses = 0;
    }
}
