/*
 * Supplies the TransactionProcessor2 that the module's provideTransactionProcessor derives from a
 * DefaultProvider. The result type is the same as in the offline processor factory, but it is
 * obtained through a different module method.
 */
package io.mpos.shared.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.core.common.obfuscated.TransactionProcessor2;

import javax.inject.Provider;

public final class DefaultProviderModule_Companion_ProvideTransactionProcessorFactory implements Factory<TransactionProcessor2> {
  private final Provider<DefaultProvider> defaultProvider;

  public DefaultProviderModule_Companion_ProvideTransactionProcessorFactory(
      Provider<DefaultProvider> defaultProvider) {
    this.defaultProvider = defaultProvider;
  }

  @Override
  public TransactionProcessor2 get() {
    // A DefaultProvider is requested from the injected provider on every call; whether that is a
    // fresh instance depends on how that provider is bound.
    return provideTransactionProcessor(defaultProvider.get());
  }

  public static DefaultProviderModule_Companion_ProvideTransactionProcessorFactory create(
      Provider<DefaultProvider> defaultProvider) {
    return new DefaultProviderModule_Companion_ProvideTransactionProcessorFactory(defaultProvider);
  }

  public static TransactionProcessor2 provideTransactionProcessor(DefaultProvider defaultProvider) {
    return Preconditions.checkNotNullFromProvides(DefaultProviderModule.Companion.provideTransactionProcessor(defaultProvider));
  }
}
