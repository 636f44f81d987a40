/*
 * Supplies the StorageManager that the module's provideStorageManager derives from a
 * DefaultProvider. Each get() call fetches a DefaultProvider from the injected provider and routes
 * it through the static method.
 */
package io.mpos.shared.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.core.common.obfuscated.StorageManager;

import javax.inject.Provider;

public final class DefaultProviderModule_Companion_ProvideStorageManagerFactory implements Factory<StorageManager> {
  private final Provider<DefaultProvider> defaultProvider;

  public DefaultProviderModule_Companion_ProvideStorageManagerFactory(
      Provider<DefaultProvider> defaultProvider) {
    this.defaultProvider = defaultProvider;
  }

  @Override
  public StorageManager get() {
    return provideStorageManager(defaultProvider.get());
  }

  public static DefaultProviderModule_Companion_ProvideStorageManagerFactory create(
      Provider<DefaultProvider> defaultProvider) {
    return new DefaultProviderModule_Companion_ProvideStorageManagerFactory(defaultProvider);
  }

  public static StorageManager provideStorageManager(DefaultProvider defaultProvider) {
    // Throws a NullPointerException rather than handing back null when the module method yields
    // null.
    return Preconditions.checkNotNullFromProvides(DefaultProviderModule.Companion.provideStorageManager(defaultProvider));
  }
}
