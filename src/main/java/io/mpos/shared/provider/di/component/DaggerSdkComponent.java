/*
 * Wires the SDK's object graph with Dagger. A root component holds platform, networking, metrics
 * and mock-configuration objects, and nested components made from it add payment-feature,
 * default-provider, periodical-update and per-transaction objects. Callers start at builder(), set
 * the build type and any modules they want to replace, and call build(); initialize then creates
 * every root provider, each one before any provider that takes it. Nested components are inner
 * classes that read the root's provider fields directly, so cached objects such as the core
 * component, profiler and HTTP wrapper are shared with them. Two dependency cycles, one around the
 * HTTP wrapper and one around the DefaultProvider, are closed with DelegateFactory placeholders
 * whose real providers are set after their dependents exist.
 */
package io.mpos.shared.provider.di.component;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import io.mpos.backend.api.SdkBackendApi;
import io.mpos.cache.MemoryCache;
import io.mpos.component.CoreComponent;
import io.mpos.core.common.obfuscated.PaymentDetails;
import io.mpos.core.common.obfuscated.AccessoryProcessor2;
import io.mpos.core.common.obfuscated.TransactionProcessor2;
import io.mpos.core.common.obfuscated.SchedulerFactory;
import io.mpos.core.common.obfuscated.TransactionRecord;
import io.mpos.core.common.obfuscated.PaymentFeature;
import io.mpos.core.common.obfuscated.ServerGateway;
import io.mpos.core.common.obfuscated.TerminalGateway;
import io.mpos.core.common.obfuscated.JwtAuthenticationInterceptorFactory;
import io.mpos.core.common.obfuscated.JwtTokenRepository;
import io.mpos.core.common.obfuscated.SydatraBackendApi;
import io.mpos.core.common.obfuscated.SydatraBackendApiFactory;
import io.mpos.core.common.obfuscated.SydatraAccountProcessorFactory;
import io.mpos.core.common.obfuscated.SydatraAccountProcessorFactoryBinder;
import io.mpos.core.common.obfuscated.SydatraAccountProcessor;
import io.mpos.core.common.obfuscated.JwtTokenRepositoryModule;
import io.mpos.core.common.obfuscated.HttpServiceWrapper;
import io.mpos.core.common.obfuscated.JwtAuthenticationInterceptor;
import io.mpos.core.common.obfuscated.StorageManager;
import io.mpos.core.common.obfuscated.AccessoryUpdateTrackerPlugin;
import io.mpos.core.common.obfuscated.PaymentWorkflow;
import io.mpos.core.common.obfuscated.WorkflowFactory;
import io.mpos.core.common.obfuscated.FragmentFactory;
import io.mpos.core.common.obfuscated.FragmentFactoryBinder;
import io.mpos.core.common.obfuscated.WorkflowFactoryProvider;
import io.mpos.core.common.obfuscated.AccessoryAuthenticationWorkflowFactory;
import io.mpos.core.common.obfuscated.AccessoryAuthenticationWorkflowFactoryBinder;
import io.mpos.core.common.obfuscated.AccessoryAuthenticationWorkflow;
import io.mpos.core.common.obfuscated.AccessoryUpdateCheckWorkflowFactory;
import io.mpos.core.common.obfuscated.AccessoryUpdateCheckWorkflowFactoryBinder;
import io.mpos.core.common.obfuscated.AccessoryUpdateCheckWorkflow;
import io.mpos.core.common.obfuscated.AccessoryUpdateStatusWorkflowFactory;
import io.mpos.core.common.obfuscated.AccessoryUpdateStatusWorkflowFactoryBinder;
import io.mpos.core.common.obfuscated.AccessoryUpdateStatusWorkflow;
import io.mpos.core.common.obfuscated.AccessoryUpdateWorkflowFactory;
import io.mpos.core.common.obfuscated.AccessoryUpdateWorkflowFactoryBinder;
import io.mpos.core.common.obfuscated.AccessoryUpdateWorkflow;
import io.mpos.core.common.obfuscated.SynchronizeOfflineConfigurationWorkflow;
import io.mpos.core.common.obfuscated.SynchronizeOfflineConfigurationWorkflowFactory;
import io.mpos.core.common.obfuscated.PaymentFullEmvRefundWorkflowFactory;
import io.mpos.core.common.obfuscated.PaymentFullEmvRefundWorkflowFactoryBinder;
import io.mpos.core.common.obfuscated.PaymentFullEmvRefundWorkflow;
import io.mpos.core.common.obfuscated.PaymentMagstripeChargeWorkflow;
import io.mpos.core.common.obfuscated.PaymentMagstripeChargeWorkflowFactory;
import io.mpos.core.common.obfuscated.PaymentMagstripeRefundWorkflowFactory;
import io.mpos.core.common.obfuscated.PaymentMagstripeRefundWorkflowFactoryBinder;
import io.mpos.core.common.obfuscated.PaymentMagstripeRefundWorkflow;
import io.mpos.core.common.obfuscated.PaymentMotoWorkflow;
import io.mpos.core.common.obfuscated.GiftCardTransactionWorkflow;
import io.mpos.core.common.obfuscated.GiftCardTransactionWorkflowFactory;
import io.mpos.core.common.obfuscated.AccessoryOfflineUpdateCheckWorkflowFactory;
import io.mpos.core.common.obfuscated.AccessoryOfflineUpdateCheckWorkflowFactoryBinder;
import io.mpos.core.common.obfuscated.AccessoryOfflineUpdateCheckWorkflow;
import io.mpos.core.common.obfuscated.PaymentTextDisplayer;
import io.mpos.core.common.obfuscated.PaymentTextDisplayerCommon;
import io.mpos.core.common.obfuscated.PaymentTextDisplayerCommonFactory;
import io.mpos.core.common.obfuscated.PaymentMotoWorkflowFactory;
import io.mpos.core.common.obfuscated.PaymentOfflineIccChargeWorkflow;
import io.mpos.core.common.obfuscated.PaymentOfflineIccChargeWorkflowFactory;
import io.mpos.core.common.obfuscated.PaymentQuickChipIccRefundWorkflow;
import io.mpos.core.common.obfuscated.PaymentQuickChipIccRefundWorkflowFactory;
import io.mpos.core.common.obfuscated.PaymentTextDisplayerHelper;
import io.mpos.core.common.obfuscated.PaymentTextDisplayerHelperFactory;
import io.mpos.core.common.obfuscated.PaymentUsMagstripeChargeWorkflow;
import io.mpos.core.common.obfuscated.PaymentUsMagstripeChargeWorkflowFactory;
import io.mpos.core.common.obfuscated.PaymentUsMagstripeRefundWorkflow;
import io.mpos.core.common.obfuscated.PaymentUsMagstripeRefundWorkflowFactory;
import io.mpos.core.common.obfuscated.PaymentWorkflowForCharge;
import io.mpos.core.common.obfuscated.PaymentWorkflowForChargeFactory;
import io.mpos.core.common.obfuscated.PaymentWorkflowForRefund;
import io.mpos.core.common.obfuscated.PaymentWorkflowForRefundFactory;
import io.mpos.core.common.obfuscated.CardReaderHelperFactory;
import io.mpos.core.common.obfuscated.MetricsFeatureRequest;
import io.mpos.core.common.obfuscated.MetricsFeatureInput;
import io.mpos.core.common.obfuscated.MetricsBackendGateway;
import io.mpos.core.common.obfuscated.MetricsSchedulerGateway;
import io.mpos.externallogger.ExternalLogsUploader;
import io.mpos.feature.Feature;
import io.mpos.featuretoggles.FeatureToggleManager;
import io.mpos.mock.Breakpoints;
import io.mpos.mock.MockConfiguration;
import io.mpos.mock.MockDelay;
import io.mpos.platform.AbstractImageHelper;
import io.mpos.platform.AssetsLoader;
import io.mpos.platform.DeviceInformation;
import io.mpos.platform.EventDispatcher;
import io.mpos.platform.PlatformToolkit;
import io.mpos.provider.ProviderMode;
import io.mpos.provider.ProviderOptions;
import io.mpos.shared.TransactionPlugin;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.cache.WhitelistCache;
import io.mpos.shared.config.DelayConfig;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.helper.SdkBuildType;
import io.mpos.shared.metrics.MetricsSenderBoundary;
import io.mpos.shared.network.services.ForceVoidTransactionServiceFactory;
import io.mpos.shared.network.services.ForceVoidTransactionServiceFactory_Impl;
import io.mpos.shared.network.services.ForceVoidTransactionService_Factory;
import io.mpos.shared.processors.AccountProcessorFactory;
import io.mpos.shared.processors.AccountProcessorFactory_Impl;
import io.mpos.shared.processors.AccountProcessor_Factory;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.provider.DefaultProviderModule_Companion_ProvideAccessoryProcessorFactory;
import io.mpos.shared.provider.DefaultProviderModule_Companion_ProvideImageHelperFactory;
import io.mpos.shared.provider.DefaultProviderModule_Companion_ProvideLocaleFactory;
import io.mpos.shared.provider.DefaultProviderModule_Companion_ProvideOfflineConfigurationFactory;
import io.mpos.shared.provider.DefaultProviderModule_Companion_ProvideOnlineConfigurationFactory;
import io.mpos.shared.provider.DefaultProviderModule_Companion_ProvideProviderOptionsFactory;
import io.mpos.shared.provider.DefaultProviderModule_Companion_ProvideStorageManagerFactory;
import io.mpos.shared.provider.DefaultProviderModule_Companion_ProvideTransactionProcessorFactory;
import io.mpos.shared.provider.DefaultProviderModule_Companion_ProvideWhitelistCacheFactory;
import io.mpos.shared.provider.DefaultProvider_Factory;
import io.mpos.shared.provider.ProcessorModule;
import io.mpos.shared.provider.ProcessorModule_AbstractTransactionProcessorFactory;
import io.mpos.shared.provider.WorkflowModule;
import io.mpos.shared.provider.WorkflowModule_ProvidePaymentWorkflowFactory;
import io.mpos.shared.provider.configuration.Configuration;
import io.mpos.shared.provider.configuration.OfflineConfiguration;
import io.mpos.shared.provider.configuration.OnlineConfiguration;
import io.mpos.shared.provider.di.FeatureTogglesManagerModule_ProvideFeatureToggleManagerFactory;
import io.mpos.shared.provider.di.module.AssetsHandlerModule;
import io.mpos.shared.provider.di.module.AssetsHandlerModule_AssetsLoaderFactory;
import io.mpos.shared.provider.di.module.CoreComponentModule;
import io.mpos.shared.provider.di.module.CoreComponentModule_ProvideBackendApi$mpos_coreFactory;
import io.mpos.shared.provider.di.module.CoreComponentModule_ProvideCoreComponentFactory;
import io.mpos.shared.provider.di.module.DeviceInformationModule;
import io.mpos.shared.provider.di.module.DeviceInformationModule_DeviceInformationFactory;
import io.mpos.shared.provider.di.module.EventDispatcherModule;
import io.mpos.shared.provider.di.module.EventDispatcherModule_ProvideEventDispatcherFactory;
import io.mpos.shared.provider.di.module.EventDispatcherModule_ProvideExecutorFactory;
import io.mpos.shared.provider.di.module.ExecutorsModule;
import io.mpos.shared.provider.di.module.ExecutorsModule_ProvideExecutorServiceFactory;
import io.mpos.shared.provider.di.module.ExternalLogsUploaderModule;
import io.mpos.shared.provider.di.module.ExternalLogsUploaderModule_ExternalLogsUploaderFactory;
import io.mpos.shared.provider.di.module.HttpServiceWrapperModule;
import io.mpos.shared.provider.di.module.HttpServiceWrapperModule_HttpServiceWrapperFactory;
import io.mpos.shared.provider.di.module.HttpServiceWrapperModule_InterceptorsFactory;
import io.mpos.shared.provider.di.module.MetricsModule;
import io.mpos.shared.provider.di.module.MetricsModule_ProvideMetricsBackendGateway$mpos_coreFactory;
import io.mpos.shared.provider.di.module.MetricsModule_ProvideMetricsSender$mpos_coreFactory;
import io.mpos.shared.provider.di.module.MetricsModule_ProvideMetricsSenderFeature$mpos_coreFactory;
import io.mpos.shared.provider.di.module.MetricsModule_ProvideSchedulerGateway$mpos_coreFactory;
import io.mpos.shared.provider.di.module.MockConfigurationModule;
import io.mpos.shared.provider.di.module.MockConfigurationModule_ProvideBreakPointsFactory;
import io.mpos.shared.provider.di.module.MockConfigurationModule_ProvideDelayConfigFactory;
import io.mpos.shared.provider.di.module.MockConfigurationModule_ProvideMockConfigurationFactory;
import io.mpos.shared.provider.di.module.MockConfigurationModule_ProvideMockDelayFactory;
import io.mpos.shared.provider.di.module.PeriodicalUpdatePluginModule;
import io.mpos.shared.provider.di.module.PeriodicalUpdatePluginModule_AccessoryUpdateTrackerPlugin$mpos_coreFactory;
import io.mpos.shared.provider.di.module.PeriodicalUpdatePluginModule_TransactionPluginFactory;
import io.mpos.shared.provider.di.module.PeriodicalUpdateRunnerModule;
import io.mpos.shared.provider.di.module.PeriodicalUpdateRunnerModule_PeriodicalUpdateRunner$mpos_coreFactory;
import io.mpos.shared.provider.di.module.PlatformToolkitModule;
import io.mpos.shared.provider.di.module.PlatformToolkitModule_PlatformToolkitFactory;
import io.mpos.shared.provider.di.module.ProfilerModule;
import io.mpos.shared.provider.di.module.ProfilerModule_ProvideProfilerFactory;
import io.mpos.shared.transactionprovider.DefaultTransactionProvider;
import io.mpos.shared.transactionprovider.DefaultTransactionProvider_Factory;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.shared.updatecheck.ExecutorConfig;
import io.mpos.shared.updatecheck.PeriodicalUpdateRunner;
import io.mpos.shared.workflows.DefaultTransactionWorkflow;
import io.mpos.shared.workflows.PaymentChargeRefundWorkflowFactory;
import io.mpos.shared.workflows.PaymentChargeRefundWorkflowFactory_Impl;
import io.mpos.shared.workflows.PaymentChargeRefundWorkflow_Factory;
import io.mpos.transactionprovider.TransactionProvider;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import okhttp3.Interceptor;

