/*
 * Callback split into a success path carrying the SynchronizationResult and a failure path
 * carrying the MposError.
 */
package io.mpos.shared.provider.listener;

import io.mpos.core.common.obfuscated.SynchronizationResult;
import io.mpos.errors.MposError;

/**
 * Result of synchronizing the offline configuration.
 */
public interface SynchronizeConfigurationListener {
    void onSynchronizationConfigurationSuccess(SynchronizationResult result);

    void onSynchronizationConfigurationFailure(MposError error);
}
