/*
 * Implements every storage interface on this one object and keeps each kind of data in a field
 * guarded by the object's own lock. Each operation changes or copies its field inside the lock and
 * then calls the callback outside it, always with onSuccess.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.mock.MockConfiguration;
import io.mpos.provider.Provider;
import io.mpos.shared.provider.configuration.Configuration;
import io.mpos.transactions.Transaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Storage of the MOCK mode, held in memory for the life of this object: the stored offline
 * configuration, the offline transactions by identifier and the metrics entries.
 */
public class MockStorageManager implements StorageManager, OfflineStorage, TransactionStorage, MetricsStorage {
    private final MockConfiguration mockConfiguration;
    private final Provider provider;
    /**
     * Insertion order is kept, and storing an identifier again replaces its transaction but keeps
     * its first position.
     */
    private final Map<String, Transaction> transactions = new LinkedHashMap<>();
    private final List<String> metrics = new ArrayList<>();
    /**
     * Null until a configuration is stored, and null again after deleteConfigurations.
     */
    private Configuration configuration;

    public MockStorageManager(MockConfiguration mockConfiguration, Provider provider) {
        this.mockConfiguration = mockConfiguration;
        this.provider = provider;
    }

    @Override
    public OfflineStorage getOfflineStorage() {
        return this;
    }

    @Override
    public TransactionStorage getTransactionStorage() {
        return this;
    }

    @Override
    public MetricsStorage getMetricsStorage() {
        return this;
    }

    /**
     * Empties the same map that deleteTransactions clears.
     */
    @Override
    public synchronized void clearCachedTransactions() {
        transactions.clear();
    }

    @Override
    public void storeConfiguration(Configuration configuration, ResultCallback<Void> callback) {
        // The callback runs after the lock is released, so other threads aren't held up while it
        // works.
        synchronized (this) {
            this.configuration = configuration;
        }
        callback.onSuccess(null);
    }

    @Override
    public void loadConfiguration(ResultCallback<Configuration> callback) {
        Configuration stored;
        synchronized (this) {
            stored = configuration;
        }
        callback.onSuccess(stored);
    }

    @Override
    public void deleteConfigurations(ResultCallback<Void> callback) {
        synchronized (this) {
            configuration = null;
        }
        callback.onSuccess(null);
    }

    @Override
    public void storeTransaction(Transaction transaction, ResultCallback<Void> callback) {
        synchronized (this) {
            // A null identifier is accepted as a key of this map.
            transactions.put(transaction.getIdentifier(), transaction);
        }
        callback.onSuccess(null);
    }

    @Override
    public void getTransactions(ResultCallback<List<Transaction>> callback) {
        List<Transaction> stored;
        synchronized (this) {
            // A copy, so the caller's list doesn't follow later stores or deletes and can be read
            // without the lock.
            stored = new ArrayList<>(transactions.values());
        }
        callback.onSuccess(stored);
    }

    @Override
    public void deleteTransactions(ResultCallback<Void> callback) {
        synchronized (this) {
            transactions.clear();
        }
        callback.onSuccess(null);
    }

    @Override
    public void deleteTransactions(List<String> identifiers, ResultCallback<Void> callback) {
        synchronized (this) {
            // Removing keys from the key set removes their entries, and identifiers not present
            // are ignored.
            transactions.keySet().removeAll(identifiers);
        }
        callback.onSuccess(null);
    }

    @Override
    public void storeMetrics(List<String> entries, ResultCallback<Void> callback) {
        synchronized (this) {
            // Entries are appended in order, duplicates included.
            metrics.addAll(entries);
        }
        callback.onSuccess(null);
    }

    @Override
    public void getMetrics(ResultCallback<List<String>> callback) {
        List<String> stored;
        synchronized (this) {
            // Copied for the same reason as the transactions.
            stored = new ArrayList<>(metrics);
        }
        callback.onSuccess(stored);
    }

    @Override
    public void deleteMetrics(ResultCallback<Void> callback) {
        synchronized (this) {
            metrics.clear();
        }
        callback.onSuccess(null);
    }
}