/**
 * Root component whose Provider fields are the recipes for each object, all filled once by
 * initialize. A provider wrapped in DoubleCheck.provider builds its object on the first get and
 * returns that same object on later calls for this component instance; providers not wrapped that
 * way leave caching to their own factories. Two components from two build() calls keep separate
 * caches even when they are given the same module objects.
 */
public final class DaggerSdkComponent implements SdkComponent {
  private Provider<AssetsLoader> assetsLoaderProvider;

  private Provider<PlatformToolkit> platformToolkitProvider;

  private Provider<DeviceInformation> deviceInformationProvider;

  /**
   * Cached JWT token repository; the JWT interceptor reads it, and through that interceptor so
   * does the HTTP wrapper.
   */
  private Provider<JwtTokenRepository> bindJwtTokenRepositoryProvider;

  private Provider<List<Interceptor>> interceptorsProvider;

  private Provider<Profiler> provideProfilerProvider;

  /**
   * Wraps the one SdkBuildType given to the builder so that factories expecting a Provider can
   * take it; every get returns that same instance.
   */
  private Provider<SdkBuildType> sdkBuildTypeProvider;

  private Provider<JwtAuthenticationInterceptor> jwtAuthenticationInterceptorProvider;

  private Provider<CoreComponent> provideCoreComponentProvider;

  private Provider<SdkBackendApi> provideBackendApi$mpos_coreProvider;

  private Provider<SydatraBackendApi> sydatraBackendApiProvider;

  /**
   * Holds a DelegateFactory placeholder from the HTTP step of initialize until setDelegate gives
   * it the cached wrapper provider. Consumers made before that step, such as the backend API
   * chain, receive this provider object rather than a built wrapper, so no wrapper is requested
   * until after construction.
   */
  private Provider<HttpServiceWrapper> httpServiceWrapperProvider;

  /**
   * Holds what SydatraAccountProcessor.create returns; it is the innermost link of the chain that
   * ends in accountProcessorFactoryProvider.
   */
  private SydatraAccountProcessor sydatraAccountProcessorProvider;

  private Provider<SydatraAccountProcessorFactory> sydatraAccountProcessorFactoryProvider;

  /**
   * Middle link of the account processor chain; accountProcessor() returns only the outer factory
   * built from it.
   */
  private AccountProcessor_Factory accountProcessorProvider;

  private Provider<AccountProcessorFactory> accountProcessorFactoryProvider;

  /**
   * Inner factory for force-void services; forceVoidTransactionServiceFactoryProvider wraps it and
   * is what forceVoidTransactionService() returns.
   */
  private ForceVoidTransactionService_Factory forceVoidTransactionServiceProvider;

  private Provider<ForceVoidTransactionServiceFactory> forceVoidTransactionServiceFactoryProvider;

  private Provider<MetricsSchedulerGateway> provideSchedulerGateway$mpos_coreProvider;

  private Provider<MetricsBackendGateway> provideMetricsBackendGateway$mpos_coreProvider;

  /**
   * Metrics feature built from the scheduler gateway and the metrics backend gateway; the metrics
   * sender is the only consumer in this component.
   */
  private Provider<Feature<MetricsFeatureInput, MetricsFeatureRequest>> provideMetricsSenderFeature$mpos_coreProvider;

