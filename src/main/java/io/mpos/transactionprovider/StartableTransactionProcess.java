package io.mpos.transactionprovider;

/**
 * A transaction process that has been created but not started.
 */
public interface StartableTransactionProcess extends TransactionProcess {
    /**
     * The process does not run until this is called.
     */
    void start();
}
