/*
 * Supplies the TransactionProcessor2 that the module's provideOfflineTransactionProcessor builds
 * from a DefaultProvider. get() asks the injected provider for a DefaultProvider and passes it to
 * the static method, which callers can also use directly.
 */
package io.mpos.shared.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.core.common.obfuscated.TransactionProcessor2;

import javax.inject.Provider;

public final class DefaultProviderModule_Companion_ProvideOfflineTransactionProcessorFactory implements Factory<TransactionProcessor2> {
  private final Provider<DefaultProvider> defaultProvider;

  public DefaultProviderModule_Companion_ProvideOfflineTransactionProcessorFactory(
      Provider<DefaultProvider> defaultProvider) {
    this.defaultProvider = defaultProvider;
  }

  @Override
  public TransactionProcessor2 get() {
    return provideOfflineTransactionProcessor(defaultProvider.get());
  }

  public static DefaultProviderModule_Companion_ProvideOfflineTransactionProcessorFactory create(
      Provider<DefaultProvider> defaultProvider) {
    return new DefaultProviderModule_Companion_ProvideOfflineTransactionProcessorFactory(defaultProvider);
  }

  public static TransactionProcessor2 provideOfflineTransactionProcessor(
      DefaultProvider defaultProvider) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive null from here.
    return Preconditions.checkNotNullFromProvides(DefaultProviderModule.Companion.provideOfflineTransactionProcessor(defaultProvider));
  }
}
