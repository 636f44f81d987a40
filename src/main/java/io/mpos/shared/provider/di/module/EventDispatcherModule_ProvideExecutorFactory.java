/*
 * Supplies an ExecutorService from the stored EventDispatcherModule's provideExecutor(); the
 * dispatcher factory calls the same module type.
 */
package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

/**
 * Factory for the event dispatcher executor; each get() makes a new one.
 */
public final class EventDispatcherModule_ProvideExecutorFactory implements Factory<ExecutorService> {
  private final EventDispatcherModule module;

  public EventDispatcherModule_ProvideExecutorFactory(EventDispatcherModule module) {
    this.module = module;
  }

  @Override
  public ExecutorService get() {
    return provideExecutor(module);
  }

  public static EventDispatcherModule_ProvideExecutorFactory create(EventDispatcherModule module) {
    return new EventDispatcherModule_ProvideExecutorFactory(module);
  }

  public static ExecutorService provideExecutor(EventDispatcherModule instance) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so this
    // path never yields a null executor.
    return Preconditions.checkNotNullFromProvides(instance.provideExecutor());
  }
}
