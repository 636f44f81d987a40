/*
 * Builds the processors and storage that run transactions and accessories, choosing between real
 * and mock implementations from the provider mode in ProviderOptions. Every public method except
 * createAlternativeMethodTransactionWorkflow switches on that mode: MOCK yields a Mock class fed
 * by MockConfiguration and MockDelay, and every other mode falls to the default branch, which
 * builds the online or offline implementation. The online transaction and query processors share
 * one construction path through getTransactionServiceFactory. The mock online transaction
 * processor gets its storage by calling createStorageManager. Each call constructs new objects,
 * and nothing is cached between calls.
 */
package io.mpos.shared.provider;

import io.mpos.core.common.obfuscated.MockAccessoryProcessor;
import io.mpos.core.common.obfuscated.MockTransactionProcessor;
import io.mpos.core.common.obfuscated.MockTransactionQueryProcessor;
import io.mpos.core.common.obfuscated.MockStorageManager;
import io.mpos.core.common.obfuscated.AccessoryProcessor2;
import io.mpos.core.common.obfuscated.TransactionProcessor2;
import io.mpos.core.common.obfuscated.TransactionQueryProcessor;
import io.mpos.core.common.obfuscated.ServiceConfig;
import io.mpos.core.common.obfuscated.OnlineAccessoryProcessor;
import io.mpos.core.common.obfuscated.OfflineAccessoryProcessor2;
import io.mpos.core.common.obfuscated.OfflineTransactionProcessor2;
import io.mpos.core.common.obfuscated.OfflineTransactionQueryProcessor;
import io.mpos.core.common.obfuscated.OnlineTransactionProcessor;
import io.mpos.core.common.obfuscated.OnlineTransactionQueryProcessor;
import io.mpos.core.common.obfuscated.HttpServiceWrapper;
import io.mpos.core.common.obfuscated.TransactionContext;
import io.mpos.core.common.obfuscated.TransactionServiceFactory;
import io.mpos.core.common.obfuscated.OfflineStorage;
import io.mpos.core.common.obfuscated.DatabaseStorageManager;
import io.mpos.core.common.obfuscated.StorageManager;
import io.mpos.core.common.obfuscated.AlternativeMethodTransactionWorkflow;
import io.mpos.core.common.obfuscated.TransactionPoller;
import io.mpos.core.common.obfuscated.CouchbaseConnection;
import io.mpos.core.common.obfuscated.CouchbaseStore;
import io.mpos.mock.MockConfiguration;
import io.mpos.mock.MockDelay;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.Provider;
import io.mpos.provider.ProviderOptions;
import io.mpos.shared.cache.WhitelistCache;
import io.mpos.shared.config.DelayConfig;
import io.mpos.shared.events.BusProvider;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.localization.LocalizationServer;
import io.mpos.shared.metrics.MetricsSenderBoundary;
import io.mpos.shared.offline.TransactionToOfflineTransactionDtoConverter;
import io.mpos.shared.processors.sydatra.services.response.DTOConversionHelper;
import io.mpos.shared.provider.configuration.Configuration;
import io.mpos.transactions.TransactionMode;

import java.util.concurrent.Executors;

public class ProviderHelper {
    /**
     * Returns the accessory processor for online use. MOCK gets a MockAccessoryProcessor, and all
     * other modes get an OnlineAccessoryProcessor built with the whitelist cache, service config
     * and httpServiceWrapper. Parameters that the chosen branch does not use, such as
     * httpServiceWrapper in MOCK mode, are ignored.
     */
    public static AccessoryProcessor2 createAccessoryProcessor(MockConfiguration mockConfiguration, MockDelay mockDelay, Configuration configuration,
                                                               WhitelistCache whitelistCache, DeviceInformation deviceInformation,
                                                               ServiceConfig serviceConfig, Provider provider, ProviderOptions providerOptions,
                                                               HttpServiceWrapper httpServiceWrapper) {
        AccessoryProcessor2 accessoryProcessor2;
        switch (providerOptions.getProviderMode()) {
            // default is written first, but Java still matches the MOCK label before it, so only
            // modes other than MOCK land here.
            default:
                accessoryProcessor2 = new OnlineAccessoryProcessor(configuration, whitelistCache, deviceInformation, serviceConfig,
                        httpServiceWrapper, provider, providerOptions);
                break;
            case MOCK:
                accessoryProcessor2 = new MockAccessoryProcessor(mockConfiguration, provider, mockDelay, configuration);
                break;
        }
        return accessoryProcessor2;
    }

