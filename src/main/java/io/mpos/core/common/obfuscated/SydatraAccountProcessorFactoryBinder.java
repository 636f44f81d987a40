/*
 * Implements the provider-mode factory by handing each mode to a SydatraAccountProcessor's get and
 * returning what it produces. The static create wraps one binder in a Dagger InstanceFactory.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.InstanceFactory;
import io.mpos.provider.ProviderMode;
import io.mpos.shared.processors.AbstractAccountProcessor;
import javax.inject.Provider;

/** Assisted factory implementation: passes the provider mode on to SydatraAccountProcessor. */
public final class SydatraAccountProcessorFactoryBinder implements SydatraAccountProcessorFactory {
  private final SydatraAccountProcessor delegateFactory;

  SydatraAccountProcessorFactoryBinder(SydatraAccountProcessor delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AbstractAccountProcessor create(ProviderMode providerMode) {
    return delegateFactory.get(providerMode);
  }

  /**
   * The returned provider always yields the single binder built here, so every injection shares
   * the same delegate.
   */
  public static Provider<SydatraAccountProcessorFactory> create(SydatraAccountProcessor delegateFactory) {
    return InstanceFactory.create(new SydatraAccountProcessorFactoryBinder(delegateFactory));
  }
}
