package io.mpos.core.common.obfuscated;

import bolts.Task;
import dagger.internal.Factory;
import java.util.concurrent.Executor;

/** Dagger factory for the executor backend callbacks run on: the shared background executor. */
public final class SchedulerFactory implements Factory<Executor> {
  /**
   * A single shared instance; every get() returns the same background executor.
   */
  private static final SchedulerFactory INSTANCE = new SchedulerFactory();

  @Override
  public Executor get() {
    return Task.BACKGROUND_EXECUTOR;
  }

  public static SchedulerFactory create() {
    return INSTANCE;
  }
}
