/*
 * Supplies the WhitelistCache along the same path as the other DefaultProvider factories. It
 * resolves DefaultProvider on get(), passes it to the static provideWhitelistCache, and returns
 * the companion's result once it has passed the null check.
 */
package io.mpos.shared.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.shared.cache.WhitelistCache;

import javax.inject.Provider;

/**
 * Dagger factory for the whitelist cache DefaultProvider holds.
 */
public final class DefaultProviderModule_Companion_ProvideWhitelistCacheFactory implements Factory<WhitelistCache> {
  private final Provider<DefaultProvider> defaultProvider;

  public DefaultProviderModule_Companion_ProvideWhitelistCacheFactory(Provider<DefaultProvider> defaultProvider) {
    this.defaultProvider = defaultProvider;
  }

  @Override
  public WhitelistCache get() {
    return provideWhitelistCache(defaultProvider.get());
  }

  public static DefaultProviderModule_Companion_ProvideWhitelistCacheFactory create(Provider<DefaultProvider> defaultProvider) {
    return new DefaultProviderModule_Companion_ProvideWhitelistCacheFactory(defaultProvider);
  }

  public static WhitelistCache provideWhitelistCache(DefaultProvider defaultProvider) {
    // checkNotNullFromProvides throws NullPointerException on a null cache instead of handing null
    // to the consumer.
    return Preconditions.checkNotNullFromProvides(DefaultProviderModule.Companion.provideWhitelistCache(defaultProvider));
  }
}
