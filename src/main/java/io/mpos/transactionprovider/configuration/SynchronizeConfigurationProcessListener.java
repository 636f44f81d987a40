package io.mpos.transactionprovider.configuration;

import io.mpos.core.common.obfuscated.SynchronizationResult;
import io.mpos.errors.MposError;

/**
 * End of a configuration synchronization; the error is null on success.
 */
public interface SynchronizeConfigurationProcessListener {
    /**
     * Check the error for null first, since it is null only on success.
     */
    void onCompleted(SynchronizationResult result, MposError error);
}
