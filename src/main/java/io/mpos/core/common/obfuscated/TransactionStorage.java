package io.mpos.core.common.obfuscated;

import io.mpos.transactions.Transaction;

import java.util.List;

/** Stored offline transactions waiting for the batch submission. */
public interface TransactionStorage {
    void storeTransaction(Transaction transaction, ResultCallback<Void> callback);

    void getTransactions(ResultCallback<List<Transaction>> callback);

    void deleteTransactions(ResultCallback<Void> callback);

    /** Deletes the stored transactions with these identifiers, and keeps the others. */
    void deleteTransactions(List<String> identifiers, ResultCallback<Void> callback);
}
