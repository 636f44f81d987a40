/*
 * Builds DefaultTransactionProvider instances for Dagger. It keeps one javax.inject.Provider per
 * constructor argument, and on each get() it pulls a value from every one of them and passes them
 * to the injected constructor.
 */
package io.mpos.shared.transactionprovider;

import dagger.internal.Factory;

import io.mpos.core.common.obfuscated.AccessoryUpdateTrackerPlugin;
import io.mpos.shared.TransactionPlugin;
import io.mpos.shared.config.DelayConfig;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.provider.DefaultProvider;

import javax.inject.Provider;

public final class DefaultTransactionProvider_Factory implements Factory<DefaultTransactionProvider> {
  private final Provider<DefaultProvider> providerProvider;

  private final Provider<DelayConfig> delayConfigProvider;

  private final Provider<Profiler> profilerProvider;

  private final Provider<TransactionPlugin> transactionPluginProvider;

  private final Provider<AccessoryUpdateTrackerPlugin> accessoryUpdateTrackerPluginProvider;

  public DefaultTransactionProvider_Factory(
      Provider<DefaultProvider> providerProvider,
      Provider<DelayConfig> delayConfigProvider,
      Provider<Profiler> profilerProvider,
      Provider<TransactionPlugin> transactionPluginProvider,
      Provider<AccessoryUpdateTrackerPlugin> accessoryUpdateTrackerPluginProvider) {
    this.providerProvider = providerProvider;
    this.delayConfigProvider = delayConfigProvider;
    this.profilerProvider = profilerProvider;
    this.transactionPluginProvider = transactionPluginProvider;
    this.accessoryUpdateTrackerPluginProvider = accessoryUpdateTrackerPluginProvider;
  }

  @Override
  public DefaultTransactionProvider get() {
    // Every call builds a new instance, and each new instance again replaces the shared provider
    // in MposHelper.
    return newInstance(providerProvider.get(), delayConfigProvider.get(), profilerProvider.get(), transactionPluginProvider.get(), accessoryUpdateTrackerPluginProvider.get());
  }

  /**
   * Static entry point that only stores the five providers; nothing is resolved until get() is
   * called.
   */
  public static DefaultTransactionProvider_Factory create(
      Provider<DefaultProvider> providerProvider,
      Provider<DelayConfig> delayConfigProvider,
      Provider<Profiler> profilerProvider,
      Provider<TransactionPlugin> transactionPluginProvider,
      Provider<AccessoryUpdateTrackerPlugin> accessoryUpdateTrackerPluginProvider) {
    return new DefaultTransactionProvider_Factory(providerProvider, delayConfigProvider, profilerProvider, transactionPluginProvider, accessoryUpdateTrackerPluginProvider);
  }

  /**
   * Skips the providers and calls the constructor directly with ready values, in the same argument
   * order.
   */
  public static DefaultTransactionProvider newInstance(DefaultProvider provider,
      DelayConfig delayConfig, Profiler profiler, TransactionPlugin transactionPlugin,
      AccessoryUpdateTrackerPlugin accessoryUpdateTrackerPlugin) {
    return new DefaultTransactionProvider(provider, delayConfig, profiler, transactionPlugin, accessoryUpdateTrackerPlugin);
  }
}
