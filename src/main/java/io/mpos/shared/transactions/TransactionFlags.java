package io.mpos.shared.transactions;

/**
 * Flags a transaction carries besides its status.
 */
public class TransactionFlags {

    /**
     * Where the approval was given: by the backend or by the card/terminal without it.
     */
    public enum ApprovalType {
        ONLINE,
        OFFLINE
    }
}
