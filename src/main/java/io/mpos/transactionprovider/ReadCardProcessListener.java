package io.mpos.transactionprovider;

/**
 * Progress and end of reading a card.
 */
public interface ReadCardProcessListener {
    void onStatusChanged(CardProcess process, TransactionProcessDetails details);

    /**
     * Called when reading ends. The process's payment details are null if no card was read.
     */
    void onCompleted(CardProcess process, TransactionProcessDetails details);
}
