/*
 * Supplies a MockDelay built by the module from Breakpoints and DelayConfig. get() resolves
 * Breakpoints first and DelayConfig second, then calls provideMockDelay with both. The static
 * method also lets generated code pass instances it already has.
 */
package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.mock.Breakpoints;
import io.mpos.mock.MockDelay;
import io.mpos.shared.config.DelayConfig;

import javax.inject.Provider;

/**
 * Factory for the MockDelay over the given breakpoints and delay config.
 */
public final class MockConfigurationModule_ProvideMockDelayFactory implements Factory<MockDelay> {
  private final MockConfigurationModule module;

  /**
   * Both inputs are Providers, so neither is resolved until get(). If resolving Breakpoints fails,
   * the call stops before DelayConfig is touched, because Java evaluates arguments left to right.
   */
  private final Provider<Breakpoints> breakpointsProvider;

  private final Provider<DelayConfig> delayConfigProvider;

  public MockConfigurationModule_ProvideMockDelayFactory(MockConfigurationModule module, Provider<Breakpoints> breakpointsProvider, Provider<DelayConfig> delayConfigProvider) {
    this.module = module;
    this.breakpointsProvider = breakpointsProvider;
    this.delayConfigProvider = delayConfigProvider;
  }

  @Override
  public MockDelay get() {
    return provideMockDelay(module, breakpointsProvider.get(), delayConfigProvider.get());
  }

  public static MockConfigurationModule_ProvideMockDelayFactory create(MockConfigurationModule module, Provider<Breakpoints> breakpointsProvider, Provider<DelayConfig> delayConfigProvider) {
    return new MockConfigurationModule_ProvideMockDelayFactory(module, breakpointsProvider, delayConfigProvider);
  }

  public static MockDelay provideMockDelay(MockConfigurationModule instance, Breakpoints breakpoints, DelayConfig delayConfig) {
    // The delay the module returns must be non-null, or a NullPointerException is thrown.
    return Preconditions.checkNotNullFromProvides(instance.provideMockDelay(breakpoints, delayConfig));
  }
}
