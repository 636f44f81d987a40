/*
 * Builds a PeriodicalUpdateRunner from a DefaultProvider, an ExecutorConfig, an
 * AccessoryUpdateTrackerPlugin and a TransactionPlugin by forwarding them to the module. get()
 * asks each of the four providers for a value, in that order, and passes the values with the
 * module to the static periodicalUpdateRunner$mpos_core method, which also serves callers that
 * already hold them. The AccessoryUpdateTrackerPlugin type matches what the
 * PeriodicalUpdatePluginModule factory in this document produces. The factory holds only the
 * module and the providers, so any reuse of one runner depends on how the graph wraps it.
 */
package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.core.common.obfuscated.AccessoryUpdateTrackerPlugin;
import io.mpos.shared.TransactionPlugin;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.updatecheck.ExecutorConfig;
import io.mpos.shared.updatecheck.PeriodicalUpdateRunner;

import javax.inject.Provider;

public final class PeriodicalUpdateRunnerModule_PeriodicalUpdateRunner$mpos_coreFactory implements Factory<PeriodicalUpdateRunner> {
  private final PeriodicalUpdateRunnerModule module;

  /**
   * This field is a Provider of the DefaultProvider type; its get() returns a DefaultProvider
   * value, not another Provider.
   */
  private final Provider<DefaultProvider> defaultProvider;

  private final Provider<ExecutorConfig> executorConfigProvider;

  private final Provider<AccessoryUpdateTrackerPlugin> accessoryUpdateTrackerPluginProvider;

  private final Provider<TransactionPlugin> transactionPluginProvider;

  public PeriodicalUpdateRunnerModule_PeriodicalUpdateRunner$mpos_coreFactory(
      PeriodicalUpdateRunnerModule module, Provider<DefaultProvider> defaultProvider,
      Provider<ExecutorConfig> executorConfigProvider,
      Provider<AccessoryUpdateTrackerPlugin> accessoryUpdateTrackerPluginProvider,
      Provider<TransactionPlugin> transactionPluginProvider) {
    this.module = module;
    this.defaultProvider = defaultProvider;
    this.executorConfigProvider = executorConfigProvider;
    this.accessoryUpdateTrackerPluginProvider = accessoryUpdateTrackerPluginProvider;
    this.transactionPluginProvider = transactionPluginProvider;
  }

  @Override
  public PeriodicalUpdateRunner get() {
    // If any provider throws, the ones after it are not asked and no runner is built.
    return periodicalUpdateRunner$mpos_core(module, defaultProvider.get(), executorConfigProvider.get(), accessoryUpdateTrackerPluginProvider.get(), transactionPluginProvider.get());
  }

  public static PeriodicalUpdateRunnerModule_PeriodicalUpdateRunner$mpos_coreFactory create(
      PeriodicalUpdateRunnerModule module, Provider<DefaultProvider> defaultProvider,
      Provider<ExecutorConfig> executorConfigProvider,
      Provider<AccessoryUpdateTrackerPlugin> accessoryUpdateTrackerPluginProvider,
      Provider<TransactionPlugin> transactionPluginProvider) {
    return new PeriodicalUpdateRunnerModule_PeriodicalUpdateRunner$mpos_coreFactory(module, defaultProvider, executorConfigProvider, accessoryUpdateTrackerPluginProvider, transactionPluginProvider);
  }

  public static PeriodicalUpdateRunner periodicalUpdateRunner$mpos_core(
      PeriodicalUpdateRunnerModule instance, DefaultProvider defaultProvider,
      ExecutorConfig executorConfig,
      AccessoryUpdateTrackerPlugin accessoryUpdateTrackerPlugin,
      TransactionPlugin transactionPlugin) {
    // Rejects a null runner from the module with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.periodicalUpdateRunner$mpos_core(defaultProvider, executorConfig, accessoryUpdateTrackerPlugin, transactionPlugin));
  }
}
