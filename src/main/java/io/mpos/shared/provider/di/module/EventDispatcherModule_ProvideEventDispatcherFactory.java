/*
 * Supplies the EventDispatcher. get() first resolves an ExecutorService from its Provider, then
 * passes it to the module's provideEventDispatcher and returns the non-null result. The static
 * provideEventDispatcher lets generated code supply an executor it already holds.
 */
package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.platform.EventDispatcher;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * Factory for the EventDispatcher, running on the executor its provider gives.
 */
public final class EventDispatcherModule_ProvideEventDispatcherFactory implements Factory<EventDispatcher> {
  private final EventDispatcherModule module;

  /**
   * Resolved on every get() before the module method runs, so the dispatcher always receives an
   * executor that already exists.
   */
  private final Provider<ExecutorService> executorServiceProvider;

  public EventDispatcherModule_ProvideEventDispatcherFactory(EventDispatcherModule module, Provider<ExecutorService> executorServiceProvider) {
    this.module = module;
    this.executorServiceProvider = executorServiceProvider;
  }

  @Override
  public EventDispatcher get() {
    return provideEventDispatcher(module, executorServiceProvider.get());
  }

  public static EventDispatcherModule_ProvideEventDispatcherFactory create(EventDispatcherModule module, Provider<ExecutorService> executorServiceProvider) {
    return new EventDispatcherModule_ProvideEventDispatcherFactory(module, executorServiceProvider);
  }

  public static EventDispatcher provideEventDispatcher(EventDispatcherModule instance, ExecutorService executorService) {
    // A null dispatcher throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideEventDispatcher(executorService));
  }
}
