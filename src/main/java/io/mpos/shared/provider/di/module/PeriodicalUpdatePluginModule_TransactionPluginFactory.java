/*
 * Supplies the TransactionPlugin from the stored PeriodicalUpdatePluginModule's
 * transactionPlugin() method, with no injected inputs.
 */
package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.shared.TransactionPlugin;

/**
 * Factory for the TransactionPlugin.
 */
public final class PeriodicalUpdatePluginModule_TransactionPluginFactory implements Factory<TransactionPlugin> {
  private final PeriodicalUpdatePluginModule module;

  public PeriodicalUpdatePluginModule_TransactionPluginFactory(PeriodicalUpdatePluginModule module) {
    this.module = module;
  }

  @Override
  public TransactionPlugin get() {
    return transactionPlugin(module);
  }

  public static PeriodicalUpdatePluginModule_TransactionPluginFactory create(PeriodicalUpdatePluginModule module) {
    return new PeriodicalUpdatePluginModule_TransactionPluginFactory(module);
  }

  public static TransactionPlugin transactionPlugin(PeriodicalUpdatePluginModule instance) {
    // A null plugin throws NullPointerException. Nothing is cached here, so each get() asks the
    // module again, and whether that yields one shared plugin or new ones is up to the module.
    return Preconditions.checkNotNullFromProvides(instance.transactionPlugin());
  }
}
