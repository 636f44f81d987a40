/*
 * Supplies the ProviderOptions of an io.mpos.provider.Provider. get() resolves that provider, and
 * the static provideProviderOptions reads its options through the module companion and null-checks
 * the result.
 */
package io.mpos.shared.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.provider.ProviderOptions;

import javax.inject.Provider;

/**
 * Dagger factory for the options of the bound provider.
 */
public final class DefaultProviderModule_Companion_ProvideProviderOptionsFactory implements Factory<ProviderOptions> {
  /**
   * The inner type is written in full because the imported javax.inject.Provider would otherwise
   * take the simple name Provider.
   */
  private final Provider<io.mpos.provider.Provider> providerProvider;

  public DefaultProviderModule_Companion_ProvideProviderOptionsFactory(Provider<io.mpos.provider.Provider> providerProvider) {
    this.providerProvider = providerProvider;
  }

  @Override
  public ProviderOptions get() {
    return provideProviderOptions(providerProvider.get());
  }

  public static DefaultProviderModule_Companion_ProvideProviderOptionsFactory create(Provider<io.mpos.provider.Provider> providerProvider) {
    return new DefaultProviderModule_Companion_ProvideProviderOptionsFactory(providerProvider);
  }

  public static ProviderOptions provideProviderOptions(io.mpos.provider.Provider provider) {
    return Preconditions.checkNotNullFromProvides(DefaultProviderModule.Companion.provideProviderOptions(provider));
  }
}
