/*
 * Checks the offline configuration it was built with and reports the result through a
 * ResultCallback. The order of checks matters. A missing configuration gives
 * SDK_CONFIGURATION_MISSING before the feature flag is read. A configured one without offline
 * processing gives SDK_FEATURE_NOT_ENABLED. Only when both checks pass is the configuration itself
 * passed to onSuccess.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.errors.ErrorType;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.provider.ProcessingOptions;
import io.mpos.shared.provider.configuration.Configuration;
import io.mpos.shared.provider.configuration.OfflineConfiguration;

/**
 * Lets an offline operation run only when a synchronized offline configuration enables offline
 * transaction processing.
 */
public class OfflineConfigurationChecker {
    /**
     * Read anew on each call to check, so any change to this object between calls changes the
     * outcome.
     */
    private final OfflineConfiguration configuration;

    public OfflineConfigurationChecker(OfflineConfiguration configuration, OfflineStorage offlineStorage) {
        this.configuration = configuration;
    }

    public void check(ResultCallback<Configuration> callback) {
        if (!configuration.isConfigured()) {
            callback.onFailure(new DefaultMposError(ErrorType.SDK_CONFIGURATION_MISSING, "no offline configuration, synchronize the configuration first"));
        } else if (!configuration.getProcessingOptionsContainer().isFeatureEnabled(ProcessingOptions.Feature.OFFLINE_TRANSACTION_PROCESSING)) {
            callback.onFailure(new DefaultMposError(ErrorType.SDK_FEATURE_NOT_ENABLED, "offline transaction processing is not enabled"));
        } else {
            callback.onSuccess(configuration);
        }
    }
}