  private Provider<MetricsSenderBoundary> provideMetricsSender$mpos_coreProvider;

  private Provider<MockDelay> provideMockDelayProvider;

  private Provider<MockConfiguration> provideMockConfigurationProvider;

  private Provider<DelayConfig> provideDelayConfigProvider;

  private Provider<ExecutorService> provideExecutorProvider;

  private Provider<EventDispatcher> provideEventDispatcherProvider;

  private Provider<Breakpoints> provideBreakPointsProvider;

  /**
   * Cached plugin shared by the default transaction provider and every periodical update runner
   * made from this root.
   */
  private Provider<TransactionPlugin> transactionPluginProvider;

  private Provider<AccessoryUpdateTrackerPlugin> accessoryUpdateTrackerPlugin$mpos_coreProvider;

  /**
   * Plain fields kept next to the providers because platformToolkit(), eventDispatcher() and
   * externalLogsUploader() call module methods directly on each use instead of going through a
   * provider.
   */
  private final SdkBuildType sdkBuildType;

  private final PlatformToolkitModule platformToolkitModule;

  private final EventDispatcherModule eventDispatcherModule;

  private final ExternalLogsUploaderModule externalLogsUploaderModule;

  /**
   * Reached only from Builder.build, which has already replaced each missing optional module with
   * a new default and checked that the build type is set.
   */
  private DaggerSdkComponent(
      MockConfigurationModule mockConfigurationModuleParam,
      MetricsModule metricsModuleParam,
      ProfilerModule profilerModuleParam,
      PlatformToolkitModule platformToolkitModuleParam,
      DeviceInformationModule deviceInformationModuleParam,
      AssetsHandlerModule assetsHandlerModuleParam,
      HttpServiceWrapperModule httpServiceWrapperModuleParam,
      EventDispatcherModule eventDispatcherModuleParam,
      CoreComponentModule coreComponentModuleParam,
      ExternalLogsUploaderModule externalLogsUploaderModuleParam,
      PeriodicalUpdatePluginModule periodicalUpdatePluginModuleParam,
      SdkBuildType sdkBuildTypeParam) {
    // Only the four values that later on-demand methods read are kept; every other module is used
    // once inside initialize and is not stored.
    this.externalLogsUploaderModule = externalLogsUploaderModuleParam;
    this.platformToolkitModule = platformToolkitModuleParam;
    this.eventDispatcherModule = eventDispatcherModuleParam;
    this.sdkBuildType = sdkBuildTypeParam;
    // Must run in the constructor so that all provider fields are set, and the HTTP placeholder
    // has its delegate, before any accessor or nested builder can be reached.
    initialize(mockConfigurationModuleParam, metricsModuleParam, profilerModuleParam, platformToolkitModuleParam, deviceInformationModuleParam, assetsHandlerModuleParam, httpServiceWrapperModuleParam, eventDispatcherModuleParam, coreComponentModuleParam, externalLogsUploaderModuleParam, periodicalUpdatePluginModuleParam, sdkBuildTypeParam);
  }

  /**
   * Entry point for callers; each call returns a new builder with no modules set.
   */
  public static SdkComponent.Builder builder() {
    return new DaggerSdkComponent.Builder();
  }

  /**
   * Asks the module for a new executor and dispatcher on every call; nothing is cached here, so
   * each toolkit made by platformToolkit() gets the dispatcher the module returns for that call.
   */
  private EventDispatcher eventDispatcher() {
    return EventDispatcherModule_ProvideEventDispatcherFactory.provideEventDispatcher(eventDispatcherModule, EventDispatcherModule_ProvideExecutorFactory.provideExecutor(eventDispatcherModule));
  }

  /**
   * Order matters: a provider must be assigned before it is passed to a later factory, because
   * factories capture the provider object at creation. Assignments nested inside call arguments,
   * such as the HTTP placeholder, run left to right before the enclosing factory is created.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final MockConfigurationModule mockConfigurationModuleParam,
      final MetricsModule metricsModuleParam, final ProfilerModule profilerModuleParam,
      final PlatformToolkitModule platformToolkitModuleParam,
      final DeviceInformationModule deviceInformationModuleParam,
      final AssetsHandlerModule assetsHandlerModuleParam,
      final HttpServiceWrapperModule httpServiceWrapperModuleParam,
      final EventDispatcherModule eventDispatcherModuleParam,
      final CoreComponentModule coreComponentModuleParam,
      final ExternalLogsUploaderModule externalLogsUploaderModuleParam,
      final PeriodicalUpdatePluginModule periodicalUpdatePluginModuleParam,
      final SdkBuildType sdkBuildTypeParam) {
    // These cached leaves take only their module, so they can come first and be handed to every
    // later factory.
    this.assetsLoaderProvider = DoubleCheck.provider(AssetsHandlerModule_AssetsLoaderFactory.create(assetsHandlerModuleParam));
    this.provideMockConfigurationProvider = DoubleCheck.provider(MockConfigurationModule_ProvideMockConfigurationFactory.create(mockConfigurationModuleParam));
    this.deviceInformationProvider = DoubleCheck.provider(DeviceInformationModule_DeviceInformationFactory.create(deviceInformationModuleParam));
    this.interceptorsProvider = DoubleCheck.provider(HttpServiceWrapperModule_InterceptorsFactory.create(httpServiceWrapperModuleParam));
    this.provideProfilerProvider = DoubleCheck.provider(ProfilerModule_ProvideProfilerFactory.create(profilerModuleParam));
    this.sdkBuildTypeProvider = InstanceFactory.create(sdkBuildTypeParam);
    // The token repository factory is cast to a raw Provider before caching; its bound type here
    // is JwtTokenRepository.
    this.bindJwtTokenRepositoryProvider = DoubleCheck.provider((Provider) JwtTokenRepositoryModule.create());
    // Builds the chain core component → backend API → Sydatra backend API → HTTP wrapper
    // placeholder, assigning three fields inside the arguments. The HTTP wrapper is still an empty
    // DelegateFactory here, which works only because no get is called during initialize; it
    // receives its real provider two steps later.
    this.provideCoreComponentProvider = DoubleCheck.provider(CoreComponentModule_ProvideCoreComponentFactory.create(coreComponentModuleParam, provideBackendApi$mpos_coreProvider = DoubleCheck.provider(CoreComponentModule_ProvideBackendApi$mpos_coreFactory.create(coreComponentModuleParam, sydatraBackendApiProvider = SydatraBackendApiFactory.create(httpServiceWrapperProvider = new DelegateFactory(), deviceInformationProvider, SchedulerFactory.create())))));
    // The interceptor takes the token repository, the cached core component and a scheduler; it is
    // made before setDelegate because the HTTP wrapper factory needs it as an argument.
    this.jwtAuthenticationInterceptorProvider = DoubleCheck.provider(JwtAuthenticationInterceptorFactory.create(bindJwtTokenRepositoryProvider, provideCoreComponentProvider, SchedulerFactory.create()));
    // The HTTP service wrapper is set late because it needs the JWT interceptor, which itself depends on it.
    DelegateFactory.setDelegate(httpServiceWrapperProvider, DoubleCheck.provider(HttpServiceWrapperModule_HttpServiceWrapperFactory.create(httpServiceWrapperModuleParam, interceptorsProvider, assetsLoaderProvider, provideProfilerProvider, sdkBuildTypeProvider, (Provider) jwtAuthenticationInterceptorProvider)));
    // Chains four factories from the inside out: Sydatra account processor, its binder,
    // AccountProcessor_Factory, then AccountProcessorFactory_Impl; each intermediate is saved in
    // its own field. The chain takes the HTTP placeholder, so it relies on setDelegate having run
    // before any processor is built, which holds once the constructor returns.
    this.accountProcessorFactoryProvider = AccountProcessorFactory_Impl.create(accountProcessorProvider =   AccountProcessor_Factory.create(sydatraAccountProcessorFactoryProvider =       SydatraAccountProcessorFactoryBinder.create(sydatraAccountProcessorProvider =           SydatraAccountProcessor.create(deviceInformationProvider, SchedulerFactory.create(), assetsLoaderProvider, httpServiceWrapperProvider))));
    // Force-void services get device information and the same HTTP wrapper provider; the outer
    // factory here is not wrapped in DoubleCheck.
    this.forceVoidTransactionServiceFactoryProvider = ForceVoidTransactionServiceFactory_Impl.create(forceVoidTransactionServiceProvider = ForceVoidTransactionService_Factory.create(deviceInformationProvider, httpServiceWrapperProvider));
    // Metrics chain: the scheduler gateway comes first because the sender feature two lines down
    // needs it, and the backend gateway needs the cached backend API and core component made
    // above.
    this.provideSchedulerGateway$mpos_coreProvider = DoubleCheck.provider(MetricsModule_ProvideSchedulerGateway$mpos_coreFactory.create(metricsModuleParam));
    this.provideMetricsBackendGateway$mpos_coreProvider = DoubleCheck.provider(MetricsModule_ProvideMetricsBackendGateway$mpos_coreFactory.create(metricsModuleParam, provideBackendApi$mpos_coreProvider, provideCoreComponentProvider));
    this.provideMetricsSenderFeature$mpos_coreProvider = DoubleCheck.provider(MetricsModule_ProvideMetricsSenderFeature$mpos_coreFactory.create(metricsModuleParam, provideSchedulerGateway$mpos_coreProvider, provideMetricsBackendGateway$mpos_coreProvider));
    // The sender wraps the feature; a first metricsSender() call builds the whole chain: scheduler
    // gateway, backend gateway, feature, then sender.
    this.provideMetricsSender$mpos_coreProvider = DoubleCheck.provider(MetricsModule_ProvideMetricsSender$mpos_coreFactory.create(metricsModuleParam, provideMetricsSenderFeature$mpos_coreProvider));
    // Breakpoints and delay config must exist before the mock delay, which takes both as
    // providers.
    this.provideBreakPointsProvider = DoubleCheck.provider(MockConfigurationModule_ProvideBreakPointsFactory.create(mockConfigurationModuleParam));
    this.provideDelayConfigProvider = DoubleCheck.provider(MockConfigurationModule_ProvideDelayConfigFactory.create(mockConfigurationModuleParam));
    this.provideMockDelayProvider = DoubleCheck.provider(MockConfigurationModule_ProvideMockDelayFactory.create(mockConfigurationModuleParam, provideBreakPointsProvider, provideDelayConfigProvider));
    // Neither the executor nor the dispatcher is wrapped in DoubleCheck, so each get on the
    // dispatcher provider goes back to the module.
    this.provideEventDispatcherProvider = EventDispatcherModule_ProvideEventDispatcherFactory.create(eventDispatcherModuleParam, provideExecutorProvider = EventDispatcherModule_ProvideExecutorFactory.create(eventDispatcherModuleParam));
    // Needs every mock, device, assets, dispatcher, profiler and build type provider above; it is
    // not cached, so each get asks the module for a toolkit again, and any caching lies with
    // consumers such as the terminal gateway's DoubleCheck.
    this.platformToolkitProvider = PlatformToolkitModule_PlatformToolkitFactory.create(platformToolkitModuleParam, provideMockConfigurationProvider, provideMockDelayProvider, provideDelayConfigProvider, deviceInformationProvider, assetsLoaderProvider, provideEventDispatcherProvider, provideProfilerProvider, sdkBuildTypeProvider);
    // Both plugins are cached so the default transaction provider and the periodical runners share
    // one instance of each.
    this.transactionPluginProvider = DoubleCheck.provider(PeriodicalUpdatePluginModule_TransactionPluginFactory.create(periodicalUpdatePluginModuleParam));
    this.accessoryUpdateTrackerPlugin$mpos_coreProvider = DoubleCheck.provider(PeriodicalUpdatePluginModule_AccessoryUpdateTrackerPlugin$mpos_coreFactory.create(periodicalUpdatePluginModuleParam));
  }

  /**
   * Builds a toolkit on each call from the current cached values and a dispatcher from
   * eventDispatcher(); abstractImageHelper() in the default provider component calls it every time
   * it runs.
   */
  private PlatformToolkit platformToolkit() {
    return PlatformToolkitModule_PlatformToolkitFactory.platformToolkit(platformToolkitModule, provideMockConfigurationProvider.get(), provideMockDelayProvider.get(), provideDelayConfigProvider.get(), deviceInformationProvider.get(), assetsLoaderProvider.get(), eventDispatcher(), provideProfilerProvider.get(), sdkBuildType);
  }