    /**
     * Wires a workflow for alternative payment methods from the given transaction processor and a
     * TransactionPoller built over transactionQueryProcessor. The mode switch is not applied here,
     * so mock or real behaviour comes entirely from the processors passed in.
     */
    public static AlternativeMethodTransactionWorkflow createAlternativeMethodTransactionWorkflow(Profiler profiler, TransactionProcessor2 transactionProcessor2,
                                                                                                  TransactionQueryProcessor transactionQueryProcessor,
                                                                                                  DelayConfig delayConfig) {
        // The polling timeout from delayConfig is passed for two of the poller's arguments. Each
        // call creates its own single-thread scheduled executor, so every workflow built here has
        // a separate scheduler.
        TransactionPoller transactionPoller = new TransactionPoller(transactionQueryProcessor, 2L,
                delayConfig.getPollingTransactionTimeout(), delayConfig.getPollingTransactionTimeout(), Executors.newSingleThreadScheduledExecutor());
        // Localization and the event bus come from their process-wide getInstance singletons, not
        // from parameters.
        return new AlternativeMethodTransactionWorkflow(profiler, transactionProcessor2, transactionPoller, LocalizationServer.getInstance(), BusProvider.getInstance());
    }

    /**
     * Offline counterpart of createAccessoryProcessor. Non-mock modes get an
     * OfflineAccessoryProcessor2, which needs only the provider, while MOCK gets the same
     * MockAccessoryProcessor as the online path.
     */
    public static AccessoryProcessor2 createOfflineAccessoryProcessor(MockConfiguration mockConfiguration, MockDelay mockDelay,
                                                                      Configuration configuration, Provider provider, ProviderOptions providerOptions) {
        AccessoryProcessor2 accessoryProcessor2;
        switch (providerOptions.getProviderMode()) {
            default:
                accessoryProcessor2 = new OfflineAccessoryProcessor2(provider);
                break;
            case MOCK:
                accessoryProcessor2 = new MockAccessoryProcessor(mockConfiguration, provider, mockDelay, configuration);
                break;
        }
        return accessoryProcessor2;
    }

    /**
     * Builds the processor for offline transactions. The real branch is given storageManager,
     * offlineStorage and the current provider mode, while the MOCK branch uses a
     * MockTransactionProcessor fixed to TransactionMode.OFFLINE with the same storageManager.
     */
    public static TransactionProcessor2 createOfflineTransactionProcessor(MockConfiguration mockConfiguration, MockDelay mockDelay, DelayConfig delayConfig,
                                                                          Configuration configuration, Provider provider,
                                                                          StorageManager storageManager, OfflineStorage offlineStorage,
                                                                          ProviderOptions providerOptions, Profiler profiler) {
        TransactionProcessor2 transactionProcessor2;
        switch (providerOptions.getProviderMode()) {
            default:
                // The mode is read again here. This branch is reached only for non-MOCK modes, so
                // the processor always receives a mode other than MOCK.
                transactionProcessor2 = new OfflineTransactionProcessor2(configuration, storageManager, offlineStorage, providerOptions.getProviderMode(), provider, profiler);
                break;
            case MOCK:
                transactionProcessor2 = new MockTransactionProcessor(mockConfiguration, mockDelay, delayConfig, provider, TransactionMode.OFFLINE, configuration, storageManager, profiler);
                break;
        }
        return transactionProcessor2;
    }

    /**
     * Query side of offline transactions. Non-mock modes get an OfflineTransactionQueryProcessor
     * given storageManager and offlineStorage, and MOCK gets a MockTransactionQueryProcessor in
     * OFFLINE mode that uses neither store.
     */
    public static TransactionQueryProcessor createOfflineTransactionQueryProcessor(MockConfiguration mockConfiguration, MockDelay mockDelay,
                                                                                   Provider provider, StorageManager storageManager,
                                                                                   OfflineStorage offlineStorage, ProviderOptions providerOptions) {
        TransactionQueryProcessor transactionQueryProcessor;

        switch (providerOptions.getProviderMode()) {
            default:
                transactionQueryProcessor = new OfflineTransactionQueryProcessor(provider, storageManager, offlineStorage);
                break;
            case MOCK:
                transactionQueryProcessor = new MockTransactionQueryProcessor(mockConfiguration, provider, TransactionMode.OFFLINE, mockDelay);
                break;
        }
        return transactionQueryProcessor;
    }

    /**
     * Picks the persistence layer. Non-mock modes build a Couchbase-backed stack from the device's
     * Couchbase context, and MOCK returns a MockStorageManager that needs no device information.
     */
    public static StorageManager createStorageManager(MockConfiguration mockConfiguration, ProviderOptions providerOptions,
                                                      DeviceInformation deviceInformation,
                                                      Provider provider) {
        StorageManager storageManager;

        switch (providerOptions.getProviderMode()) {
            default:
                // The connection is built from the device's Couchbase context and the provider
                // options and wrapped in a CouchbaseStore. The DatabaseStorageManager then takes
                // that store together with the device's ISO 8601 date format.
                CouchbaseConnection connection = new CouchbaseConnection(deviceInformation.getCouchbaseContext(), providerOptions);
                CouchbaseStore couchbaseStore = new CouchbaseStore(connection);
                storageManager = new DatabaseStorageManager(couchbaseStore, deviceInformation.getISO8601DateFormat());
                break;
            case MOCK:
                storageManager = new MockStorageManager(mockConfiguration, provider);
                break;
        }
        return storageManager;
    }

