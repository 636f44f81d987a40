/*
 * Creates DefaultProvider instances from twelve dependencies that are held as providers. The
 * constructor and create() only store the providers, and nothing is resolved until get() runs.
 * get() pulls one value from each provider and hands them to newInstance, which calls the
 * DefaultProvider constructor. newInstance is also the way to build a DefaultProvider from values
 * already in hand, without providers. The twelve arguments keep the same order in the constructor,
 * create(), get() and newInstance, and that order must match the DefaultProvider constructor.
 */
package io.mpos.shared.provider;

import dagger.internal.Factory;

import io.mpos.core.common.obfuscated.HttpServiceWrapper;
import io.mpos.core.common.obfuscated.WorkflowFactory;
import io.mpos.featuretoggles.FeatureToggleManager;
import io.mpos.mock.MockConfiguration;
import io.mpos.mock.MockDelay;
import io.mpos.platform.PlatformToolkit;
import io.mpos.provider.ProviderOptions;
import io.mpos.shared.config.DelayConfig;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.metrics.MetricsSenderBoundary;
import io.mpos.shared.provider.di.component.TransactionComponent;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class DefaultProvider_Factory implements Factory<DefaultProvider> {
  /**
   * Each field holds a provider rather than a value, so a dependency is obtained only when get()
   * runs, and it is obtained again on each later get() call.
   */
  private final Provider<MockConfiguration> mockConfigurationProvider;

  private final Provider<MockDelay> mockDelayProvider;

  private final Provider<DelayConfig> delayConfigProvider;

  private final Provider<PlatformToolkit> platformToolkitProvider;

  private final Provider<ProviderOptions> providerOptionsProvider;

  private final Provider<Profiler> profilerProvider;

  private final Provider<Executor> backgroundWorkExecutorProvider;

  private final Provider<HttpServiceWrapper> httpServiceWrapperProvider;

  private final Provider<FeatureToggleManager> featureToggleManagerProvider;

  private final Provider<TransactionComponent.Builder> transactionComponentBuilderProvider;

  private final Provider<WorkflowFactory> workflowFactoryProvider;

  private final Provider<MetricsSenderBoundary> metricsSenderBoundaryProvider;

  /**
   * All twelve provider types differ, and generic types are not interchangeable, so putting two
   * provider arguments out of order fails to compile.
   */
  public DefaultProvider_Factory(Provider<MockConfiguration> mockConfigurationProvider,
      Provider<MockDelay> mockDelayProvider, Provider<DelayConfig> delayConfigProvider,
      Provider<PlatformToolkit> platformToolkitProvider,
      Provider<ProviderOptions> providerOptionsProvider, Provider<Profiler> profilerProvider,
      Provider<Executor> backgroundWorkExecutorProvider,
      Provider<HttpServiceWrapper> httpServiceWrapperProvider,
      Provider<FeatureToggleManager> featureToggleManagerProvider,
      Provider<TransactionComponent.Builder> transactionComponentBuilderProvider,
      Provider<WorkflowFactory> workflowFactoryProvider,
      Provider<MetricsSenderBoundary> metricsSenderBoundaryProvider) {
    // The providers are not checked for null; a null one fails only when get() dereferences it.
    this.mockConfigurationProvider = mockConfigurationProvider;
    this.mockDelayProvider = mockDelayProvider;
    this.delayConfigProvider = delayConfigProvider;
    this.platformToolkitProvider = platformToolkitProvider;
    this.providerOptionsProvider = providerOptionsProvider;
    this.profilerProvider = profilerProvider;
    this.backgroundWorkExecutorProvider = backgroundWorkExecutorProvider;
    this.httpServiceWrapperProvider = httpServiceWrapperProvider;
    this.featureToggleManagerProvider = featureToggleManagerProvider;
    this.transactionComponentBuilderProvider = transactionComponentBuilderProvider;
    this.workflowFactoryProvider = workflowFactoryProvider;
    this.metricsSenderBoundaryProvider = metricsSenderBoundaryProvider;
  }

  @Override
  public DefaultProvider get() {
    // Java evaluates the arguments left to right, so the providers are resolved in declared order.
    // If one throws, the later ones are not called and no DefaultProvider is created.
    return newInstance(mockConfigurationProvider.get(), mockDelayProvider.get(), delayConfigProvider.get(), platformToolkitProvider.get(), providerOptionsProvider.get(), profilerProvider.get(), backgroundWorkExecutorProvider.get(), httpServiceWrapperProvider.get(), featureToggleManagerProvider.get(), transactionComponentBuilderProvider.get(), workflowFactoryProvider.get(), metricsSenderBoundaryProvider.get());
  }

  /**
   * Static counterpart of the constructor with the same argument order; it does nothing beyond the
   * new call.
   */
  public static DefaultProvider_Factory create(
      Provider<MockConfiguration> mockConfigurationProvider,
      Provider<MockDelay> mockDelayProvider, Provider<DelayConfig> delayConfigProvider,
      Provider<PlatformToolkit> platformToolkitProvider,
      Provider<ProviderOptions> providerOptionsProvider, Provider<Profiler> profilerProvider,
      Provider<Executor> backgroundWorkExecutorProvider,
      Provider<HttpServiceWrapper> httpServiceWrapperProvider,
      Provider<FeatureToggleManager> featureToggleManagerProvider,
      Provider<TransactionComponent.Builder> transactionComponentBuilderProvider,
      Provider<WorkflowFactory> workflowFactoryProvider,
      Provider<MetricsSenderBoundary> metricsSenderBoundaryProvider) {
    return new DefaultProvider_Factory(mockConfigurationProvider, mockDelayProvider, delayConfigProvider, platformToolkitProvider, providerOptionsProvider, profilerProvider, backgroundWorkExecutorProvider, httpServiceWrapperProvider, featureToggleManagerProvider, transactionComponentBuilderProvider, workflowFactoryProvider, metricsSenderBoundaryProvider);
  }

  /**
   * Unlike the module factories in this package, the result gets no null check, because a
   * constructor call cannot produce null. Null arguments are passed on unchanged to
   * DefaultProvider.
   */
  public static DefaultProvider newInstance(MockConfiguration mockConfiguration,
      MockDelay mockDelay, DelayConfig delayConfig, PlatformToolkit platformToolkit,
      ProviderOptions providerOptions, Profiler profiler, Executor backgroundWorkExecutor,
      HttpServiceWrapper httpServiceWrapper, FeatureToggleManager featureToggleManager,
      TransactionComponent.Builder transactionComponentBuilder, WorkflowFactory workflowFactory,
      MetricsSenderBoundary metricsSenderBoundary) {
    return new DefaultProvider(mockConfiguration, mockDelay, delayConfig, platformToolkit, providerOptions, profiler, backgroundWorkExecutor, httpServiceWrapper, featureToggleManager, transactionComponentBuilder, workflowFactory, metricsSenderBoundary);
  }
}
