/*
 * Chains two asynchronous steps through callbacks. First the transaction processor synchronizes
 * the configuration for the stored locale, then the storage manager's offline storage saves it. A
 * failure at either step goes straight to the caller's callback and stops the chain. As a result,
 * a configuration that fails to store is never reported as a success.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.errors.MposError;
import io.mpos.shared.provider.configuration.Configuration;
import io.mpos.shared.provider.configuration.OfflineConfiguration;

import java.util.Locale;

/**
 * Fetches the offline configuration through the online transaction processor and stores it, so
 * offline operations can run later without a server.
 */
public class SynchronizeOfflineConfigurationWorkflow {
    private final StorageManager storageManager;
    private final Locale locale;
    private final TransactionProcessor2 transactionProcessor;

    public SynchronizeOfflineConfigurationWorkflow(OfflineConfiguration offlineConfiguration, StorageManager storageManager, Locale locale, TransactionProcessor2 transactionProcessor, AccessoryProcessor2 accessoryProcessor) {
        this.storageManager = storageManager;
        this.locale = locale;
        this.transactionProcessor = transactionProcessor;
    }

    /**
     * The callback gets the new configuration only after it was stored.
     */
    public void synchronize(final ResultCallback<Configuration> callback) {
        // Every synchronization uses the locale given at construction.
        transactionProcessor.synchronizeConfiguration(locale, new ResultCallback<Configuration>() {
            @Override
            public void onSuccess(final Configuration configuration) {
                // The offline storage is fetched from the storage manager on each synchronization
                // rather than held in a field.
                storageManager.getOfflineStorage().storeConfiguration(configuration, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void object) {
                        callback.onSuccess(configuration);
                    }

                    @Override
                    public void onFailure(MposError error) {
                        // The storage failure is reported although the fetch succeeded, and the
                        // fetched configuration is not passed on.
                        callback.onFailure(error);
                    }
                });
            }

            @Override
            public void onFailure(MposError error) {
                callback.onFailure(error);
            }
        });
    }
}
