/*
 * Supplies a MemoryCache of AbstractPaymentAccessory keyed by String by calling
 * provideAccessoryMemCache on the stored TransactionProviderModule. Unlike the companion-based
 * factories, it holds the module object itself rather than a Provider, and it calls that module
 * again on every get().
 */
package io.mpos.shared.provider.di.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.cache.MemoryCache;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;

/**
 * Dagger factory for the accessory memory cache both gateways share.
 */
public final class TransactionProviderModule_ProvideAccessoryMemCacheFactory implements Factory<MemoryCache<String, AbstractPaymentAccessory>> {
  private final TransactionProviderModule module;

  public TransactionProviderModule_ProvideAccessoryMemCacheFactory(TransactionProviderModule module) {
    this.module = module;
  }

  @Override
  public MemoryCache<String, AbstractPaymentAccessory> get() {
    return provideAccessoryMemCache(module);
  }

  public static TransactionProviderModule_ProvideAccessoryMemCacheFactory create(TransactionProviderModule module) {
    return new TransactionProviderModule_ProvideAccessoryMemCacheFactory(module);
  }

  public static MemoryCache<String, AbstractPaymentAccessory> provideAccessoryMemCache(TransactionProviderModule instance) {
    // A null cache from the module becomes a NullPointerException. Any sharing of one cache
    // depends on scoping outside this factory.
    return Preconditions.checkNotNullFromProvides(instance.provideAccessoryMemCache());
  }
}