  /**
   * Cached: the first call builds the loader and later calls return it.
   */
  @Override
  public AssetsLoader assetsLoader() {
    return assetsLoaderProvider.get();
  }

  /**
   * The first call builds backend API, Sydatra backend API and core component in turn; the Sydatra
   * API gets the HTTP wrapper through the placeholder, which is valid because setDelegate ran
   * during construction.
   */
  @Override
  public CoreComponent coreComponent() {
    return provideCoreComponentProvider.get();
  }

  @Override
  public Profiler profiler() {
    return provideProfilerProvider.get();
  }

  /**
   * Returns the outer account processor factory; it is not wrapped in DoubleCheck, so whether
   * repeated calls share one object depends on that factory.
   */
  @Override
  public AccountProcessorFactory accountProcessor() {
    return accountProcessorFactoryProvider.get();
  }

  /**
   * Like accountProcessor(), the result is not cached by this component.
   */
  @Override
  public ForceVoidTransactionServiceFactory forceVoidTransactionService() {
    return forceVoidTransactionServiceFactoryProvider.get();
  }

  /**
   * Cached mock configuration; the platform toolkit and DefaultProvider read the same instance.
   */
  @Override
  public MockConfiguration mockConfiguration() {
    return provideMockConfigurationProvider.get();
  }

  /**
   * Returns the cached sender, so all callers share one sender and one underlying feature.
   */
  @Override
  public MetricsSenderBoundary metricsSender() {
    return provideMetricsSender$mpos_coreProvider.get();
  }

  @Override
  public ExternalLogsUploader externalLogsUploader() {
    // Creates a new uploader on each call from cached device information and the cached HTTP
    // wrapper; if nothing asked for the wrapper earlier, this call builds it.
    return ExternalLogsUploaderModule_ExternalLogsUploaderFactory.externalLogsUploader(externalLogsUploaderModule, deviceInformationProvider.get(), httpServiceWrapperProvider.get());
  }

  /**
   * Each call returns a new builder; the components it builds are inner objects of this root and
   * share its cached providers.
   */
  @Override
  public DefaultProviderComponent.Builder defaultProviderComponentBuilder() {
    return new DefaultProviderComponentBuilder();
  }

  /**
   * Each call returns a new builder; each PaymentFeatureComponent it builds has its own memory
   * caches but shares the root's core component and backend API.
   */
  @Override
  public PaymentFeatureComponent.Builder paymentFeatureComponentBuilder() {
    return new PaymentFeatureComponentBuilder();
  }

  /**
   * Collects the three required values; nothing is checked until build(), apart from the null
   * checks in the setters.
   */
  private final class PaymentFeatureComponentBuilder implements PaymentFeatureComponent.Builder {
    private String merchantId;

    private String merchantSecret;

    private ProviderMode providerMode;

    @Override
    public PaymentFeatureComponent build() {
      // The checks run in this order, so with merchantId set but providerMode and merchantSecret
      // missing, build() fails naming ProviderMode first.
      Preconditions.checkBuilderRequirement(providerMode, ProviderMode.class);
      Preconditions.checkBuilderRequirement(merchantId, String.class);
      Preconditions.checkBuilderRequirement(merchantSecret, String.class);
      // A new TransactionProviderModule per build means each payment feature component gets its
      // own set of memory caches.
      return new PaymentFeatureComponentImpl(new TransactionProviderModule(), merchantId, merchantSecret, providerMode);
    }

    @Override
    public PaymentFeatureComponentBuilder merchantId(String merchantId) {
      // Null is rejected here with NullPointerException rather than later in build().
      this.merchantId = Preconditions.checkNotNull(merchantId);
      return this;
    }

    @Override
    public PaymentFeatureComponentBuilder merchantSecret(String merchantSecret) {
      this.merchantSecret = Preconditions.checkNotNull(merchantSecret);
      return this;
    }

    @Override
    public PaymentFeatureComponentBuilder providerMode(ProviderMode providerMode) {
      this.providerMode = Preconditions.checkNotNull(providerMode);
      return this;
    }
  }

  /**
   * Per-feature graph: three memory caches are shared by the server gateway, the terminal gateway
   * and, for transactions, the transaction provider, so they all see the same stored accessories,
   * transactions and payment details.
   */
  private final class PaymentFeatureComponentImpl implements PaymentFeatureComponent {
    private Provider<MemoryCache<String, AbstractPaymentAccessory>> provideAccessoryMemCacheProvider;

    private Provider<MemoryCache<String, TransactionRecord>> provideTransactionMemCache$mpos_coreProvider;

    private Provider<MemoryCache<String, PaymentDetails>> providePaymentDetailsMemCache$mpos_coreProvider;

    private Provider<ServerGateway> provideServerGateway$mpos_coreProvider;

    private Provider<TerminalGateway> provideTerminalGateway$mpos_coreProvider;

    private Provider<PaymentFeature> provideFeature$mpos_coreProvider;

    private Provider<String> merchantIdProvider;

    private Provider<String> merchantSecretProvider;

    private Provider<ProviderMode> providerModeProvider;

