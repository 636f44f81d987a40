/*
 * Supplies the String-keyed memory cache of TransactionRecord objects from the module held by this
 * factory. get delegates straight to the static method, which calls the module and throws rather
 * than return null. This cache type is consumed by both gateway factories and by the
 * TransactionProvider factory.
 */
package io.mpos.shared.provider.di.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.cache.MemoryCache;
import io.mpos.core.common.obfuscated.TransactionRecord;

public final class TransactionProviderModule_ProvideTransactionMemCache$mpos_coreFactory
    implements Factory<MemoryCache<String, TransactionRecord>> {
  private final TransactionProviderModule module;

  public TransactionProviderModule_ProvideTransactionMemCache$mpos_coreFactory(
      TransactionProviderModule module) {
    this.module = module;
  }

  @Override
  public MemoryCache<String, TransactionRecord> get() {
    return provideTransactionMemCache$mpos_core(module);
  }

  public static TransactionProviderModule_ProvideTransactionMemCache$mpos_coreFactory create(
      TransactionProviderModule module) {
    return new TransactionProviderModule_ProvideTransactionMemCache$mpos_coreFactory(module);
  }

  public static MemoryCache<String, TransactionRecord> provideTransactionMemCache$mpos_core(
      TransactionProviderModule instance) {
    // Rejects a null cache here, so the gateways and the transaction provider never receive one.
    return Preconditions.checkNotNullFromProvides(instance.provideTransactionMemCache$mpos_core());
  }
}
