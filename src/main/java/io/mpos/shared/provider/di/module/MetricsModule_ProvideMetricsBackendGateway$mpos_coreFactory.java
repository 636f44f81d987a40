/*
 * Produces a MetricsBackendGateway by giving the module's provideMetricsBackendGateway$mpos_core
 * method an SdkBackendApi and a CoreComponent. The CoreComponent factory in this document itself
 * takes an SdkBackendApi provider. If coreComponentProvider is that factory, one get() here
 * reaches the backend API provider twice: once directly and once while building the CoreComponent.
 */
package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.backend.api.SdkBackendApi;
import io.mpos.component.CoreComponent;
import io.mpos.core.common.obfuscated.MetricsBackendGateway;

import javax.inject.Provider;

public final class MetricsModule_ProvideMetricsBackendGateway$mpos_coreFactory implements Factory<MetricsBackendGateway> {
  private final MetricsModule module;

  private final Provider<SdkBackendApi> sdkBackendApiProvider;

  private final Provider<CoreComponent> coreComponentProvider;

  public MetricsModule_ProvideMetricsBackendGateway$mpos_coreFactory(MetricsModule module,
      Provider<SdkBackendApi> sdkBackendApiProvider,
      Provider<CoreComponent> coreComponentProvider) {
    this.module = module;
    this.sdkBackendApiProvider = sdkBackendApiProvider;
    this.coreComponentProvider = coreComponentProvider;
  }

  @Override
  public MetricsBackendGateway get() {
    // The SdkBackendApi is resolved before the CoreComponent, following Java's left-to-right
    // argument order.
    return provideMetricsBackendGateway$mpos_core(module, sdkBackendApiProvider.get(), coreComponentProvider.get());
  }

  public static MetricsModule_ProvideMetricsBackendGateway$mpos_coreFactory create(
      MetricsModule module, Provider<SdkBackendApi> sdkBackendApiProvider,
      Provider<CoreComponent> coreComponentProvider) {
    return new MetricsModule_ProvideMetricsBackendGateway$mpos_coreFactory(module, sdkBackendApiProvider, coreComponentProvider);
  }

  public static MetricsBackendGateway provideMetricsBackendGateway$mpos_core(MetricsModule instance,
      SdkBackendApi sdkBackendApi, CoreComponent coreComponent) {
    // A null gateway from the module raises NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideMetricsBackendGateway$mpos_core(sdkBackendApi, coreComponent));
  }
}