    private Provider<TransactionProvider> provideTransactionProvider$mpos_coreProvider;

    /**
     * Called only from the builder, which has checked that all three values are non-null.
     */
    private PaymentFeatureComponentImpl(TransactionProviderModule transactionProviderModuleParam,
        String merchantId, String merchantSecret, ProviderMode providerMode) {

      initialize(transactionProviderModuleParam, merchantId, merchantSecret, providerMode);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final TransactionProviderModule transactionProviderModuleParam,
        final String merchantId, final String merchantSecret, final ProviderMode providerMode) {
      // The three builder values are wrapped so that the transaction provider factory can take
      // them as providers; each get returns the exact value given.
      this.merchantIdProvider = InstanceFactory.create(merchantId);
      this.merchantSecretProvider = InstanceFactory.create(merchantSecret);
      this.providerModeProvider = InstanceFactory.create(providerMode);
      // Each cache is wrapped in DoubleCheck, so the gateways and the transaction provider all
      // receive the same instance rather than separate empty caches.
      this.provideAccessoryMemCacheProvider = DoubleCheck.provider(TransactionProviderModule_ProvideAccessoryMemCacheFactory.create(transactionProviderModuleParam));
      this.provideTransactionMemCache$mpos_coreProvider = DoubleCheck.provider(TransactionProviderModule_ProvideTransactionMemCache$mpos_coreFactory.create(transactionProviderModuleParam));
      this.providePaymentDetailsMemCache$mpos_coreProvider = DoubleCheck.provider(TransactionProviderModule_ProvidePaymentDetailsMemCache$mpos_coreFactory.create(transactionProviderModuleParam));
      // Server side of the feature: uses the root's cached core component and backend API plus all
      // three caches.
      this.provideServerGateway$mpos_coreProvider = DoubleCheck.provider(TransactionProviderModule_ProvideServerGateway$mpos_coreFactory.create(transactionProviderModuleParam, provideCoreComponentProvider, provideBackendApi$mpos_coreProvider, provideAccessoryMemCacheProvider, provideTransactionMemCache$mpos_coreProvider, providePaymentDetailsMemCache$mpos_coreProvider));
      // Terminal side: takes the root's uncached toolkit provider, but because this gateway is
      // cached, its factory is invoked once per component.
      this.provideTerminalGateway$mpos_coreProvider = DoubleCheck.provider(TransactionProviderModule_ProvideTerminalGateway$mpos_coreFactory.create(transactionProviderModuleParam, platformToolkitProvider, provideAccessoryMemCacheProvider, provideTransactionMemCache$mpos_coreProvider, providePaymentDetailsMemCache$mpos_coreProvider));
      // The payment feature combines the server and terminal gateways; it is cached, so one
      // feature serves the transaction provider.
      this.provideFeature$mpos_coreProvider = DoubleCheck.provider(TransactionProviderModule_ProvideFeature$mpos_coreFactory.create(transactionProviderModuleParam, provideServerGateway$mpos_coreProvider, provideTerminalGateway$mpos_coreProvider));
      // Needs merchant id, secret, mode, the feature, the transaction cache and the core
      // component; all are assigned above, which is why this line comes last.
      this.provideTransactionProvider$mpos_coreProvider = DoubleCheck.provider(TransactionProviderModule_ProvideTransactionProvider$mpos_coreFactory.create(transactionProviderModuleParam, merchantIdProvider, merchantSecretProvider, providerModeProvider, provideFeature$mpos_coreProvider, provideTransactionMemCache$mpos_coreProvider, provideCoreComponentProvider));
    }

    /**
     * Cached: every call on this component returns the same transaction provider.
     */
    @Override
    public TransactionProvider provideTransactionProvider() {
      return provideTransactionProvider$mpos_coreProvider.get();
    }
  }

  /**
   * Requires only provider options; the executors module is always a new default.
   */
  private final class DefaultProviderComponentBuilder implements DefaultProviderComponent.Builder {
    private ProviderOptions providerOptions;

    @Override
    public DefaultProviderComponent build() {
      // Fails with an IllegalStateException naming ProviderOptions when providerOptions(...) was
      // never called.
      Preconditions.checkBuilderRequirement(providerOptions, ProviderOptions.class);
      return new DefaultProviderComponentImpl(new ExecutorsModule(), providerOptions);
    }

    @Override
    public DefaultProviderComponentBuilder providerOptions(ProviderOptions providerOptions) {
      this.providerOptions = Preconditions.checkNotNull(providerOptions);
      return this;
    }
  }

  /**
   * Per-options graph centred on DefaultProvider. Many providers here read their values off the
   * DefaultProvider, while DefaultProvider itself needs the workflow factory built from them; a
   * DelegateFactory placeholder breaks that loop.
   */
  private final class DefaultProviderComponentImpl implements DefaultProviderComponent {
    private Provider<Executor> provideExecutorServiceProvider;

    private Provider<FeatureToggleManager> provideFeatureToggleManagerProvider;

    private Provider<ProviderOptions> providerOptionsProvider;

    private Provider<SynchronizeOfflineConfigurationWorkflow> synchronizeOfflineConfigurationWorkflowProvider;

    private Provider<OnlineConfiguration> provideOnlineConfigurationProvider;

    private Provider<OfflineConfiguration> provideOfflineConfigurationProvider;

    private AccessoryAuthenticationWorkflow accessoryAuthenticationWorkflowProvider;

    private Provider<FragmentFactory> fragmentFactoryProvider;

    private AccessoryUpdateWorkflow accessoryUpdateWorkflowProvider;

    private Provider<WhitelistCache> provideWhitelistCacheProvider;

    private Provider<ProviderOptions> provideProviderOptionsProvider;

    private Provider<StorageManager> provideStorageManagerProvider;

    private AccessoryUpdateCheckWorkflow accessoryUpdateCheckWorkflowProvider;

    private AccessoryOfflineUpdateCheckWorkflow accessoryOfflineUpdateCheckWorkflowProvider;

    private Provider<PaymentTextDisplayerHelper> providePaymentTextDisplayerHelperProvider;

    private Provider<AccessoryAuthenticationWorkflowFactory> accessoryAuthenticationWorkflowFactoryProvider;

    private Provider<AccessoryUpdateWorkflowFactory> accessoryUpdateWorkflowFactoryProvider;

    private AccessoryUpdateStatusWorkflow accessoryUpdateStatusWorkflowProvider;

    private Provider<AccessoryUpdateStatusWorkflowFactory> accessoryUpdateStatusWorkflowFactoryProvider;

    private Provider<AccessoryOfflineUpdateCheckWorkflowFactory> accessoryOfflineUpdateCheckWorkflowFactoryProvider;

    private Provider<AccessoryUpdateCheckWorkflowFactory> accessoryUpdateCheckWorkflowFactoryProvider;

    private Provider<WorkflowFactory> workflowFactoryProvider;

    private Provider<DefaultProvider> defaultProvider;

    private Provider<TransactionComponent.Builder> transactionComponentBuilderProvider;

    private Provider<AbstractImageHelper> provideImageHelperProvider;

    private Provider<PaymentTextDisplayerCommon> paymentTextDisplayerCommonProvider;

    private Provider<PaymentTextDisplayer> providePaymentTextDisplayerProvider;

    private Provider<TransactionProcessor2> provideTransactionProcessorProvider;

    private Provider<AccessoryProcessor2> provideAccessoryProcessorProvider;

    private Provider<DefaultTransactionProvider> defaultTransactionProvider;

    private DefaultProviderComponentImpl(ExecutorsModule executorsModuleParam,
        ProviderOptions providerOptions) {

      initialize(executorsModuleParam, providerOptions);
    }

    /**
     * Builds a new platform toolkit through the root on each call and derives the image helper
     * from it, so every defaultTransactionWorkflow() call gets a helper made this way.
     */
    private AbstractImageHelper abstractImageHelper() {
      return DefaultProviderModule_Companion_ProvideImageHelperFactory.provideImageHelper(DaggerSdkComponent.this.platformToolkit());
    }

    /**
     * A new FragmentFactory on each call, all sharing the root's cached profiler.
     */
    private FragmentFactory fragmentFactory() {
      return new FragmentFactory(provideProfilerProvider.get());
    }

