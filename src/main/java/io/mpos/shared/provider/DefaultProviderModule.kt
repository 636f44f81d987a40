/*
 * Dagger module that binds interfaces to their implementations and exposes components held by
 * DefaultProvider and PlatformToolkit as injectable values. When two bindings share a type, as
 * with Configuration, TransactionProcessor2 and AccessoryProcessor2, a qualifier annotation picks
 * between them. Unscoped @Provides methods run on each injection, so they return whatever the
 * provider field holds at that moment.
 */
package io.mpos.shared.provider

import dagger.Binds
import dagger.Module
import dagger.Provides
import io.mpos.core.common.obfuscated.AccessoryProcessor2
import io.mpos.core.common.obfuscated.TransactionProcessor2
import io.mpos.core.common.obfuscated.OfflineStorage
import io.mpos.core.common.obfuscated.StorageManager
import io.mpos.core.common.obfuscated.PaymentTextDisplayer
import io.mpos.core.common.obfuscated.PaymentTextDisplayerCommon
import io.mpos.core.common.obfuscated.PaymentTextDisplayerHelper
import io.mpos.core.common.obfuscated.BarcodeScanSettings
import io.mpos.platform.AbstractImageHelper
import io.mpos.platform.DeviceInformation
import io.mpos.platform.PlatformToolkit
import io.mpos.provider.Provider
import io.mpos.provider.ProviderOptions
import io.mpos.shared.cache.WhitelistCache
import io.mpos.shared.provider.configuration.Configuration
import io.mpos.shared.provider.configuration.OfflineConfiguration
import io.mpos.shared.provider.configuration.OnlineConfiguration
import io.mpos.shared.provider.di.AccessoryProcessor
import io.mpos.shared.provider.di.Offline
import io.mpos.shared.provider.di.OfflineAccessoryProcessor
import io.mpos.shared.provider.di.OfflineTransactionProcessor
import io.mpos.shared.provider.di.Online
import io.mpos.shared.provider.di.ProviderScope
import io.mpos.shared.provider.di.TransactionProcessor
import java.util.Locale

@Module
interface DefaultProviderModule {

    /**
     * Every Provider request resolves to DefaultProvider, so provideProviderOptions reads its
     * options from that same instance.
     */
    @Binds
    fun provideProvider(defaultProvider: DefaultProvider): Provider

    @Binds
    @ProviderScope
    fun providePaymentTextDisplayer(paymentTextDisplayer: PaymentTextDisplayerCommon): PaymentTextDisplayer

    /**
     * BarcodeScanSettings serves PaymentTextDisplayerHelper requests, once per provider-scoped
     * component.
     */
    @Binds
    @ProviderScope
    fun providePaymentTextDisplayerHelper(paymentTextDisplayerHelper: BarcodeScanSettings): PaymentTextDisplayerHelper

    @Binds
    @Online
    fun bindOnlineConfiguration(configuration: OnlineConfiguration): Configuration

    @Binds
    @Offline
    fun bindOfflineConfiguration(configuration: OfflineConfiguration): Configuration

    companion object {
        @Provides
        fun provideProviderOptions(provider: Provider): ProviderOptions {
            return provider.providerOptions
        }

        @Provides
        fun provideStorageManager(defaultProvider: DefaultProvider): StorageManager {
            return defaultProvider.mStorageManager
        }

        /**
         * OfflineStorage requests are served from DefaultProvider's mReceiptFactory field.
         */
        @Provides
        fun provideReceiptFactory(defaultProvider: DefaultProvider): OfflineStorage {
            return defaultProvider.mReceiptFactory
        }

        /**
         * Reads the static locale on each injection, so objects injected before a change keep the
         * old value.
         */
        @Provides
        fun provideLocale(): Locale {
            return AbstractProvider.sLocale
        }

        @Provides
        fun provideOnlineConfiguration(defaultProvider: DefaultProvider): OnlineConfiguration {
            return defaultProvider.mOnlineConfiguration
        }

        @Provides
        fun provideOfflineConfiguration(defaultProvider: DefaultProvider): OfflineConfiguration {
            return defaultProvider.mOfflineConfiguration
        }

        /**
         * This and the next method both yield TransactionProcessor2, one for the online field and
         * one for the offline field, told apart only by their qualifiers.
         */
        @Provides
        @TransactionProcessor
        fun provideTransactionProcessor(defaultProvider: DefaultProvider): TransactionProcessor2 {
            return defaultProvider.mTransactionProcessor
        }

        @Provides
        @OfflineTransactionProcessor
        fun provideOfflineTransactionProcessor(defaultProvider: DefaultProvider): TransactionProcessor2 {
            return defaultProvider.mOfflineTransactionProcessor
        }

        /**
         * The online and offline AccessoryProcessor2 fields are likewise separated by qualifier.
         */
        @Provides
        @AccessoryProcessor
        fun provideAccessoryProcessor(defaultProvider: DefaultProvider): AccessoryProcessor2 {
            return defaultProvider.mAccessoryProcessor
        }

        @Provides
        @OfflineAccessoryProcessor
        fun provideOfflineAccessoryProcessor(defaultProvider: DefaultProvider): AccessoryProcessor2 {
            return defaultProvider.mOfflineAccessoryProcessor
        }

        /**
         * Scoped, so the device information is read once per provider-scoped component. The image
         * helper below is fetched again on each injection.
         */
        @Provides
        @ProviderScope
        fun provideDeviceInformation(platformKit: PlatformToolkit): DeviceInformation {
            return platformKit.deviceInformation
        }

        @Provides
        fun provideImageHelper(platformKit: PlatformToolkit): AbstractImageHelper {
            return platformKit.imageHelper
        }

        @Provides
        fun provideWhitelistCache(defaultProvider: DefaultProvider): WhitelistCache {
            return defaultProvider.whitelistCache
        }
    }
}
