/*
 * Creates an ExternalLogsUploader from a DeviceInformation and an HttpServiceWrapper by delegating
 * to the module's externalLogsUploader method. get() resolves both providers and then calls the
 * static method, which also serves callers that already hold the two values. Nothing is cached
 * here, so each get() yields whatever the module method returns for freshly resolved provider
 * values.
 */
package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.core.common.obfuscated.HttpServiceWrapper;
import io.mpos.externallogger.ExternalLogsUploader;
import io.mpos.platform.DeviceInformation;

import javax.inject.Provider;

public final class ExternalLogsUploaderModule_ExternalLogsUploaderFactory implements Factory<ExternalLogsUploader> {
  private final ExternalLogsUploaderModule module;

  private final Provider<DeviceInformation> deviceInformationProvider;

  private final Provider<HttpServiceWrapper> httpServiceWrapperProvider;

  public ExternalLogsUploaderModule_ExternalLogsUploaderFactory(
      ExternalLogsUploaderModule module, Provider<DeviceInformation> deviceInformationProvider,
      Provider<HttpServiceWrapper> httpServiceWrapperProvider) {
    this.module = module;
    this.deviceInformationProvider = deviceInformationProvider;
    this.httpServiceWrapperProvider = httpServiceWrapperProvider;
  }

  @Override
  public ExternalLogsUploader get() {
    // Java evaluates arguments left to right, so the device information provider is always asked
    // before the HTTP wrapper provider.
    return externalLogsUploader(module, deviceInformationProvider.get(), httpServiceWrapperProvider.get());
  }

  public static ExternalLogsUploaderModule_ExternalLogsUploaderFactory create(
      ExternalLogsUploaderModule module, Provider<DeviceInformation> deviceInformationProvider,
      Provider<HttpServiceWrapper> httpServiceWrapperProvider) {
    return new ExternalLogsUploaderModule_ExternalLogsUploaderFactory(module, deviceInformationProvider, httpServiceWrapperProvider);
  }

  public static ExternalLogsUploader externalLogsUploader(
      ExternalLogsUploaderModule instance, DeviceInformation deviceInformation,
      HttpServiceWrapper httpServiceWrapper) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.externalLogsUploader(deviceInformation, httpServiceWrapper));
  }
}
