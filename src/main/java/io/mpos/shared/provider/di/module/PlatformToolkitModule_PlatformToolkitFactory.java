/*
 * Supplies the PlatformToolkit by gathering eight dependencies and passing them, together with the
 * module, to platformToolkit(). The constructor and create() only store the module and eight
 * Providers. get() resolves every Provider in parameter order: mock configuration, mock delay,
 * delay config, device information, assets loader, event dispatcher, profiler and SDK build type.
 * The static method then calls the module and rejects a null result, and generated code may call
 * it directly with instances it already holds.
 */
package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.mock.MockConfiguration;
import io.mpos.mock.MockDelay;
import io.mpos.platform.AssetsLoader;
import io.mpos.platform.DeviceInformation;
import io.mpos.platform.EventDispatcher;
import io.mpos.platform.PlatformToolkit;
import io.mpos.shared.config.DelayConfig;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.helper.SdkBuildType;

import javax.inject.Provider;

/**
 * Factory for the PlatformToolkit the platform module builds from the shared singletons.
 */
public final class PlatformToolkitModule_PlatformToolkitFactory implements Factory<PlatformToolkit> {
  private final PlatformToolkitModule module;

  /**
   * Each dependency is held as a Provider, so it is resolved only when get() runs, not when the
   * factory is created.
   */
  private final Provider<MockConfiguration> mockConfigurationProvider;

  private final Provider<MockDelay> mockDelayProvider;

  /**
   * DelayConfig arrives here directly and is also an input of the MockDelay factory. Whether the
   * two are one object depends on how DelayConfig is bound.
   */
  private final Provider<DelayConfig> delayConfigProvider;

  private final Provider<DeviceInformation> deviceInformationProvider;

  private final Provider<AssetsLoader> assetsLoaderProvider;

  private final Provider<EventDispatcher> eventDispatcherProvider;

  private final Provider<Profiler> profilerProvider;

  private final Provider<SdkBuildType> sdkBuildTypeProvider;

  public PlatformToolkitModule_PlatformToolkitFactory(PlatformToolkitModule module, Provider<MockConfiguration> mockConfigurationProvider, Provider<MockDelay> mockDelayProvider, Provider<DelayConfig> delayConfigProvider, Provider<DeviceInformation> deviceInformationProvider, Provider<AssetsLoader> assetsLoaderProvider, Provider<EventDispatcher> eventDispatcherProvider, Provider<Profiler> profilerProvider, Provider<SdkBuildType> sdkBuildTypeProvider) {
    this.module = module;
    this.mockConfigurationProvider = mockConfigurationProvider;
    this.mockDelayProvider = mockDelayProvider;
    this.delayConfigProvider = delayConfigProvider;
    this.deviceInformationProvider = deviceInformationProvider;
    this.assetsLoaderProvider = assetsLoaderProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
    this.profilerProvider = profilerProvider;
    this.sdkBuildTypeProvider = sdkBuildTypeProvider;
  }

  @Override
  public PlatformToolkit get() {
    // Java evaluates these arguments left to right, so if one Provider throws, the ones after it
    // are not resolved and the module is never called.
    return platformToolkit(module, mockConfigurationProvider.get(), mockDelayProvider.get(), delayConfigProvider.get(), deviceInformationProvider.get(), assetsLoaderProvider.get(), eventDispatcherProvider.get(), profilerProvider.get(), sdkBuildTypeProvider.get());
  }

  public static PlatformToolkitModule_PlatformToolkitFactory create(PlatformToolkitModule module, Provider<MockConfiguration> mockConfigurationProvider, Provider<MockDelay> mockDelayProvider, Provider<DelayConfig> delayConfigProvider, Provider<DeviceInformation> deviceInformationProvider, Provider<AssetsLoader> assetsLoaderProvider, Provider<EventDispatcher> eventDispatcherProvider, Provider<Profiler> profilerProvider, Provider<SdkBuildType> sdkBuildTypeProvider) {
    return new PlatformToolkitModule_PlatformToolkitFactory(module, mockConfigurationProvider, mockDelayProvider, delayConfigProvider, deviceInformationProvider, assetsLoaderProvider, eventDispatcherProvider, profilerProvider, sdkBuildTypeProvider);
  }

  public static PlatformToolkit platformToolkit(PlatformToolkitModule instance, MockConfiguration mockConfiguration, MockDelay mockDelay, DelayConfig delayConfig, DeviceInformation deviceInformation, AssetsLoader assetsLoader, EventDispatcher eventDispatcher, Profiler profiler, SdkBuildType sdkBuildType) {
    // The nine parameters all have different types, so a reordered argument list would not
    // compile. A null toolkit throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.platformToolkit(mockConfiguration, mockDelay, delayConfig, deviceInformation, assetsLoader, eventDispatcher, profiler, sdkBuildType));
  }
}
