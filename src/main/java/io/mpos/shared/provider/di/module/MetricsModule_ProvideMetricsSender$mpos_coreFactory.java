/*
 * Supplies a MetricsSenderBoundary that the module builds from a Feature typed on
 * MetricsFeatureInput and MetricsFeatureRequest. That Feature type is what
 * MetricsModule_ProvideMetricsSenderFeature$mpos_coreFactory produces. This makes the factory the
 * last step of the metrics chain in this document: the scheduler and backend gateways feed the
 * Feature, and the Feature feeds the sender.
 */
package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.core.common.obfuscated.MetricsFeatureInput;
import io.mpos.core.common.obfuscated.MetricsFeatureRequest;
import io.mpos.feature.Feature;
import io.mpos.shared.metrics.MetricsSenderBoundary;

import javax.inject.Provider;

public final class MetricsModule_ProvideMetricsSender$mpos_coreFactory implements Factory<MetricsSenderBoundary> {
  private final MetricsModule module;

  private final Provider<Feature<MetricsFeatureInput, MetricsFeatureRequest>> featureProvider;

  public MetricsModule_ProvideMetricsSender$mpos_coreFactory(MetricsModule module,
      Provider<Feature<MetricsFeatureInput, MetricsFeatureRequest>> featureProvider) {
    this.module = module;
    this.featureProvider = featureProvider;
  }

  @Override
  public MetricsSenderBoundary get() {
    return provideMetricsSender$mpos_core(module, featureProvider.get());
  }

  public static MetricsModule_ProvideMetricsSender$mpos_coreFactory create(MetricsModule module,
      Provider<Feature<MetricsFeatureInput, MetricsFeatureRequest>> metricsFeatureProvider) {
    return new MetricsModule_ProvideMetricsSender$mpos_coreFactory(module, metricsFeatureProvider);
  }

  public static MetricsSenderBoundary provideMetricsSender$mpos_core(MetricsModule instance,
      Feature<MetricsFeatureInput, MetricsFeatureRequest> metricsFeatureProvider) {
    // A null result from the module method is rejected with NullPointerException, so callers of
    // get() never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideMetricsSender$mpos_core(metricsFeatureProvider));
  }
}
