/*
 * Creates a FragmentFactory on each get, taking the profiler from its provider at that moment.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.Factory;

import io.mpos.shared.helper.Profiler;

import javax.inject.Provider;

/**
 * Dagger factory for FragmentFactory.
 */
public final class FragmentFactoryBinder implements Factory<FragmentFactory> {
  private final Provider<Profiler> profilerProvider;

  public FragmentFactoryBinder(Provider<Profiler> profilerProvider) {
    this.profilerProvider = profilerProvider;
  }

  @Override
  public FragmentFactory get() {
    // Nothing is cached: two calls give two factories, each holding whatever the provider returned
    // then.
    return new FragmentFactory(profilerProvider.get());
  }

  public static FragmentFactoryBinder create(Provider<Profiler> profilerProvider) {
    return new FragmentFactoryBinder(profilerProvider);
  }
}
