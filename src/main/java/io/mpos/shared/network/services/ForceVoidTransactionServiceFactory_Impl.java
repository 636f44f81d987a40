/*
 * Bridges the injected graph and arguments supplied at call time: one instance is built around the
 * delegate, and each create call yields a newly constructed service.
 */
package io.mpos.shared.network.services;

import dagger.internal.InstanceFactory;
import io.mpos.provider.ProviderOptions;

import javax.inject.Provider;

/**
 * Assisted factory implementation: passes the options on to ForceVoidTransactionService_Factory.
 */
public final class ForceVoidTransactionServiceFactory_Impl implements ForceVoidTransactionServiceFactory {
  private final ForceVoidTransactionService_Factory delegateFactory;

  ForceVoidTransactionServiceFactory_Impl(ForceVoidTransactionService_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ForceVoidTransactionService create(ProviderOptions providerOptions) {
    return delegateFactory.get(providerOptions);
  }

  public static Provider<ForceVoidTransactionServiceFactory> create(
      ForceVoidTransactionService_Factory delegateFactory) {
    // Wraps the single implementation in an instance provider, so every lookup returns this same
    // factory object.
    return InstanceFactory.create(new ForceVoidTransactionServiceFactory_Impl(delegateFactory));
  }
}
