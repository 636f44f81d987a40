/*
 * Supplies the OfflineConfiguration by resolving a DefaultProvider on each get() and asking the
 * module companion for its offline configuration. The static provideOfflineConfiguration carries
 * both the call and the non-null check, so code that already has a DefaultProvider can skip the
 * Provider indirection.
 */
package io.mpos.shared.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.shared.provider.configuration.OfflineConfiguration;

import javax.inject.Provider;

/**
 * Dagger factory for the offline configuration DefaultProvider currently holds.
 */
public final class DefaultProviderModule_Companion_ProvideOfflineConfigurationFactory implements Factory<OfflineConfiguration> {
  /**
   * This is a Provider rather than an instance, so DefaultProvider is resolved only when get()
   * runs, not when the factory is built.
   */
  private final Provider<DefaultProvider> defaultProvider;

  public DefaultProviderModule_Companion_ProvideOfflineConfigurationFactory(Provider<DefaultProvider> defaultProvider) {
    this.defaultProvider = defaultProvider;
  }

  @Override
  public OfflineConfiguration get() {
    return provideOfflineConfiguration(defaultProvider.get());
  }

  public static DefaultProviderModule_Companion_ProvideOfflineConfigurationFactory create(Provider<DefaultProvider> defaultProvider) {
    return new DefaultProviderModule_Companion_ProvideOfflineConfigurationFactory(defaultProvider);
  }

  public static OfflineConfiguration provideOfflineConfiguration(DefaultProvider defaultProvider) {
    return Preconditions.checkNotNullFromProvides(DefaultProviderModule.Companion.provideOfflineConfiguration(defaultProvider));
  }
}
