/*
 * Each get builds a new SydatraBackendApi. The device information and scheduler are fetched at
 * that moment, and each API gets a fresh default ServiceConfig. No instance is cached here, so
 * whether APIs share dependencies depends on how the three providers are bound.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.Factory;
import io.mpos.platform.DeviceInformation;
import java.util.concurrent.Executor;
import javax.inject.Provider;

/** Dagger factory for SydatraBackendApi; the HTTP wrapper is read only when a call is made. */
public final class SydatraBackendApiFactory implements Factory<SydatraBackendApi> {
  private final Provider<HttpServiceWrapper> httpServiceWrapperProvider;

  private final Provider<DeviceInformation> deviceInformationProvider;

  private final Provider<Executor> schedulerProvider;

  public SydatraBackendApiFactory(Provider<HttpServiceWrapper> httpServiceWrapperProvider,
      Provider<DeviceInformation> deviceInformationProvider, Provider<Executor> schedulerProvider) {
    this.httpServiceWrapperProvider = httpServiceWrapperProvider;
    this.deviceInformationProvider = deviceInformationProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SydatraBackendApi get() {
    // The HTTP wrapper provider goes in unresolved, while the other two providers are resolved
    // now.
    return new SydatraBackendApi(httpServiceWrapperProvider, deviceInformationProvider.get(), schedulerProvider.get(), new ServiceConfig());
  }

  /**
   * Same result as calling the constructor with the three providers; none of them is resolved
   * here.
   */
  public static SydatraBackendApiFactory create(Provider<HttpServiceWrapper> httpServiceWrapperProvider,
      Provider<DeviceInformation> deviceInformationProvider, Provider<Executor> schedulerProvider) {
    return new SydatraBackendApiFactory(httpServiceWrapperProvider, deviceInformationProvider, schedulerProvider);
  }
}
