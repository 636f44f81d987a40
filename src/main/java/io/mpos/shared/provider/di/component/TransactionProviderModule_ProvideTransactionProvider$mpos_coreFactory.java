/*
 * Builds the TransactionProvider, at the top of the chain these factories form. The
 * PaymentFeature, itself built from the server and terminal gateways, is combined with the
 * merchant id and secret strings, the provider mode, the transaction cache and the core component.
 * get resolves the six providers at call time, in parameter order, and passes the values with the
 * module to the static provideTransactionProvider$mpos_core. That method delegates to the module
 * and turns a null result into an exception.
 */
package io.mpos.shared.provider.di.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.cache.MemoryCache;
import io.mpos.component.CoreComponent;
import io.mpos.core.common.obfuscated.TransactionRecord;
import io.mpos.core.common.obfuscated.PaymentFeature;
import io.mpos.provider.ProviderMode;
import io.mpos.transactionprovider.TransactionProvider;

import javax.inject.Provider;

public final class TransactionProviderModule_ProvideTransactionProvider$mpos_coreFactory
    implements Factory<TransactionProvider> {
  private final TransactionProviderModule module;

  /**
   * The merchant id and the merchant secret providers share the type Provider<String>, so only
   * their position tells them apart. Swapping them in the constructor or in create still compiles
   * but hands each value to the wrong parameter.
   */
  private final Provider<String> merchantIdProvider;

  private final Provider<String> merchantSecretProvider;

  private final Provider<ProviderMode> providerModeProvider;

  private final Provider<PaymentFeature> featureProvider;

  private final Provider<MemoryCache<String, TransactionRecord>> transactionMemCacheProvider;

  private final Provider<CoreComponent> coreComponentProvider;

  public TransactionProviderModule_ProvideTransactionProvider$mpos_coreFactory(
      TransactionProviderModule module, Provider<String> merchantIdProvider,
      Provider<String> merchantSecretProvider, Provider<ProviderMode> providerModeProvider,
      Provider<PaymentFeature> featureProvider,
      Provider<MemoryCache<String, TransactionRecord>> transactionMemCacheProvider,
      Provider<CoreComponent> coreComponentProvider) {
    this.module = module;
    this.merchantIdProvider = merchantIdProvider;
    this.merchantSecretProvider = merchantSecretProvider;
    this.providerModeProvider = providerModeProvider;
    this.featureProvider = featureProvider;
    this.transactionMemCacheProvider = transactionMemCacheProvider;
    this.coreComponentProvider = coreComponentProvider;
  }

  @Override
  public TransactionProvider get() {
    // If featureProvider is backed by the PaymentFeature factory, resolving it also builds both
    // gateways. In that case this one call can trigger the whole chain below it.
    return provideTransactionProvider$mpos_core(module, merchantIdProvider.get(), merchantSecretProvider.get(), providerModeProvider.get(), featureProvider.get(), transactionMemCacheProvider.get(), coreComponentProvider.get());
  }

  public static TransactionProviderModule_ProvideTransactionProvider$mpos_coreFactory create(
      TransactionProviderModule module, Provider<String> merchantIdProvider,
      Provider<String> merchantSecretProvider, Provider<ProviderMode> providerModeProvider,
      Provider<PaymentFeature> featureProvider,
      Provider<MemoryCache<String, TransactionRecord>> transactionMemCacheProvider,
      Provider<CoreComponent> coreComponentProvider) {
    // Static entry point for wiring. The argument order must match the constructor, which matters
    // most for the two String providers.
    return new TransactionProviderModule_ProvideTransactionProvider$mpos_coreFactory(module, merchantIdProvider, merchantSecretProvider, providerModeProvider, featureProvider, transactionMemCacheProvider, coreComponentProvider);
  }

  public static TransactionProvider provideTransactionProvider$mpos_core(
      TransactionProviderModule instance, String merchantId, String merchantSecret,
      ProviderMode providerMode, PaymentFeature feature,
      MemoryCache<String, TransactionRecord> transactionMemCache, CoreComponent coreComponent) {
    // A null provider from the module fails here instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(instance.provideTransactionProvider$mpos_core(merchantId, merchantSecret, providerMode, feature, transactionMemCache, coreComponent));
  }
}
