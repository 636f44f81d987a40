/*
 * Interface through which an app runs payment work: each operation takes its parameters plus a
 * listener and returns a handle (TransactionProcess, CardProcess, PrintingProcess or
 * BarcodeScanProcess) whose details the listener also receives. The start methods come in two
 * families, one keyed by TransactionParameters and one by a registrationSessionIdentifier, each
 * with accessory and account variants; the getters expose the provider's modules and localization,
 * and the setters adjust locale, receipt line length and merchant credentials.
 */
package io.mpos.transactionprovider;

import io.mpos.accessories.components.barcode.StartScanParameters;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.platform.LocalizationToolbox;
import io.mpos.provider.ProviderMode;
import io.mpos.transactionprovider.configuration.SynchronizeConfigurationProcessListener;
import io.mpos.transactionprovider.offline.OfflineModule;
import io.mpos.transactionprovider.processparameters.TransactionProcessParameters;
import io.mpos.transactions.account.AccountParameters;
import io.mpos.transactions.parameters.TransactionParameters;

import java.util.Locale;

/**
 * Starts transactions, card reads, receipt prints, barcode scans and configuration syncs as
 * processes that report through their listeners.
 */
public interface TransactionProvider {
    /**
     * Starting from TransactionParameters needs a listener with onRegistered, which is where the
     * new transaction's identifiers first become available.
     */
    TransactionProcess startTransaction(TransactionParameters transactionParameters, AccessoryParameters accessoryParameters, TransactionProcessWithRegistrationListener listener);

    TransactionProcess startTransaction(TransactionParameters transactionParameters, AccessoryParameters accessoryParameters, TransactionProcessParameters transactionProcessParameters, TransactionProcessWithRegistrationListener listener);

    TransactionProcess startTransaction(TransactionParameters transactionParameters, AccountParameters accountParameters, BasicTransactionProcessWithRegistrationListener listener);

    /**
     * Session-identifier start with an accessory: its listener has no onRegistered, unlike the
     * TransactionParameters overloads, while the account variant below still takes a registration
     * listener.
     */
    TransactionProcess startTransaction(String registrationSessionIdentifier, AccessoryParameters accessoryParameters, TransactionProcessListener listener);

    TransactionProcess startTransaction(String registrationSessionIdentifier, AccessoryParameters accessoryParameters, TransactionProcessParameters transactionProcessParameters, TransactionProcessListener listener);

    TransactionProcess startTransaction(String registrationSessionIdentifier, AccountParameters accountParameters, BasicTransactionProcessWithRegistrationListener listener);

    TransactionProcess amendTransaction(TransactionParameters transactionParameters, BasicTransactionProcessListener listener);

    /**
     * Card reads take only accessory parameters and no transaction parameters.
     */
    CardProcess readCard(AccessoryParameters accessoryParameters, ReadCardProcessListener listener);

    PrintingProcess printCustomerReceiptForTransaction(String transactionIdentifier, AccessoryParameters accessoryParameters, PrintingProcessListener listener);

    PrintingProcess printMerchantReceiptForTransaction(String transactionIdentifier, AccessoryParameters accessoryParameters, PrintingProcessListener listener);

    BarcodeScanProcess startBarcodeScan(AccessoryParameters accessoryParameters, StartScanParameters scanParameters, BarcodeScanProcessListener listener);

    /**
     * Unlike the other operations this returns no handle; the outcome arrives only through the
     * listener.
     */
    void synchronizeConfiguration(SynchronizeConfigurationProcessListener listener);

    AccessibilityModule getAccessibilityModule();

    AccessoryModule getAccessoryModule();

    TransactionModule getTransactionModule();

    OfflineModule getOfflineModule();

    LocalizationToolbox getLocalizationToolbox();

    String getMerchantIdentifier();

    void setLocale(Locale locale);

    void setMaxReceiptLineLength(int maxReceiptLineLength);

    void setMerchantCredentials(ProviderMode mode, String merchantIdentifier, String merchantSecretKey);

    void setMerchantCredentials(String merchantIdentifier, String merchantSecretKey);
}
