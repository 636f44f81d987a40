/*
 * Implements TransactionProvider while keeping only settings: provider mode, merchant identifier,
 * locale and maximum receipt line length. Every process, print, scan, synchronization and module
 * accessor goes through unsupported() and throws UnsupportedOperationException, so callers get no
 * process object back from those calls. The setters only replace the stored values.
 * getMerchantIdentifier is the one getter that answers, and it returns the identifier given to the
 * constructor or to setMerchantCredentials, whichever came last.
 */
package io.mpos.core.common.obfuscated

import io.mpos.accessories.components.barcode.StartScanParameters
import io.mpos.accessories.parameters.AccessoryParameters
import io.mpos.cache.MemoryCache
import io.mpos.platform.LocalizationToolbox
import io.mpos.provider.ProviderMode
import io.mpos.transactionprovider.AccessibilityModule
import io.mpos.transactionprovider.AccessoryModule
import io.mpos.transactionprovider.BarcodeScanProcess
import io.mpos.transactionprovider.BarcodeScanProcessListener
import io.mpos.transactionprovider.BasicTransactionProcessListener
import io.mpos.transactionprovider.BasicTransactionProcessWithRegistrationListener
import io.mpos.transactionprovider.CardProcess
import io.mpos.transactionprovider.PrintingProcess
import io.mpos.transactionprovider.PrintingProcessListener
import io.mpos.transactionprovider.ReadCardProcessListener
import io.mpos.transactionprovider.TransactionModule
import io.mpos.transactionprovider.TransactionProcess
import io.mpos.transactionprovider.TransactionProcessListener
import io.mpos.transactionprovider.TransactionProcessWithRegistrationListener
import io.mpos.transactionprovider.TransactionProvider
import io.mpos.transactionprovider.configuration.SynchronizeConfigurationProcessListener
import io.mpos.transactionprovider.offline.OfflineModule
import io.mpos.transactionprovider.processparameters.TransactionProcessParameters
import io.mpos.transactions.account.AccountParameters
import io.mpos.transactions.parameters.TransactionParameters
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

/**
 * The transaction provider of the payment feature. It keeps the merchant's settings; the
 * processes, modules and receipts of the card-present flow are not part of the payment feature
 * yet, so those calls throw UnsupportedOperationException.
 */
class TransactionProviderImpl(
    private var providerMode: ProviderMode,
    private var merchantId: String,
    private val feature: PaymentFeature,
    private val transactionMemCache: MemoryCache<String, TransactionRecord>,
    private val scope: CoroutineScope
) : TransactionProvider {
    /**
     * Starts as the JVM default locale and is replaced only by setLocale.
     */
    private var locale: Locale = Locale.getDefault()
    /**
     * Stays 0 until setMaxReceiptLineLength sets it; the setter does not check the value.
     */
    private var maxReceiptLineLength = 0

    /**
     * The return type Nothing lets this one throwing call stand as the body of every override,
     * whatever the override's declared return type.
     */
    private fun unsupported(): Nothing = throw UnsupportedOperationException("not supported by the payment feature")

    /**
     * Every startTransaction overload, whether given new parameters or a registration session
     * identifier, throws before touching its listener.
     */
    override fun startTransaction(transactionParameters: TransactionParameters, accessoryParameters: AccessoryParameters, listener: TransactionProcessWithRegistrationListener): TransactionProcess = unsupported()

    override fun startTransaction(transactionParameters: TransactionParameters, accessoryParameters: AccessoryParameters, transactionProcessParameters: TransactionProcessParameters?, listener: TransactionProcessWithRegistrationListener): TransactionProcess = unsupported()

    override fun startTransaction(transactionParameters: TransactionParameters, accountParameters: AccountParameters, listener: BasicTransactionProcessWithRegistrationListener): TransactionProcess = unsupported()

    /**
     * The overloads that continue a registered session throw the same way as the ones that
     * register a new one.
     */
    override fun startTransaction(registrationSessionIdentifier: String, accessoryParameters: AccessoryParameters, listener: TransactionProcessListener): TransactionProcess = unsupported()

    override fun startTransaction(registrationSessionIdentifier: String, accessoryParameters: AccessoryParameters, transactionProcessParameters: TransactionProcessParameters?, listener: TransactionProcessListener): TransactionProcess = unsupported()

    override fun startTransaction(registrationSessionIdentifier: String, accountParameters: AccountParameters, listener: BasicTransactionProcessWithRegistrationListener): TransactionProcess = unsupported()

    /**
     * Amending throws as well, and the listener is never called.
     */
    override fun amendTransaction(transactionParameters: TransactionParameters, listener: BasicTransactionProcessListener): TransactionProcess = unsupported()

    /**
     * Reading a card throws and returns no CardProcess.
     */
    override fun readCard(accessoryParameters: AccessoryParameters, listener: ReadCardProcessListener): CardProcess = unsupported()

    /**
     * Both receipt print calls throw for any transaction identifier.
     */
    override fun printCustomerReceiptForTransaction(transactionIdentifier: String, accessoryParameters: AccessoryParameters, listener: PrintingProcessListener): PrintingProcess = unsupported()

    override fun printMerchantReceiptForTransaction(transactionIdentifier: String, accessoryParameters: AccessoryParameters, listener: PrintingProcessListener): PrintingProcess = unsupported()

    /**
     * A barcode scan throws before the scan parameters are looked at.
     */
    override fun startBarcodeScan(accessoryParameters: AccessoryParameters, scanParameters: StartScanParameters, listener: BarcodeScanProcessListener): BarcodeScanProcess = unsupported()

    /**
     * The expression body gives this override the inferred type Nothing, which fits the declared
     * return type of the overridden method.
     */
    override fun synchronizeConfiguration(listener: SynchronizeConfigurationProcessListener) = unsupported()

    /**
     * The accessibility, accessory, transaction and offline module getters and the localization
     * toolbox getter all throw, so none of them can be used to reach these parts.
     */
    override fun getAccessibilityModule(): AccessibilityModule = unsupported()

    override fun getAccessoryModule(): AccessoryModule = unsupported()

    override fun getTransactionModule(): TransactionModule = unsupported()

    override fun getOfflineModule(): OfflineModule = unsupported()

    override fun getLocalizationToolbox(): LocalizationToolbox = unsupported()

    /**
     * Reflects the last call to either setMerchantCredentials overload, or the constructor
     * argument before any such call.
     */
    override fun getMerchantIdentifier(): String = merchantId

    /**
     * Replaces the stored locale for later use; nothing else changes.
     */
    override fun setLocale(locale: Locale) {
        this.locale = locale
    }

    /**
     * Stores the value as given, negative or zero included.
     */
    override fun setMaxReceiptLineLength(maxReceiptLineLength: Int) {
        this.maxReceiptLineLength = maxReceiptLineLength
    }

    /**
     * Sets the mode first, then delegates, so both overloads update the identifier the same way.
     */
    override fun setMerchantCredentials(mode: ProviderMode, merchantIdentifier: String, merchantSecretKey: String) {
        providerMode = mode
        setMerchantCredentials(merchantIdentifier, merchantSecretKey)
    }

    /**
     * Replaces the identifier that getMerchantIdentifier returns.
     */
    override fun setMerchantCredentials(merchantIdentifier: String, merchantSecretKey: String) {
        merchantId = merchantIdentifier
    }
}
