/*
 * Supplies an Executor from the stored ExecutorsModule. The bound type is Executor, so injection
 * points that ask for ExecutorService do not receive this value.
 */
package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

/**
 * Factory for the provider's background Executor.
 */
public final class ExecutorsModule_ProvideExecutorServiceFactory implements Factory<Executor> {
  private final ExecutorsModule module;

  public ExecutorsModule_ProvideExecutorServiceFactory(ExecutorsModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    return provideExecutorService(module);
  }

  public static ExecutorsModule_ProvideExecutorServiceFactory create(ExecutorsModule module) {
    return new ExecutorsModule_ProvideExecutorServiceFactory(module);
  }

  public static Executor provideExecutorService(ExecutorsModule instance) {
    // A null from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideExecutorService());
  }
}
