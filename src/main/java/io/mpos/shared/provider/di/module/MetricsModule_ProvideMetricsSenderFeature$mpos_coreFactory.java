/*
 * Assembles a Feature over MetricsFeatureInput and MetricsFeatureRequest from a
 * MetricsSchedulerGateway and a MetricsBackendGateway, leaving construction to the module. get()
 * resolves the scheduler gateway first and the backend gateway second, then passes both to the
 * static method, which can also be called directly with the values in hand. Other factories in
 * this document produce both gateway types. The scheduler gateway needs only the module, while the
 * backend gateway needs an SdkBackendApi and a CoreComponent, so building this Feature can pull in
 * the whole backend chain.
 */
package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.core.common.obfuscated.MetricsBackendGateway;
import io.mpos.core.common.obfuscated.MetricsFeatureInput;
import io.mpos.core.common.obfuscated.MetricsFeatureRequest;
import io.mpos.core.common.obfuscated.MetricsSchedulerGateway;
import io.mpos.feature.Feature;

import javax.inject.Provider;

public final class MetricsModule_ProvideMetricsSenderFeature$mpos_coreFactory implements Factory<Feature<MetricsFeatureInput, MetricsFeatureRequest>> {
  private final MetricsModule module;

  private final Provider<MetricsSchedulerGateway> schedulerGatewayProvider;

  private final Provider<MetricsBackendGateway> backendGatewayProvider;

  public MetricsModule_ProvideMetricsSenderFeature$mpos_coreFactory(MetricsModule module,
      Provider<MetricsSchedulerGateway> schedulerGatewayProvider,
      Provider<MetricsBackendGateway> backendGatewayProvider) {
    this.module = module;
    this.schedulerGatewayProvider = schedulerGatewayProvider;
    this.backendGatewayProvider = backendGatewayProvider;
  }

  @Override
  public Feature<MetricsFeatureInput, MetricsFeatureRequest> get() {
    return provideMetricsSenderFeature$mpos_core(module, schedulerGatewayProvider.get(), backendGatewayProvider.get());
  }

  public static MetricsModule_ProvideMetricsSenderFeature$mpos_coreFactory create(
      MetricsModule module, Provider<MetricsSchedulerGateway> schedulerGatewayProvider,
      Provider<MetricsBackendGateway> backendGatewayProvider) {
    return new MetricsModule_ProvideMetricsSenderFeature$mpos_coreFactory(module, schedulerGatewayProvider, backendGatewayProvider);
  }

  public static Feature<MetricsFeatureInput, MetricsFeatureRequest> provideMetricsSenderFeature$mpos_core(
      MetricsModule instance, MetricsSchedulerGateway schedulerGateway,
      MetricsBackendGateway backendGateway) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideMetricsSenderFeature$mpos_core(schedulerGateway, backendGateway));
  }
}
