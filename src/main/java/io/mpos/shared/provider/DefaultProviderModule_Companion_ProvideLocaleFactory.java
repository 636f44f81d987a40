/*
 * Supplies a Locale from the module companion with no injected dependencies, so create() and the
 * no-argument constructor need nothing from the graph.
 */
package io.mpos.shared.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Locale;

/**
 * Dagger factory for the provider locale, read anew on every get().
 */
public final class DefaultProviderModule_Companion_ProvideLocaleFactory implements Factory<Locale> {
  public DefaultProviderModule_Companion_ProvideLocaleFactory() {
  }

  @Override
  public Locale get() {
    return provideLocale();
  }

  public static DefaultProviderModule_Companion_ProvideLocaleFactory create() {
    return new DefaultProviderModule_Companion_ProvideLocaleFactory();
  }

  public static Locale provideLocale() {
    // A null Locale from the companion becomes a NullPointerException here instead of reaching the
    // injection site.
    return Preconditions.checkNotNullFromProvides(DefaultProviderModule.Companion.provideLocale());
  }
}
