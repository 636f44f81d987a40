/*
 * Supplies the AbstractImageHelper taken from a PlatformToolkit. Each get() resolves the toolkit
 * afresh from platformKitProvider, passes it to the static provideImageHelper and returns what the
 * module companion gives once it passes the null check. The factory stores no result, so any
 * sharing of one helper comes from the Provider or the module, not from here.
 */
package io.mpos.shared.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.platform.AbstractImageHelper;
import io.mpos.platform.PlatformToolkit;

import javax.inject.Provider;

/**
 * Dagger factory for the image helper of the platform toolkit.
 */
public final class DefaultProviderModule_Companion_ProvideImageHelperFactory implements Factory<AbstractImageHelper> {
  private final Provider<PlatformToolkit> platformKitProvider;

  public DefaultProviderModule_Companion_ProvideImageHelperFactory(Provider<PlatformToolkit> platformKitProvider) {
    this.platformKitProvider = platformKitProvider;
  }

  @Override
  public AbstractImageHelper get() {
    return provideImageHelper(platformKitProvider.get());
  }

  public static DefaultProviderModule_Companion_ProvideImageHelperFactory create(Provider<PlatformToolkit> platformKitProvider) {
    return new DefaultProviderModule_Companion_ProvideImageHelperFactory(platformKitProvider);
  }

  public static AbstractImageHelper provideImageHelper(PlatformToolkit platformKit) {
    return Preconditions.checkNotNullFromProvides(DefaultProviderModule.Companion.provideImageHelper(platformKit));
  }
}
