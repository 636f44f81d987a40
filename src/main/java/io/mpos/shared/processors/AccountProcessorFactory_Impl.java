/*
 * Implements the assisted factory by passing each create(providerMode) call on to the delegate's
 * get, so every call builds a fresh AccountProcessor. The static create wraps one instance of this
 * class in an InstanceFactory, so the graph hands out that same factory object.
 */
package io.mpos.shared.processors;

import dagger.internal.InstanceFactory;
import io.mpos.provider.ProviderMode;

import javax.inject.Provider;

/**
 * Assisted factory implementation: passes the provider mode on to AccountProcessor_Factory.
 */
public final class AccountProcessorFactory_Impl implements AccountProcessorFactory {
  private final AccountProcessor_Factory delegateFactory;

  AccountProcessorFactory_Impl(AccountProcessor_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AccountProcessor create(ProviderMode providerMode) {
    return delegateFactory.get(providerMode);
  }

  public static Provider<AccountProcessorFactory> create(AccountProcessor_Factory delegateFactory) {
    return InstanceFactory.create(new AccountProcessorFactory_Impl(delegateFactory));
  }
}
