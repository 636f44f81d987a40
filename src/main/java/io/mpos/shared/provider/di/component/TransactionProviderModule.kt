/*
 * Dagger module that wires the payment stack for one provider scope. Three named in-memory caches
 * for accessories, transaction records and payment details are shared by a server gateway and a
 * terminal gateway. The two gateways are combined into a PaymentFeature, which backs the
 * TransactionProvider. Because every binding here is ProviderScope, the gateways and the provider
 * all receive the same cache instances. Creating the provider first stores the merchant
 * credentials in the core merchant cache.
 */
package io.mpos.shared.provider.di.component

import dagger.Module
import dagger.Provides

import io.mpos.backend.api.SdkBackendApi
import io.mpos.cache.MemoryCache
import io.mpos.component.CoreComponent
import io.mpos.core.common.obfuscated.PaymentDetails
import io.mpos.core.common.obfuscated.TransactionProviderImpl
import io.mpos.core.common.obfuscated.TransactionRecord
import io.mpos.core.common.obfuscated.PaymentFeature
import io.mpos.core.common.obfuscated.ServerGateway
import io.mpos.core.common.obfuscated.DefaultServerGateway
import io.mpos.core.common.obfuscated.TerminalGateway
import io.mpos.core.common.obfuscated.DefaultTerminalGateway
import io.mpos.featureScope
import io.mpos.gatewayScope
import io.mpos.mainScope
import io.mpos.platform.PlatformToolkit
import io.mpos.provider.ProviderMode
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory
import io.mpos.shared.provider.di.MerchantId
import io.mpos.shared.provider.di.MerchantSecret
import io.mpos.shared.provider.di.ProviderScope
import io.mpos.transactionprovider.TransactionProvider

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.plus
import kotlinx.coroutines.runBlocking

@Module
internal class TransactionProviderModule {

    @Provides
    @ProviderScope
    internal fun provideTransactionProvider(
        @MerchantId
        merchantId: String,
        @MerchantSecret
        merchantSecret: String,
        providerMode: ProviderMode,
        feature: PaymentFeature,
        transactionMemCache: MemoryCache<String, TransactionRecord>,
        coreComponent: CoreComponent
    ): TransactionProvider {
        // Blocks the injecting thread until the credentials are stored, so the merchant cache
        // holds them before TransactionProviderImpl is returned.
        runBlocking {
            coreComponent.provideMerchantMemCache().putSafe(merchantId, merchantSecret)
        }

        // The provider runs on mainScope and shares the transaction cache that is also given to
        // both gateways.
        return TransactionProviderImpl(providerMode, merchantId, feature, transactionMemCache, mainScope)
    }

    @Provides
    @ProviderScope
    internal fun provideFeature(
        serverGateway: ServerGateway,
        terminalGateway: TerminalGateway
    ): PaymentFeature =
        PaymentFeature(
            scope = featureScope + FeatureExceptionHandler(CoroutineExceptionHandler),
            serverGateway = serverGateway,
            terminalGateway = terminalGateway
        )

    @Provides
    @ProviderScope
    internal fun provideServerGateway(
        coreComponent: CoreComponent,
        backendApi: SdkBackendApi,
        accessoryMemCache: MemoryCache<String, AbstractPaymentAccessory>,
        transactionMemCache: MemoryCache<String, TransactionRecord>,
        paymentDetailsMemCache: MemoryCache<String, PaymentDetails>
    ): ServerGateway {
        // Only the server gateway receives the backend API and the merchant cache; both gateways
        // run on gatewayScope.
        return DefaultServerGateway(
            backendApi = backendApi,
            accessoryMemCache = accessoryMemCache,
            merchantCache = coreComponent.provideMerchantMemCache(),
            transactionMemCache = transactionMemCache,
            paymentDetailsMemCache = paymentDetailsMemCache,
            scope = gatewayScope
        )
    }

    @Provides
    @ProviderScope
    internal fun provideTerminalGateway(
        platformToolkit: PlatformToolkit,
        accessoryMemCache: MemoryCache<String, AbstractPaymentAccessory>,
        transactionMemCache: MemoryCache<String, TransactionRecord>,
        paymentDetailsMemCache: MemoryCache<String, PaymentDetails>
    ): TerminalGateway =
        DefaultTerminalGateway(
            platformToolkit = platformToolkit,
            accessoryMemCache = accessoryMemCache,
            transactionMemCache = transactionMemCache,
            paymentDetailsMemCache = paymentDetailsMemCache,
            scope = gatewayScope
        )

    /**
     * Each cache is named and built once per provider scope, so every consumer in that scope sees
     * the same entries.
     */
    @Provides
    @ProviderScope
    internal fun providePaymentDetailsMemCache(): MemoryCache<String, PaymentDetails> =
        MemoryCache("PaymentDetailsMemCache")

    @Provides
    @ProviderScope
    internal fun provideTransactionMemCache(): MemoryCache<String, TransactionRecord> =
        MemoryCache<String, TransactionRecord>("TransactionMemCache")

    @Provides
    @ProviderScope
    fun provideAccessoryMemCache(): MemoryCache<String, AbstractPaymentAccessory> {
        return MemoryCache("AccessoryMemCache")
    }
}
