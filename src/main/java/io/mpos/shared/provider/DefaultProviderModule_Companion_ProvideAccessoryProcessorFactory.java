/*
 * Supplies the AccessoryProcessor2 held by a DefaultProvider. get() resolves the DefaultProvider
 * from the injected Provider and hands it to the static provideAccessoryProcessor, which calls the
 * module companion and rejects a null result. Generated component code may use either the instance
 * path or the static one, and both pass the same null check.
 */
package io.mpos.shared.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.core.common.obfuscated.AccessoryProcessor2;

import javax.inject.Provider;

/**
 * Dagger factory for the online AccessoryProcessor2 DefaultProvider holds.
 */
public final class DefaultProviderModule_Companion_ProvideAccessoryProcessorFactory implements Factory<AccessoryProcessor2> {
  private final Provider<DefaultProvider> defaultProvider;

  public DefaultProviderModule_Companion_ProvideAccessoryProcessorFactory(Provider<DefaultProvider> defaultProvider) {
    this.defaultProvider = defaultProvider;
  }

  @Override
  public AccessoryProcessor2 get() {
    return provideAccessoryProcessor(defaultProvider.get());
  }

  public static DefaultProviderModule_Companion_ProvideAccessoryProcessorFactory create(Provider<DefaultProvider> defaultProvider) {
    return new DefaultProviderModule_Companion_ProvideAccessoryProcessorFactory(defaultProvider);
  }

  public static AccessoryProcessor2 provideAccessoryProcessor(DefaultProvider defaultProvider) {
    // Throws NullPointerException if the companion returns null, so an injected
    // AccessoryProcessor2 is never null.
    return Preconditions.checkNotNullFromProvides(DefaultProviderModule.Companion.provideAccessoryProcessor(defaultProvider));
  }
}
