/*
 * Supplies DelayConfig from the stored MockConfigurationModule. DelayConfig is an input of the
 * MockDelay factory and is also passed directly to the PlatformToolkit factory.
 */
package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.shared.config.DelayConfig;

/**
 * Factory for the DelayConfig.
 */
public final class MockConfigurationModule_ProvideDelayConfigFactory implements Factory<DelayConfig> {
  private final MockConfigurationModule module;

  public MockConfigurationModule_ProvideDelayConfigFactory(MockConfigurationModule module) {
    this.module = module;
  }

  @Override
  public DelayConfig get() {
    return provideDelayConfig(module);
  }

  public static MockConfigurationModule_ProvideDelayConfigFactory create(MockConfigurationModule module) {
    return new MockConfigurationModule_ProvideDelayConfigFactory(module);
  }

  public static DelayConfig provideDelayConfig(MockConfigurationModule instance) {
    // checkNotNullFromProvides turns a null config into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDelayConfig());
  }
}
