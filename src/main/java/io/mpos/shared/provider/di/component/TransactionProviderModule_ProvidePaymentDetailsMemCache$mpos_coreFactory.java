/*
 * Supplies the memory cache that maps String keys to PaymentDetails, as built by the module held
 * in this factory. get needs no providers and simply delegates to the static method. That method
 * calls the module and throws rather than return null. This class keeps no instance of its own, so
 * sharing one cache depends on the module or on wiring outside the factory.
 */
package io.mpos.shared.provider.di.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.cache.MemoryCache;
import io.mpos.core.common.obfuscated.PaymentDetails;

public final class TransactionProviderModule_ProvidePaymentDetailsMemCache$mpos_coreFactory
    implements Factory<MemoryCache<String, PaymentDetails>> {
  private final TransactionProviderModule module;

  public TransactionProviderModule_ProvidePaymentDetailsMemCache$mpos_coreFactory(
      TransactionProviderModule module) {
    this.module = module;
  }

  @Override
  public MemoryCache<String, PaymentDetails> get() {
    return providePaymentDetailsMemCache$mpos_core(module);
  }

  public static TransactionProviderModule_ProvidePaymentDetailsMemCache$mpos_coreFactory create(
      TransactionProviderModule module) {
    return new TransactionProviderModule_ProvidePaymentDetailsMemCache$mpos_coreFactory(module);
  }

  public static MemoryCache<String, PaymentDetails> providePaymentDetailsMemCache$mpos_core(
      TransactionProviderModule instance) {
    // A null cache fails here instead of reaching consumers, such as the two gateway factories
    // that take this cache type.
    return Preconditions.checkNotNullFromProvides(instance.providePaymentDetailsMemCache$mpos_core());
  }
}
