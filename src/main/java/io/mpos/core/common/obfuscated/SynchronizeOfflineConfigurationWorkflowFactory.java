/*
 * Dagger factory for the offline configuration workflow. It keeps one provider per workflow
 * constructor parameter and builds a new workflow from all of them on each get. Whether workflows
 * share dependencies therefore depends on how those providers are bound. Instances come only from
 * the static create, because the constructor is private.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.Factory;

import io.mpos.shared.provider.configuration.OfflineConfiguration;

import java.util.Locale;

import javax.inject.Provider;

/**
 * Dagger factory of SynchronizeOfflineConfigurationWorkflow; every get() builds a new workflow.
 */
public final class SynchronizeOfflineConfigurationWorkflowFactory implements Factory<SynchronizeOfflineConfigurationWorkflow> {
    /**
     * One provider per workflow constructor parameter, kept in the same order as that
     * constructor's parameters.
     */
    private final Provider<OfflineConfiguration> offlineConfigurationProvider;
    private final Provider<StorageManager> storageManagerProvider;
    private final Provider<Locale> localeProvider;
    private final Provider<TransactionProcessor2> transactionProcessorProvider;
    private final Provider<AccessoryProcessor2> accessoryProcessorProvider;

    private SynchronizeOfflineConfigurationWorkflowFactory(Provider<OfflineConfiguration> offlineConfigurationProvider, Provider<StorageManager> storageManagerProvider, Provider<Locale> localeProvider, Provider<TransactionProcessor2> transactionProcessorProvider, Provider<AccessoryProcessor2> accessoryProcessorProvider) {
        this.offlineConfigurationProvider = offlineConfigurationProvider;
        this.storageManagerProvider = storageManagerProvider;
        this.localeProvider = localeProvider;
        this.transactionProcessorProvider = transactionProcessorProvider;
        this.accessoryProcessorProvider = accessoryProcessorProvider;
    }

    @Override
    public SynchronizeOfflineConfigurationWorkflow get() {
        // All five providers are resolved on every get, in the order of the workflow constructor's
        // parameters.
        return new SynchronizeOfflineConfigurationWorkflow(offlineConfigurationProvider.get(), storageManagerProvider.get(), localeProvider.get(), transactionProcessorProvider.get(), accessoryProcessorProvider.get());
    }

    /**
     * Stores the providers without resolving any of them; nothing is fetched until get is called.
     */
    public static SynchronizeOfflineConfigurationWorkflowFactory create(Provider<OfflineConfiguration> offlineConfigurationProvider, Provider<StorageManager> storageManagerProvider, Provider<Locale> localeProvider, Provider<TransactionProcessor2> transactionProcessorProvider, Provider<AccessoryProcessor2> accessoryProcessorProvider) {
        return new SynchronizeOfflineConfigurationWorkflowFactory(offlineConfigurationProvider, storageManagerProvider, localeProvider, transactionProcessorProvider, accessoryProcessorProvider);
    }
}
