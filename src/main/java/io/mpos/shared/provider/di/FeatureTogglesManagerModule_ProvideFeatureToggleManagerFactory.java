/*
 * Dagger factory that builds a FeatureToggleManager from the core component and the provider
 * options. get resolves both providers on every call and hands the values to the static
 * provideFeatureToggleManager. That method calls the module's shared INSTANCE and turns a null
 * result into an exception through Preconditions. create is the static entry point that wires the
 * two providers in. Nothing is cached in this class, so each get call asks the module again.
 */
package io.mpos.shared.provider.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.component.CoreComponent;
import io.mpos.featuretoggles.FeatureToggleManager;
import io.mpos.provider.ProviderOptions;

import javax.inject.Provider;

public final class FeatureTogglesManagerModule_ProvideFeatureToggleManagerFactory
    implements Factory<FeatureToggleManager> {
  private final Provider<CoreComponent> coreComponentProvider;

  private final Provider<ProviderOptions> providerOptionsProvider;

  public FeatureTogglesManagerModule_ProvideFeatureToggleManagerFactory(
      Provider<CoreComponent> coreComponentProvider,
      Provider<ProviderOptions> providerOptionsProvider) {
    this.coreComponentProvider = coreComponentProvider;
    this.providerOptionsProvider = providerOptionsProvider;
  }

  @Override
  public FeatureToggleManager get() {
    return provideFeatureToggleManager(coreComponentProvider.get(), providerOptionsProvider.get());
  }

  public static FeatureTogglesManagerModule_ProvideFeatureToggleManagerFactory create(
      Provider<CoreComponent> coreComponentProvider,
      Provider<ProviderOptions> providerOptionsProvider) {
    return new FeatureTogglesManagerModule_ProvideFeatureToggleManagerFactory(
        coreComponentProvider, providerOptionsProvider);
  }

  public static FeatureToggleManager provideFeatureToggleManager(CoreComponent coreComponent,
      ProviderOptions providerOptions) {
    // The module is reached through its static INSTANCE, so unlike the TransactionProviderModule
    // factories this one keeps no module field.
    return Preconditions.checkNotNullFromProvides(FeatureTogglesManagerModule.INSTANCE.provideFeatureToggleManager(coreComponent, providerOptions));
  }
}
