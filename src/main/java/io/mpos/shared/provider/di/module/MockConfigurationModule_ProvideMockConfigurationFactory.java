/*
 * Supplies MockConfiguration from the stored MockConfigurationModule. The PlatformToolkit factory
 * takes a MockConfiguration as its first dependency.
 */
package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.mock.MockConfiguration;

/**
 * Factory for the MockConfiguration.
 */
public final class MockConfigurationModule_ProvideMockConfigurationFactory implements Factory<MockConfiguration> {
  private final MockConfigurationModule module;

  public MockConfigurationModule_ProvideMockConfigurationFactory(MockConfigurationModule module) {
    this.module = module;
  }

  @Override
  public MockConfiguration get() {
    return provideMockConfiguration(module);
  }

  public static MockConfigurationModule_ProvideMockConfigurationFactory create(MockConfigurationModule module) {
    return new MockConfigurationModule_ProvideMockConfigurationFactory(module);
  }

  public static MockConfiguration provideMockConfiguration(MockConfigurationModule instance) {
    // Every call goes to the module again, because this factory holds no MockConfiguration of its
    // own. A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMockConfiguration());
  }
}