    /**
     * Providers here are created in dependency order, except that defaultProvider is referenced as
     * an empty placeholder from its first use until setDelegate near the end.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ExecutorsModule executorsModuleParam,
        final ProviderOptions providerOptions) {
      // The options from the builder; DefaultProvider and the feature toggle manager both read
      // this same instance.
      this.providerOptionsProvider = InstanceFactory.create(providerOptions);
      this.provideExecutorServiceProvider = DoubleCheck.provider(ExecutorsModule_ProvideExecutorServiceFactory.create(executorsModuleParam));
      // Feature toggles depend on the root's core component and these options, and are cached per
      // default provider component.
      this.provideFeatureToggleManagerProvider = DoubleCheck.provider(FeatureTogglesManagerModule_ProvideFeatureToggleManagerFactory.create(provideCoreComponentProvider, providerOptionsProvider));
      // Each get returns a new TransactionComponentBuilder, so DefaultProvider can start one
      // transaction graph per call.
      this.transactionComponentBuilderProvider = new Provider<TransactionComponent.Builder>() {
        @Override
        public TransactionComponent.Builder get() {
          return new TransactionComponentBuilder();
        }
      };
      // Creates the defaultProvider placeholder inside the argument; the offline configuration
      // provider and the six provider factories below it capture it before it has a delegate.
      this.provideOfflineConfigurationProvider = DefaultProviderModule_Companion_ProvideOfflineConfigurationFactory.create(defaultProvider = new DelegateFactory<>());
      // Binder form used by the workflows; fragmentFactory() above builds instances directly for
      // defaultTransactionWorkflow().
      this.fragmentFactoryProvider = FragmentFactoryBinder.create(provideProfilerProvider);
      // One text displayer helper is cached here and shared by the accessory workflows and most
      // payment workflows.
      this.providePaymentTextDisplayerHelperProvider = DoubleCheck.provider((Provider) PaymentTextDisplayerHelperFactory.create());
      // The offline update check workflow factory reads offline configuration through the
      // placeholder, so it can only produce workflows after DefaultProvider is set.
      this.accessoryOfflineUpdateCheckWorkflowFactoryProvider = AccessoryOfflineUpdateCheckWorkflowFactoryBinder.create(accessoryOfflineUpdateCheckWorkflowProvider =   AccessoryOfflineUpdateCheckWorkflow.create(provideOfflineConfigurationProvider, fragmentFactoryProvider, provideProfilerProvider, providePaymentTextDisplayerHelperProvider));
      // These four providers fetch their values from DefaultProvider on get; they are safe to
      // create now because get is not called during initialize.
      this.provideStorageManagerProvider = DefaultProviderModule_Companion_ProvideStorageManagerFactory.create(defaultProvider);
      this.provideOnlineConfigurationProvider = DefaultProviderModule_Companion_ProvideOnlineConfigurationFactory.create(defaultProvider);
      this.provideTransactionProcessorProvider = DefaultProviderModule_Companion_ProvideTransactionProcessorFactory.create(defaultProvider);
      this.provideAccessoryProcessorProvider = DefaultProviderModule_Companion_ProvideAccessoryProcessorFactory.create(defaultProvider);
      // Offline configuration sync takes offline configuration, storage, locale and both
      // processors, all read through DefaultProvider.
      this.synchronizeOfflineConfigurationWorkflowProvider = SynchronizeOfflineConfigurationWorkflowFactory.create((Provider) provideOfflineConfigurationProvider, provideStorageManagerProvider, DefaultProviderModule_Companion_ProvideLocaleFactory.create(), provideTransactionProcessorProvider, provideAccessoryProcessorProvider);
      // The online update check workflow also takes the offline sync workflow, so that one must be
      // created first.
      this.accessoryUpdateCheckWorkflowFactoryProvider = AccessoryUpdateCheckWorkflowFactoryBinder.create(accessoryUpdateCheckWorkflowProvider =   AccessoryUpdateCheckWorkflow.create(provideStorageManagerProvider, provideOnlineConfigurationProvider, provideOfflineConfigurationProvider, synchronizeOfflineConfigurationWorkflowProvider, fragmentFactoryProvider, provideProfilerProvider, providePaymentTextDisplayerHelperProvider));
      this.provideWhitelistCacheProvider = DefaultProviderModule_Companion_ProvideWhitelistCacheFactory.create(defaultProvider);
      // This options provider reads the options back off DefaultProvider; accessory update
      // workflows use it instead of the builder's options provider.
      this.provideProviderOptionsProvider = DefaultProviderModule_Companion_ProvideProviderOptionsFactory.create((Provider) defaultProvider);
      // Update workflow factory needs the whitelist cache and provider options from the two lines
      // above.
      this.accessoryUpdateWorkflowFactoryProvider = AccessoryUpdateWorkflowFactoryBinder.create(accessoryUpdateWorkflowProvider =   AccessoryUpdateWorkflow.create(provideWhitelistCacheProvider, provideProviderOptionsProvider, fragmentFactoryProvider, provideProfilerProvider, providePaymentTextDisplayerHelperProvider));
      // Authentication and update status workflows need only the fragment factory and profiler.
      this.accessoryAuthenticationWorkflowFactoryProvider = AccessoryAuthenticationWorkflowFactoryBinder.create(accessoryAuthenticationWorkflowProvider =   AccessoryAuthenticationWorkflow.create(fragmentFactoryProvider, provideProfilerProvider));
      this.accessoryUpdateStatusWorkflowFactoryProvider = AccessoryUpdateStatusWorkflowFactoryBinder.create(accessoryUpdateStatusWorkflowProvider =   AccessoryUpdateStatusWorkflow.create(fragmentFactoryProvider, provideProfilerProvider));
      // Collects the five accessory workflow factories into one cached WorkflowFactory, which
      // DefaultProvider receives.
      this.workflowFactoryProvider = DoubleCheck.provider(WorkflowFactoryProvider.create(accessoryOfflineUpdateCheckWorkflowFactoryProvider, accessoryUpdateCheckWorkflowFactoryProvider, accessoryUpdateWorkflowFactoryProvider, accessoryAuthenticationWorkflowFactoryProvider, accessoryUpdateStatusWorkflowFactoryProvider));
      // The default provider is set last because the providers above already refer to it.
      DelegateFactory.setDelegate(defaultProvider, DoubleCheck.provider(DefaultProvider_Factory.create(provideMockConfigurationProvider, provideMockDelayProvider, provideDelayConfigProvider, platformToolkitProvider, providerOptionsProvider, provideProfilerProvider, provideExecutorServiceProvider, httpServiceWrapperProvider, provideFeatureToggleManagerProvider, transactionComponentBuilderProvider, workflowFactoryProvider, provideMetricsSender$mpos_coreProvider)));
      // Built after setDelegate so it reads a complete default provider; it also shares the root's
      // two cached plugins.
      this.defaultTransactionProvider = DoubleCheck.provider(DefaultTransactionProvider_Factory.create(defaultProvider, provideDelayConfigProvider, provideProfilerProvider, transactionPluginProvider, accessoryUpdateTrackerPlugin$mpos_coreProvider));
      // Image helper provider taking the root's uncached toolkit provider; transaction workflows
      // use it.
      this.provideImageHelperProvider = DefaultProviderModule_Companion_ProvideImageHelperFactory.create(platformToolkitProvider);
      this.paymentTextDisplayerCommonProvider = PaymentTextDisplayerCommonFactory.create(providePaymentTextDisplayerHelperProvider);
      // Caches one PaymentTextDisplayerCommon and exposes it as a PaymentTextDisplayer;
      // paymentTextDisplayerCommonProvider itself is not wrapped in DoubleCheck, so the
      // charge/refund workflow, which takes it directly, is not tied to this cached instance.
      this.providePaymentTextDisplayerProvider = DoubleCheck.provider((Provider) paymentTextDisplayerCommonProvider);
    }

    /**
     * Each call returns a new builder for a runner component tied to this component's
     * DefaultProvider.
     */
    @Override
    public PeriodicalUpdateRunnerComponent.Builder periodicalUpdateRunnerComponent() {
      return new PeriodicalUpdateRunnerComponentBuilder();
    }

    /**
     * The first call builds DefaultProvider from all its dependencies; later calls return the same
     * object.
     */
    @Override
    public DefaultProvider createDefaultProvider() {
      return defaultProvider.get();
    }

    /**
     * Cached, and the same instance that MOTO payment workflows receive.
     */
    @Override
    public DefaultTransactionProvider createDefaultTransactionProvider() {
      return defaultTransactionProvider.get();
    }

    /**
     * Makes a new builder directly instead of going through transactionComponentBuilderProvider;
     * the result type is the same.
     */
    @Override
    public TransactionComponent.Builder transactionComponentBuilder() {
      return new TransactionComponentBuilder();
    }

    /**
     * Requires an executor config before build().
     */
    private final class PeriodicalUpdateRunnerComponentBuilder implements PeriodicalUpdateRunnerComponent.Builder {
      private ExecutorConfig executorConfig;

      @Override
      public PeriodicalUpdateRunnerComponent build() {
        // Fails with an IllegalStateException naming ExecutorConfig when executorConfig(...) was
        // not called.
        Preconditions.checkBuilderRequirement(executorConfig, ExecutorConfig.class);
        return new PeriodicalUpdateRunnerComponentImpl(new PeriodicalUpdateRunnerModule(), executorConfig);
      }

