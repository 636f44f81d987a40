/*
 * Interface for storing, loading and deleting the offline configuration; each operation reports
 * its outcome through a ResultCallback rather than a return value.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.shared.provider.configuration.Configuration;

/** Stored offline configuration. */
public interface OfflineStorage {
    void storeConfiguration(Configuration configuration, ResultCallback<Void> callback);

    void loadConfiguration(ResultCallback<Configuration> callback);

    void deleteConfigurations(ResultCallback<Void> callback);
}
