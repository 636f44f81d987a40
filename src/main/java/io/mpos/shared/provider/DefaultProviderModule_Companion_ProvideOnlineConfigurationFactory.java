/*
 * Supplies the OnlineConfiguration. get() pulls a DefaultProvider from the injected Provider and
 * passes it to the static provideOnlineConfiguration, which asks the module companion and rejects
 * null. create() and the constructor only store the Provider, so no work happens until get().
 */
package io.mpos.shared.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.shared.provider.configuration.OnlineConfiguration;

import javax.inject.Provider;

/**
 * Dagger factory for the online configuration DefaultProvider holds.
 */
public final class DefaultProviderModule_Companion_ProvideOnlineConfigurationFactory implements Factory<OnlineConfiguration> {
  private final Provider<DefaultProvider> defaultProvider;

  public DefaultProviderModule_Companion_ProvideOnlineConfigurationFactory(Provider<DefaultProvider> defaultProvider) {
    this.defaultProvider = defaultProvider;
  }

  @Override
  public OnlineConfiguration get() {
    return provideOnlineConfiguration(defaultProvider.get());
  }

  public static DefaultProviderModule_Companion_ProvideOnlineConfigurationFactory create(Provider<DefaultProvider> defaultProvider) {
    return new DefaultProviderModule_Companion_ProvideOnlineConfigurationFactory(defaultProvider);
  }

  public static OnlineConfiguration provideOnlineConfiguration(DefaultProvider defaultProvider) {
    // A null from the companion ends in a NullPointerException, so an injected OnlineConfiguration
    // is never null.
    return Preconditions.checkNotNullFromProvides(DefaultProviderModule.Companion.provideOnlineConfiguration(defaultProvider));
  }
}
