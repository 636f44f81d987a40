package io.mpos.core.common.obfuscated;

import io.mpos.transactionprovider.offline.OfflineModuleStatus;

/**
 * Outcome of a configuration synchronization: whether offline processing is now enabled.
 */
public class SynchronizationResult {
    /**
     * This is set once at construction; the success path reads it for the profiler message.
     */
    private final OfflineModuleStatus offlineModuleStatus;

    public SynchronizationResult(OfflineModuleStatus offlineModuleStatus) {
        this.offlineModuleStatus = offlineModuleStatus;
    }

    public OfflineModuleStatus getOfflineModuleStatus() {
        return offlineModuleStatus;
    }
}
