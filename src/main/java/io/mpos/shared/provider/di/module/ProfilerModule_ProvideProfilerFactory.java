/*
 * Supplies Profiler instances to Dagger through ProfilerModule.provideProfiler; get() and the
 * static provideProfiler take the same path.
 */
package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.shared.helper.Profiler;

/**
 * Factory for the Profiler.
 */
public final class ProfilerModule_ProvideProfilerFactory implements Factory<Profiler> {
  private final ProfilerModule module;

  public ProfilerModule_ProvideProfilerFactory(ProfilerModule module) {
    this.module = module;
  }

  @Override
  public Profiler get() {
    return provideProfiler(module);
  }

  public static ProfilerModule_ProvideProfilerFactory create(ProfilerModule module) {
    return new ProfilerModule_ProvideProfilerFactory(module);
  }

  public static Profiler provideProfiler(ProfilerModule instance) {
    // Throws NullPointerException if the module returns null; nothing is cached here, so each call
    // reaches the module again.
    return Preconditions.checkNotNullFromProvides(instance.provideProfiler());
  }
}