    /**
     * Builds the processor for online transactions. In non-mock modes one DTOConversionHelper is
     * created and shared by the TransactionServiceFactory and the OnlineTransactionProcessor, so
     * both convert with the same instance.
     */
    public static TransactionProcessor2 createTransactionProcessor(MockConfiguration mockConfiguration, MockDelay mockDelay, DelayConfig delayConfig,
                                                                   Configuration configuration,
                                                                   WhitelistCache whitelistCache, DeviceInformation deviceInformation,
                                                                   ServiceConfig serviceConfig, Provider provider, ProviderOptions providerOptions,
                                                                   HttpServiceWrapper httpServiceWrapper, TransactionContext transactionContext,
                                                                   Profiler profiler, MetricsSenderBoundary metricsSender) {
        TransactionProcessor2 transactionProcessor2;
        DTOConversionHelper dtoConversionHelper;

        switch (providerOptions.getProviderMode()) {
            default:
                dtoConversionHelper = new DTOConversionHelper();
                TransactionServiceFactory transactionServiceFactory = getTransactionServiceFactory(deviceInformation, serviceConfig, providerOptions,
                        httpServiceWrapper, dtoConversionHelper, transactionContext, profiler);
                transactionProcessor2 = new OnlineTransactionProcessor(configuration, whitelistCache, providerOptions, provider, dtoConversionHelper,
                        transactionServiceFactory, metricsSender, profiler);
                break;
            case MOCK:
                // The mock processor still needs storage. Because the mode is already MOCK,
                // createStorageManager returns a MockStorageManager here and no Couchbase
                // connection is built.
                StorageManager storageManager = createStorageManager(mockConfiguration, providerOptions, deviceInformation, provider);
                transactionProcessor2 = new MockTransactionProcessor(mockConfiguration, mockDelay, delayConfig, provider, TransactionMode.ONLINE, configuration,
                        storageManager, profiler);
                break;
        }
        return transactionProcessor2;
    }

    /**
     * Mirrors createTransactionProcessor for queries: non-mock modes get an
     * OnlineTransactionQueryProcessor, and MOCK gets a MockTransactionQueryProcessor in ONLINE
     * mode. The online branch creates its own conversion helper and service factory, separate from
     * any that a transaction processor received.
     */
    public static TransactionQueryProcessor createTransactionQueryProcessor(MockConfiguration mockConfiguration, MockDelay mockDelay,
                                                                            DeviceInformation deviceInformation,
                                                                            ServiceConfig serviceConfig, Provider provider, ProviderOptions providerOptions,
                                                                            HttpServiceWrapper httpServiceWrapper,
                                                                            TransactionContext transactionContext,
                                                                            Profiler profiler) {
        TransactionQueryProcessor transactionQueryProcessor;
        DTOConversionHelper dtoConversionHelper;

        switch (providerOptions.getProviderMode()) {
            default:
                dtoConversionHelper = new DTOConversionHelper();
                TransactionServiceFactory transactionServiceFactory = getTransactionServiceFactory(deviceInformation, serviceConfig, providerOptions,
                        httpServiceWrapper, dtoConversionHelper, transactionContext, profiler);
                transactionQueryProcessor = new OnlineTransactionQueryProcessor(provider, transactionServiceFactory, dtoConversionHelper);
                break;
            case MOCK:
                transactionQueryProcessor = new MockTransactionQueryProcessor(mockConfiguration, provider, TransactionMode.ONLINE, mockDelay);
                break;
        }
        return transactionQueryProcessor;
    }

    /**
     * Shared wiring for the online processors. The given conversion helper is passed to the
     * service factory directly and also into the TransactionToOfflineTransactionDtoConverter,
     * which additionally takes the device's ISO 8601 date format.
     */
    private static TransactionServiceFactory getTransactionServiceFactory(DeviceInformation deviceInformation,
                                                                          ServiceConfig serviceConfig,
                                                                          ProviderOptions providerOptions,
                                                                          HttpServiceWrapper httpServiceWrapper,
                                                                          DTOConversionHelper dtoConversionHelper,
                                                                          TransactionContext transactionContext,
                                                                          Profiler profiler) {
        TransactionToOfflineTransactionDtoConverter transactionToOfflineTransactionDtoConverter =
                new TransactionToOfflineTransactionDtoConverter(dtoConversionHelper, deviceInformation.getISO8601DateFormat());
        return new TransactionServiceFactory(deviceInformation, serviceConfig, providerOptions, httpServiceWrapper, dtoConversionHelper,
                transactionToOfflineTransactionDtoConverter, transactionContext, profiler);
    }
}