      @Override
      public PeriodicalUpdateRunnerComponentBuilder executorConfig(ExecutorConfig executorConfig) {
        this.executorConfig = Preconditions.checkNotNull(executorConfig);
        return this;
      }
    }

    /**
     * Keeps only the config and module, because runners are made on demand.
     */
    private final class PeriodicalUpdateRunnerComponentImpl implements PeriodicalUpdateRunnerComponent {
      private final ExecutorConfig executorConfig;

      private final PeriodicalUpdateRunnerModule periodicalUpdateRunnerModule;

      private PeriodicalUpdateRunnerComponentImpl(
          PeriodicalUpdateRunnerModule periodicalUpdateRunnerModuleParam,
          ExecutorConfig executorConfig) {
        this.periodicalUpdateRunnerModule = periodicalUpdateRunnerModuleParam;
        this.executorConfig = executorConfig;
      }

      @Override
      public PeriodicalUpdateRunner createPeriodicalUpdateRunner() {
        // Makes a new runner on each call, passing the cached DefaultProvider, this component's
        // config and the root's cached plugins, so all runners share the same plugins.
        return PeriodicalUpdateRunnerModule_PeriodicalUpdateRunner$mpos_coreFactory.periodicalUpdateRunner$mpos_core(periodicalUpdateRunnerModule, defaultProvider.get(), executorConfig, accessoryUpdateTrackerPlugin$mpos_coreProvider.get(), transactionPluginProvider.get());
      }
    }

    /**
     * Needs both a transaction and a configuration before build().
     */
    private final class TransactionComponentBuilder implements TransactionComponent.Builder {
      private DefaultTransaction transaction;

      private Configuration configuration;

      @Override
      public TransactionComponent build() {
        // Configuration is checked before the transaction, so if both are missing the error names
        // Configuration.
        Preconditions.checkBuilderRequirement(configuration, Configuration.class);
        Preconditions.checkBuilderRequirement(transaction, DefaultTransaction.class);
        // New processor and workflow modules per build mean each transaction component gets its
        // own graph.
        return new TransactionComponentImpl(new ProcessorModule(), new WorkflowModule(), transaction, configuration);
      }

      @Override
      public TransactionComponentBuilder configuration(Configuration configuration) {
        this.configuration = Preconditions.checkNotNull(configuration);
        return this;
      }

      @Override
      public TransactionComponentBuilder transaction(DefaultTransaction transaction) {
        this.transaction = Preconditions.checkNotNull(transaction);
        return this;
      }
    }

    /**
     * Per-transaction graph: charge, gift card and refund workflows are each built from a
     * transaction processor, the configuration and the transaction, and a payment workflow
     * provider picks among them. Providers here are not wrapped in DoubleCheck, so caching lies
     * with the factories and the parent's cached providers.
     */
    private final class TransactionComponentImpl implements TransactionComponent {
      private Provider<DefaultTransaction> transactionProvider;

      private Provider<Configuration> configurationProvider;

      /**
       * Asks the module for a processor on each call using the cached DefaultProvider and this
       * transaction; defaultTransactionWorkflow() calls it once per workflow.
       */
      private TransactionProcessor2 abstractTransactionProcessor() {
        return ProcessorModule_AbstractTransactionProcessorFactory.abstractTransactionProcessor(processorModule, defaultProvider.get(), transaction);
      }

      private Provider<TransactionProcessor2> abstractTransactionProcessorProvider;

      private Provider<PaymentOfflineIccChargeWorkflow> paymentOfflineIccChargeWorkflowProvider;

      private Provider<PaymentChargeRefundWorkflowFactory> paymentChargeRefundWorkflowFactoryProvider;

      private Provider<PaymentUsMagstripeChargeWorkflow> paymentUsMagstripeChargeWorkflowProvider;

      private Provider<PaymentMagstripeChargeWorkflow> paymentMagstripeChargeWorkflowProvider;

      private Provider<PaymentMotoWorkflow> paymentMotoWorkflowProvider;

      private Provider<PaymentWorkflowForCharge> paymentWorkflowForChargeProvider;

      private Provider<GiftCardTransactionWorkflow> giftCardTransactionWorkflowProvider;

      private PaymentChargeRefundWorkflow_Factory paymentChargeRefundWorkflowProvider;

      private PaymentFullEmvRefundWorkflow paymentFullEmvRefundWorkflowProvider;

      private Provider<PaymentFullEmvRefundWorkflowFactory> paymentFullEmvRefundWorkflowFactoryProvider;

      private PaymentMagstripeRefundWorkflow paymentMagstripeRefundWorkflowProvider;

      private Provider<PaymentMagstripeRefundWorkflowFactory> paymentMagstripeRefundWorkflowFactoryProvider;

      private Provider<PaymentQuickChipIccRefundWorkflow> paymentQuickChipIccRefundWorkflowProvider;

      private Provider<PaymentUsMagstripeRefundWorkflow> paymentUsMagstripeRefundWorkflowProvider;

      private Provider<PaymentWorkflowForRefund> paymentWorkflowForRefundProvider;

      private Provider<PaymentWorkflow> providePaymentWorkflowProvider;

      private final DefaultTransaction transaction;

      private final ProcessorModule processorModule;

      private final Configuration configuration;

      private final WorkflowModule workflowModule;

