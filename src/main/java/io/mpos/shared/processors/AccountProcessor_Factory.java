/*
 * Builds AccountProcessor objects from a provider mode given at call time plus a
 * SydatraAccountProcessorFactory taken from an injected provider. get fetches that dependency from
 * the provider on each call, then hands both to newInstance, the one place here that calls the
 * constructor; create is the static way to build this factory from the provider.
 */
package io.mpos.shared.processors;

import io.mpos.core.common.obfuscated.SydatraAccountProcessorFactory;
import io.mpos.provider.ProviderMode;

import javax.inject.Provider;

/**
 * Not a Dagger Factory, because get needs the provider mode at runtime.
 */
public final class AccountProcessor_Factory {
  private final Provider<SydatraAccountProcessorFactory> sydatraAccountProcessorFactoryProvider;

  public AccountProcessor_Factory(
      Provider<SydatraAccountProcessorFactory> sydatraAccountProcessorFactoryProvider) {
    this.sydatraAccountProcessorFactoryProvider = sydatraAccountProcessorFactoryProvider;
  }

  public AccountProcessor get(ProviderMode providerMode) {
    return newInstance(providerMode, sydatraAccountProcessorFactoryProvider.get());
  }

  public static AccountProcessor_Factory create(
      Provider<SydatraAccountProcessorFactory> sydatraAccountProcessorFactoryProvider) {
    return new AccountProcessor_Factory(sydatraAccountProcessorFactoryProvider);
  }

  public static AccountProcessor newInstance(ProviderMode providerMode,
      SydatraAccountProcessorFactory sydatraAccountProcessorFactory) {
    return new AccountProcessor(providerMode, sydatraAccountProcessorFactory);
  }
}
