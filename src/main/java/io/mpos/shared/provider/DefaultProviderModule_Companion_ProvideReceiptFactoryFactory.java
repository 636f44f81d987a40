/*
 * Supplies the OfflineStorage that the module's provideReceiptFactory builds from a
 * DefaultProvider. On every call, get() fetches a DefaultProvider from the injected provider and
 * passes it to the static method.
 */
package io.mpos.shared.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.core.common.obfuscated.OfflineStorage;

import javax.inject.Provider;

public final class DefaultProviderModule_Companion_ProvideReceiptFactoryFactory implements Factory<OfflineStorage> {
  private final Provider<DefaultProvider> defaultProvider;

  public DefaultProviderModule_Companion_ProvideReceiptFactoryFactory(
      Provider<DefaultProvider> defaultProvider) {
    this.defaultProvider = defaultProvider;
  }

  @Override
  public OfflineStorage get() {
    return provideReceiptFactory(defaultProvider.get());
  }

  public static DefaultProviderModule_Companion_ProvideReceiptFactoryFactory create(
      Provider<DefaultProvider> defaultProvider) {
    return new DefaultProviderModule_Companion_ProvideReceiptFactoryFactory(defaultProvider);
  }

  public static OfflineStorage provideReceiptFactory(DefaultProvider defaultProvider) {
    // A null result from the module method ends in a NullPointerException instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(DefaultProviderModule.Companion.provideReceiptFactory(defaultProvider));
  }
}
