/*
 * Supplies a BuildWrapper to Dagger by calling provideBuildWrapper on the DeviceInfoModule
 * singleton, and create always hands out one shared, stateless factory.
 */
package com.stripe.core.device.dagger;

import com.stripe.core.device.BuildWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceInfoModule_ProvideBuildWrapperFactory implements Factory<BuildWrapper> {
  @Override
  public BuildWrapper get() {
    return provideBuildWrapper();
  }

  public static DeviceInfoModule_ProvideBuildWrapperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BuildWrapper provideBuildWrapper() {
    // A null result from the module method makes Dagger's check throw, so consumers never receive
    // null.
    return Preconditions.checkNotNullFromProvides(DeviceInfoModule.INSTANCE.provideBuildWrapper());
  }

  /**
   * The holder class creates the single factory lazily, and JVM class initialization makes that
   * happen only once.
   */
  private static final class InstanceHolder {
    private static final DeviceInfoModule_ProvideBuildWrapperFactory INSTANCE = new DeviceInfoModule_ProvideBuildWrapperFactory();
  }
}
