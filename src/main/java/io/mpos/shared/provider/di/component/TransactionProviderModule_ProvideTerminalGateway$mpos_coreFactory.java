/*
 * Builds the TerminalGateway from the module, the platform toolkit and the same three String-keyed
 * memory caches the server gateway receives, which hold accessories, transaction records and
 * payment details. get pulls each dependency from its provider when called and passes them to the
 * static provideTerminalGateway$mpos_core. That method delegates to the module and rejects a null.
 * The result feeds the PaymentFeature factory together with the server gateway. Unlike the server
 * gateway, this one takes no core component and no backend API, only the platform toolkit.
 */
package io.mpos.shared.provider.di.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.cache.MemoryCache;
import io.mpos.core.common.obfuscated.PaymentDetails;
import io.mpos.core.common.obfuscated.TransactionRecord;
import io.mpos.core.common.obfuscated.TerminalGateway;
import io.mpos.platform.PlatformToolkit;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;

import javax.inject.Provider;

public final class TransactionProviderModule_ProvideTerminalGateway$mpos_coreFactory
    implements Factory<TerminalGateway> {
  private final TransactionProviderModule module;

  /**
   * The platform toolkit is the one dependency this gateway has that the server gateway lacks.
   */
  private final Provider<PlatformToolkit> platformToolkitProvider;

  private final Provider<MemoryCache<String, AbstractPaymentAccessory>> accessoryMemCacheProvider;

  private final Provider<MemoryCache<String, TransactionRecord>> transactionMemCacheProvider;

  private final Provider<MemoryCache<String, PaymentDetails>> paymentDetailsMemCacheProvider;

  public TransactionProviderModule_ProvideTerminalGateway$mpos_coreFactory(
      TransactionProviderModule module, Provider<PlatformToolkit> platformToolkitProvider,
      Provider<MemoryCache<String, AbstractPaymentAccessory>> accessoryMemCacheProvider,
      Provider<MemoryCache<String, TransactionRecord>> transactionMemCacheProvider,
      Provider<MemoryCache<String, PaymentDetails>> paymentDetailsMemCacheProvider) {
    this.module = module;
    this.platformToolkitProvider = platformToolkitProvider;
    this.accessoryMemCacheProvider = accessoryMemCacheProvider;
    this.transactionMemCacheProvider = transactionMemCacheProvider;
    this.paymentDetailsMemCacheProvider = paymentDetailsMemCacheProvider;
  }

  @Override
  public TerminalGateway get() {
    // The toolkit is resolved first, then the three caches in declaration order. A provider that
    // throws stops construction before the module is asked.
    return provideTerminalGateway$mpos_core(module, platformToolkitProvider.get(), accessoryMemCacheProvider.get(), transactionMemCacheProvider.get(), paymentDetailsMemCacheProvider.get());
  }

  public static TransactionProviderModule_ProvideTerminalGateway$mpos_coreFactory create(
      TransactionProviderModule module, Provider<PlatformToolkit> platformToolkitProvider,
      Provider<MemoryCache<String, AbstractPaymentAccessory>> accessoryMemCacheProvider,
      Provider<MemoryCache<String, TransactionRecord>> transactionMemCacheProvider,
      Provider<MemoryCache<String, PaymentDetails>> paymentDetailsMemCacheProvider) {
    // Static entry point for wiring, equivalent to calling the constructor with the same five
    // arguments.
    return new TransactionProviderModule_ProvideTerminalGateway$mpos_coreFactory(module, platformToolkitProvider, accessoryMemCacheProvider, transactionMemCacheProvider, paymentDetailsMemCacheProvider);
  }

  public static TerminalGateway provideTerminalGateway$mpos_core(TransactionProviderModule instance,
      PlatformToolkit platformToolkit,
      MemoryCache<String, AbstractPaymentAccessory> accessoryMemCache,
      MemoryCache<String, TransactionRecord> transactionMemCache,
      MemoryCache<String, PaymentDetails> paymentDetailsMemCache) {
    // A null terminal gateway from the module is rejected here, so the PaymentFeature built from
    // it never receives null.
    return Preconditions.checkNotNullFromProvides(instance.provideTerminalGateway$mpos_core(platformToolkit, accessoryMemCache, transactionMemCache, paymentDetailsMemCache));
  }
}
