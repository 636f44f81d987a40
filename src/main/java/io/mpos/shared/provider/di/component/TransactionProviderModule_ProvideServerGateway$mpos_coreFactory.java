/*
 * Builds the ServerGateway from the module, the core component, the backend API and three memory
 * caches keyed by String, which hold accessories, transaction records and payment details. get
 * resolves all five providers at call time, in parameter order, and passes them to the static
 * provideServerGateway$mpos_core. That method delegates to the module and rejects a null result.
 * The transaction and payment-details cache types match what the TransactionMemCache and
 * PaymentDetailsMemCache factories provide. The TerminalGateway factory takes the same three cache
 * types, so the graph can give both gateways the same cache objects.
 */
package io.mpos.shared.provider.di.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.backend.api.SdkBackendApi;
import io.mpos.cache.MemoryCache;
import io.mpos.component.CoreComponent;
import io.mpos.core.common.obfuscated.PaymentDetails;
import io.mpos.core.common.obfuscated.TransactionRecord;
import io.mpos.core.common.obfuscated.ServerGateway;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;

import javax.inject.Provider;

public final class TransactionProviderModule_ProvideServerGateway$mpos_coreFactory implements Factory<ServerGateway> {
  private final TransactionProviderModule module;

  private final Provider<CoreComponent> coreComponentProvider;

  private final Provider<SdkBackendApi> backendApiProvider;

  /**
   * Cache of AbstractPaymentAccessory objects by String key. The terminal gateway factory takes
   * the same type.
   */
  private final Provider<MemoryCache<String, AbstractPaymentAccessory>> accessoryMemCacheProvider;

  private final Provider<MemoryCache<String, TransactionRecord>> transactionMemCacheProvider;

  private final Provider<MemoryCache<String, PaymentDetails>> paymentDetailsMemCacheProvider;

  public TransactionProviderModule_ProvideServerGateway$mpos_coreFactory(
      TransactionProviderModule module, Provider<CoreComponent> coreComponentProvider,
      Provider<SdkBackendApi> backendApiProvider,
      Provider<MemoryCache<String, AbstractPaymentAccessory>> accessoryMemCacheProvider,
      Provider<MemoryCache<String, TransactionRecord>> transactionMemCacheProvider,
      Provider<MemoryCache<String, PaymentDetails>> paymentDetailsMemCacheProvider) {
    this.module = module;
    this.coreComponentProvider = coreComponentProvider;
    this.backendApiProvider = backendApiProvider;
    this.accessoryMemCacheProvider = accessoryMemCacheProvider;
    this.transactionMemCacheProvider = transactionMemCacheProvider;
    this.paymentDetailsMemCacheProvider = paymentDetailsMemCacheProvider;
  }

  @Override
  public ServerGateway get() {
    // Providers are queried left to right in the argument order. If any of them throws,
    // construction stops before the module method is called.
    return provideServerGateway$mpos_core(module, coreComponentProvider.get(), backendApiProvider.get(), accessoryMemCacheProvider.get(), transactionMemCacheProvider.get(), paymentDetailsMemCacheProvider.get());
  }

  public static TransactionProviderModule_ProvideServerGateway$mpos_coreFactory create(
      TransactionProviderModule module, Provider<CoreComponent> coreComponentProvider,
      Provider<SdkBackendApi> backendApiProvider,
      Provider<MemoryCache<String, AbstractPaymentAccessory>> accessoryMemCacheProvider,
      Provider<MemoryCache<String, TransactionRecord>> transactionMemCacheProvider,
      Provider<MemoryCache<String, PaymentDetails>> paymentDetailsMemCacheProvider) {
    // Static entry point for wiring. The six arguments keep the constructor's order; the three
    // cache providers differ only in their type arguments.
    return new TransactionProviderModule_ProvideServerGateway$mpos_coreFactory(module, coreComponentProvider, backendApiProvider, accessoryMemCacheProvider, transactionMemCacheProvider, paymentDetailsMemCacheProvider);
  }

  public static ServerGateway provideServerGateway$mpos_core(TransactionProviderModule instance,
      CoreComponent coreComponent, SdkBackendApi backendApi,
      MemoryCache<String, AbstractPaymentAccessory> accessoryMemCache,
      MemoryCache<String, TransactionRecord> transactionMemCache,
      MemoryCache<String, PaymentDetails> paymentDetailsMemCache) {
    // A null gateway from the module becomes an exception here rather than a null handed to
    // consumers such as the PaymentFeature factory.
    return Preconditions.checkNotNullFromProvides(instance.provideServerGateway$mpos_core(coreComponent, backendApi, accessoryMemCache, transactionMemCache, paymentDetailsMemCache));
  }
}
