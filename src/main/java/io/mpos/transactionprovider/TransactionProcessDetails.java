/*
 * Immutable snapshot of a process's state, its finer state details and the display lines, built
 * once and handed to the process listeners.
 */
package io.mpos.transactionprovider;

/**
 * Where a process is, with the lines to show the merchant.
 */
public class TransactionProcessDetails {
    private final TransactionProcessDetailsState state;
    private final TransactionProcessDetailsStateDetails stateDetails;
    /**
     * The array is stored and returned as is, so a caller that changes its elements also changes
     * this snapshot.
     */
    private final String[] information;

    public TransactionProcessDetails(TransactionProcessDetailsState state, TransactionProcessDetailsStateDetails stateDetails, String[] information) {
        this.state = state;
        this.stateDetails = stateDetails;
        this.information = information;
    }

    public TransactionProcessDetailsState getState() {
        return state;
    }

    public TransactionProcessDetailsStateDetails getStateDetails() {
        return stateDetails;
    }

    public String[] getInformation() {
        return information;
    }
}
