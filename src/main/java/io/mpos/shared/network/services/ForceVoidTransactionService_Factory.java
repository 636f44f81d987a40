/*
 * Builds force-void services from options passed in at call time, plus device information and an
 * HTTP wrapper drawn from injected providers. get reads both providers on every call, so each
 * service receives whatever those providers yield at that moment.
 */
package io.mpos.shared.network.services;

import io.mpos.core.common.obfuscated.HttpServiceWrapper;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.ProviderOptions;

import javax.inject.Provider;

/**
 * Not a Dagger Factory, because get needs the provider options at runtime.
 */
public final class ForceVoidTransactionService_Factory {
  private final Provider<DeviceInformation> deviceInformationProvider;

  private final Provider<HttpServiceWrapper> httpServiceWrapperProvider;

  public ForceVoidTransactionService_Factory(Provider<DeviceInformation> deviceInformationProvider,
      Provider<HttpServiceWrapper> httpServiceWrapperProvider) {
    this.deviceInformationProvider = deviceInformationProvider;
    this.httpServiceWrapperProvider = httpServiceWrapperProvider;
  }

  public ForceVoidTransactionService get(ProviderOptions providerOptions) {
    return newInstance(providerOptions, deviceInformationProvider.get(), httpServiceWrapperProvider.get());
  }

  public static ForceVoidTransactionService_Factory create(
      Provider<DeviceInformation> deviceInformationProvider,
      Provider<HttpServiceWrapper> httpServiceWrapperProvider) {
    // Static creation mirrors the constructor: it only stores the providers and calls neither of
    // them.
    return new ForceVoidTransactionService_Factory(deviceInformationProvider, httpServiceWrapperProvider);
  }

  public static ForceVoidTransactionService newInstance(ProviderOptions providerOptions,
      DeviceInformation deviceInformation, HttpServiceWrapper httpServiceWrapper) {
    // newInstance is static and bypasses the providers, so all three dependencies can be passed in
    // directly.
    return new ForceVoidTransactionService(providerOptions, deviceInformation, httpServiceWrapper);
  }
}