      /**
       * Stores the fields before initialize because abstractTransactionProcessor(),
       * defaultTransactionWorkflow() and paymentWorkflow() read them later.
       */
      private TransactionComponentImpl(ProcessorModule processorModuleParam,
          WorkflowModule workflowModuleParam, DefaultTransaction transaction,
          Configuration configuration) {
        this.workflowModule = workflowModuleParam;
        this.transaction = transaction;
        this.processorModule = processorModuleParam;
        this.configuration = configuration;
        initialize(processorModuleParam, workflowModuleParam, transaction, configuration);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final ProcessorModule processorModuleParam,
          final WorkflowModule workflowModuleParam, final DefaultTransaction transaction,
          final Configuration configuration) {
        // Wraps the configuration and transaction given to the builder so every workflow factory
        // below receives the same two objects.
        this.configurationProvider = InstanceFactory.create(configuration);
        this.transactionProvider = InstanceFactory.create(transaction);
        // Processor provider taking the DefaultProvider placeholder, which already has its
        // delegate by the time any transaction component exists.
        this.abstractTransactionProcessorProvider = ProcessorModule_AbstractTransactionProcessorFactory.create(processorModuleParam, defaultProvider, transactionProvider);
        // Offline ICC charge workflow: processor, configuration, locale, transaction, fragment
        // factory, image helper, the cached text displayer and profiler.
        this.paymentOfflineIccChargeWorkflowProvider = PaymentOfflineIccChargeWorkflowFactory.create(abstractTransactionProcessorProvider, configurationProvider, DefaultProviderModule_Companion_ProvideLocaleFactory.create(), transactionProvider, fragmentFactoryProvider, provideImageHelperProvider, providePaymentTextDisplayerProvider, provideProfilerProvider);
        // Takes the uncached displayer-common provider and a helper from a new factory rather than
        // the cached helper at the parent level.
        this.paymentChargeRefundWorkflowProvider = PaymentChargeRefundWorkflow_Factory.create(abstractTransactionProcessorProvider, configurationProvider, DefaultProviderModule_Companion_ProvideLocaleFactory.create(), transactionProvider, fragmentFactoryProvider, provideImageHelperProvider, provideProfilerProvider, paymentTextDisplayerCommonProvider, (Provider) PaymentTextDisplayerHelperFactory.create());
        // This factory is given to both the charge selector and the refund selector.
        this.paymentChargeRefundWorkflowFactoryProvider = PaymentChargeRefundWorkflowFactory_Impl.create(paymentChargeRefundWorkflowProvider);
        this.paymentUsMagstripeChargeWorkflowProvider = PaymentUsMagstripeChargeWorkflowFactory.create(abstractTransactionProcessorProvider, configurationProvider, DefaultProviderModule_Companion_ProvideLocaleFactory.create(), transactionProvider, fragmentFactoryProvider, provideImageHelperProvider, CardReaderHelperFactory.create(), provideProfilerProvider);
        this.paymentMagstripeChargeWorkflowProvider = PaymentMagstripeChargeWorkflowFactory.create(abstractTransactionProcessorProvider, configurationProvider, DefaultProviderModule_Companion_ProvideLocaleFactory.create(), transactionProvider, fragmentFactoryProvider, provideImageHelperProvider, CardReaderHelperFactory.create(), provideProfilerProvider, providePaymentTextDisplayerProvider);
        this.paymentMotoWorkflowProvider = PaymentMotoWorkflowFactory.create(abstractTransactionProcessorProvider, configurationProvider, DefaultProviderModule_Companion_ProvideLocaleFactory.create(), transactionProvider, fragmentFactoryProvider, provideProfilerProvider, providePaymentTextDisplayerProvider, providePaymentTextDisplayerHelperProvider, defaultTransactionProvider);
        // The charge selector receives providers, not workflow objects, so no charge workflow is
        // built until it calls get on one.
        this.paymentWorkflowForChargeProvider = PaymentWorkflowForChargeFactory.create(configurationProvider, transactionProvider, paymentOfflineIccChargeWorkflowProvider, paymentChargeRefundWorkflowFactoryProvider, paymentUsMagstripeChargeWorkflowProvider, paymentMagstripeChargeWorkflowProvider, paymentMotoWorkflowProvider);
        // Gift card workflow also takes the delay config from the root.
        this.giftCardTransactionWorkflowProvider = GiftCardTransactionWorkflowFactory.create(abstractTransactionProcessorProvider, configurationProvider, DefaultProviderModule_Companion_ProvideLocaleFactory.create(), transactionProvider, fragmentFactoryProvider, provideProfilerProvider, providePaymentTextDisplayerProvider, providePaymentTextDisplayerHelperProvider, provideDelayConfigProvider);
        this.paymentQuickChipIccRefundWorkflowProvider = PaymentQuickChipIccRefundWorkflowFactory.create(abstractTransactionProcessorProvider, configurationProvider, DefaultProviderModule_Companion_ProvideLocaleFactory.create(), transactionProvider, fragmentFactoryProvider, providePaymentTextDisplayerProvider, provideProfilerProvider);
        // The cached text displayer is passed in two argument positions, so both refer to one
        // instance.
        this.paymentFullEmvRefundWorkflowProvider = PaymentFullEmvRefundWorkflow.create(abstractTransactionProcessorProvider, configurationProvider, DefaultProviderModule_Companion_ProvideLocaleFactory.create(), transactionProvider, fragmentFactoryProvider, providePaymentTextDisplayerProvider, provideProfilerProvider, providePaymentTextDisplayerProvider, providePaymentTextDisplayerHelperProvider);
        // Binder wraps the full EMV refund workflow factory for the refund selector.
        this.paymentFullEmvRefundWorkflowFactoryProvider = PaymentFullEmvRefundWorkflowFactoryBinder.create(paymentFullEmvRefundWorkflowProvider);
        this.paymentUsMagstripeRefundWorkflowProvider = PaymentUsMagstripeRefundWorkflowFactory.create(abstractTransactionProcessorProvider, configurationProvider, DefaultProviderModule_Companion_ProvideLocaleFactory.create(), transactionProvider, fragmentFactoryProvider, provideProfilerProvider);
        this.paymentMagstripeRefundWorkflowProvider = PaymentMagstripeRefundWorkflow.create(abstractTransactionProcessorProvider, configurationProvider, DefaultProviderModule_Companion_ProvideLocaleFactory.create(), transactionProvider, fragmentFactoryProvider, providePaymentTextDisplayerProvider, CardReaderHelperFactory.create(), provideProfilerProvider, providePaymentTextDisplayerProvider, providePaymentTextDisplayerHelperProvider);
        this.paymentMagstripeRefundWorkflowFactoryProvider = PaymentMagstripeRefundWorkflowFactoryBinder.create(paymentMagstripeRefundWorkflowProvider);
        // Refund selector takes the four refund workflow providers plus the shared charge/refund
        // factory.
        this.paymentWorkflowForRefundProvider = PaymentWorkflowForRefundFactory.create(transactionProvider, configurationProvider, paymentQuickChipIccRefundWorkflowProvider, paymentFullEmvRefundWorkflowFactoryProvider, paymentUsMagstripeRefundWorkflowProvider, paymentMagstripeRefundWorkflowFactoryProvider, paymentChargeRefundWorkflowFactoryProvider);
        // Picks the charge, gift card or refund workflow provider using the transaction.
        this.providePaymentWorkflowProvider = WorkflowModule_ProvidePaymentWorkflowFactory.create(workflowModuleParam, paymentWorkflowForChargeProvider, giftCardTransactionWorkflowProvider, paymentWorkflowForRefundProvider, transactionProvider);
      }

      @Override
      public DefaultTransactionWorkflow defaultTransactionWorkflow() {
        // Builds a new workflow on each call with a new processor, fragment factory and image
        // helper, while handing over the payment workflow provider, so the payment workflow is
        // only built when the workflow calls get.
        return new DefaultTransactionWorkflow(abstractTransactionProcessor(), configuration, DefaultProviderModule_Companion_ProvideLocaleFactory.provideLocale(), fragmentFactory(), abstractImageHelper(), providePaymentWorkflowProvider, provideProfilerProvider.get());
      }

      @Override
      public PaymentWorkflow paymentWorkflow() {
        // Calls the module directly on each call with the same workflow providers and transaction
        // that providePaymentWorkflowProvider uses.
        return WorkflowModule_ProvidePaymentWorkflowFactory.providePaymentWorkflow(workflowModule, paymentWorkflowForChargeProvider, giftCardTransactionWorkflowProvider, paymentWorkflowForRefundProvider, transaction);
      }
    }
  }

  /**
   * Optional modules left unset are replaced with defaults in build(); only the build type must be
   * supplied. Setters reject null at once.
   */
  private static final class Builder implements SdkComponent.Builder {
    private AssetsHandlerModule assetsHandlerModule;

    private DeviceInformationModule deviceInformationModule;

    private MetricsModule metricsModule;

    private EventDispatcherModule eventDispatcherModule;

    private ProfilerModule profilerModule;

    private MockConfigurationModule mockConfigurationModule;

    private PlatformToolkitModule platformToolkitModule;

    private SdkBuildType sdkBuildType;

    @Override
    public SdkComponent build() {
      // Each missing module is replaced with a new default; a second build() on the same builder
      // reuses the modules saved by the first.
      if (assetsHandlerModule == null) {
        this.assetsHandlerModule = new AssetsHandlerModule();
      }
      if (deviceInformationModule == null) {
        this.deviceInformationModule = new DeviceInformationModule();
      }
      if (metricsModule == null) {
        this.metricsModule = new MetricsModule();
      }
      if (eventDispatcherModule == null) {
        this.eventDispatcherModule = new EventDispatcherModule();
      }
      if (profilerModule == null) {
        this.profilerModule = new ProfilerModule();
      }
      if (mockConfigurationModule == null) {
        this.mockConfigurationModule = new MockConfigurationModule();
      }
      if (platformToolkitModule == null) {
        this.platformToolkitModule = new PlatformToolkitModule();
      }
      // The only required value; without it build() fails with an IllegalStateException naming
      // SdkBuildType.
      Preconditions.checkBuilderRequirement(sdkBuildType, SdkBuildType.class);
      // The HTTP, core component, external logs and periodical plugin modules are always new
      // defaults, since this builder has no setters for them.
      return new DaggerSdkComponent(mockConfigurationModule, metricsModule, profilerModule, platformToolkitModule, deviceInformationModule, assetsHandlerModule, new HttpServiceWrapperModule(), eventDispatcherModule, new CoreComponentModule(), new ExternalLogsUploaderModule(), new PeriodicalUpdatePluginModule(), sdkBuildType);
    }

    @Override
    public Builder assetsHandlerModule(AssetsHandlerModule assetsHandlerModule) {
      // Null is rejected here with a NullPointerException instead of falling back to a default in
      // build().
      this.assetsHandlerModule = Preconditions.checkNotNull(assetsHandlerModule);
      return this;
    }

    @Override
    public Builder deviceInformationModule(DeviceInformationModule deviceInformationModule) {
      this.deviceInformationModule = Preconditions.checkNotNull(deviceInformationModule);
      return this;
    }

    @Override
    public Builder metricsModule(MetricsModule metricsModule) {
      this.metricsModule = Preconditions.checkNotNull(metricsModule);
      return this;
    }

    @Override
    public Builder eventDispatcherModule(EventDispatcherModule eventDispatcherModule) {
      this.eventDispatcherModule = Preconditions.checkNotNull(eventDispatcherModule);
      return this;
    }

    @Override
    public Builder profilerModule(ProfilerModule profilerModule) {
      this.profilerModule = Preconditions.checkNotNull(profilerModule);
      return this;
    }

    @Override
    public Builder mockConfigurationModule(MockConfigurationModule mockConfigurationModule) {
      this.mockConfigurationModule = Preconditions.checkNotNull(mockConfigurationModule);
      return this;
    }

    @Override
    public Builder platformToolkitModule(PlatformToolkitModule platformToolkitModule) {
      this.platformToolkitModule = Preconditions.checkNotNull(platformToolkitModule);
      return this;
    }

    @Override
    public Builder sdkBuildType(SdkBuildType sdkBuildType) {
      // Required in build(); stored as given and served by sdkBuildTypeProvider.
      this.sdkBuildType = Preconditions.checkNotNull(sdkBuildType);
      return this;
    }
  }
}
