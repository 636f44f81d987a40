/*
 * Supplies DeviceInformation by calling deviceInformation() on the stored DeviceInformationModule.
 * That module instance is fixed at construction and is the only input.
 */
package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.platform.DeviceInformation;

/**
 * Factory for the platform DeviceInformation of the module.
 */
public final class DeviceInformationModule_DeviceInformationFactory implements Factory<DeviceInformation> {
  private final DeviceInformationModule module;

  public DeviceInformationModule_DeviceInformationFactory(DeviceInformationModule module) {
    this.module = module;
  }

  @Override
  public DeviceInformation get() {
    return deviceInformation(module);
  }

  public static DeviceInformationModule_DeviceInformationFactory create(DeviceInformationModule module) {
    return new DeviceInformationModule_DeviceInformationFactory(module);
  }

  public static DeviceInformation deviceInformation(DeviceInformationModule instance) {
    // The module's result passes through checkNotNullFromProvides, so a null DeviceInformation
    // throws NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.deviceInformation());
  }
}
