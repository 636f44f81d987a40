/*
 * Supplies Breakpoints by calling provideBreakPoints() on the stored MockConfigurationModule.
 * Breakpoints is also an input of the MockDelay factory.
 */
package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.mock.Breakpoints;

/**
 * Factory for the mock Breakpoints.
 */
public final class MockConfigurationModule_ProvideBreakPointsFactory implements Factory<Breakpoints> {
  private final MockConfigurationModule module;

  public MockConfigurationModule_ProvideBreakPointsFactory(MockConfigurationModule module) {
    this.module = module;
  }

  @Override
  public Breakpoints get() {
    return provideBreakPoints(module);
  }

  public static MockConfigurationModule_ProvideBreakPointsFactory create(MockConfigurationModule module) {
    return new MockConfigurationModule_ProvideBreakPointsFactory(module);
  }

  public static Breakpoints provideBreakPoints(MockConfigurationModule instance) {
    // A null result throws NullPointerException before it can reach MockDelay or any other
    // consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideBreakPoints());
  }
}
