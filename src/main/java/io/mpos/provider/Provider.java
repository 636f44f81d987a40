/*
 * Declares the SDK entry point for accessories and transactions, grouped as options and factories,
 * accessory connect, update and provisioning calls, the steps of a card transaction on an
 * accessory, operations built from TransactionParameters, lookups and queries, and add and remove
 * pairs for fourteen listener kinds. Each operation kind has its own listener type, and the
 * listener callbacks shown pass back the accessory, parameters or identifier the call was made
 * with. Options set here carry the mode and merchant credentials the provider works with.
 */
package io.mpos.provider;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.errors.MposRuntimeException;
import io.mpos.paymentdetails.PaymentDetailsFactory;
import io.mpos.provider.listener.AccessoryCancelConnectListener;
import io.mpos.provider.listener.AccessoryConnectListener;
import io.mpos.provider.listener.AccessoryDisconnectListener;
import io.mpos.provider.listener.AccessoryUpdateListener;
import io.mpos.provider.listener.CaptureTransactionListener;
import io.mpos.provider.listener.IncrementalAuthorizationTransactionListener;
import io.mpos.provider.listener.LookupTransactionListener;
import io.mpos.provider.listener.ProvisionAccessoryListener;
import io.mpos.provider.listener.QueryTransactionsListener;
import io.mpos.provider.listener.RefundTransactionListener;
import io.mpos.provider.listener.RegisterTransactionListener;
import io.mpos.provider.listener.SendCustomerReceiptListener;
import io.mpos.provider.listener.TipAdjustTransactionListener;
import io.mpos.provider.listener.TransactionListener;
import io.mpos.transactionprovider.FilterParameters;
import io.mpos.transactions.AbortReason;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.account.AccountParameters;
import io.mpos.transactions.actionresponse.TransactionActionResponse;
import io.mpos.transactions.actionresponse.TransactionActionResponseFactory;
import io.mpos.transactions.actionsupport.TransactionActionSupportFactory;
import io.mpos.transactions.parameters.TransactionParameters;

/**
 * Connects accessories and runs transactions; every result arrives through the added listeners.
 */
public interface Provider {
    ProviderOptions getProviderOptions();

    /**
     * A ProviderOptionsFactory builds these options; the supported actions they carry are an
     * EnumSet of TransactionAction, the same type continueTransaction receives.
     */
    void setProviderOptions(ProviderOptions options);

    PaymentDetailsFactory getPaymentDetailsFactory();

    TransactionActionResponseFactory getTransactionActionResponseFactory();

    TransactionActionSupportFactory getTransactionActionSupportFactory();

    /**
     * Returns the Accessory that the disconnect, cancel, provision, update and startTransaction
     * calls take, with connect success or failure reported through AccessoryConnectListener;
     * MposRuntimeException is unchecked, so this and every other throws clause here leaves
     * catching optional.
     */
    Accessory connectToAccessory(AccessoryParameters accessoryParameters) throws MposRuntimeException;

    void disconnectFromAccessory(Accessory accessory) throws MposRuntimeException;

    /**
     * Reports through AccessoryCancelConnectListener, whose success and failure callbacks both
     * name the accessory, unlike the connect failure callback.
     */
    void cancelConnectToAccessory(Accessory accessory);

    void provisionAccessory(Accessory accessory);

    void updateAccessory(Accessory accessory);

    void updateAccessoryState(Accessory accessory);

    /**
     * Its outcome matches the check callbacks of AccessoryUpdateListener, whose success carries
     * the AccessoryUpdateRequirement found, while updateAccessory matches that listener's update
     * callbacks.
     */
    void checkUpdateRequirementForAccessory(Accessory accessory) throws MposRuntimeException;

    /**
     * The Transaction passed here is the object that continueTransaction, executeTransaction and
     * two of the abort overloads take again; the third abort overload names it by an identifier
     * string instead.
     */
    void startTransaction(Transaction transaction, Accessory accessory) throws MposRuntimeException;

    void continueTransaction(Transaction transaction, TransactionAction actionRequired, TransactionActionResponse responseData) throws MposRuntimeException;

    void executeTransaction(Transaction transaction, AccountParameters accountParameters) throws MposRuntimeException;

    /**
     * Three overloads: this one gives no AbortReason, the next adds one, and the third aborts by
     * identifier without a Transaction object and, unlike the other two, declares no
     * MposRuntimeException.
     */
    void abortTransaction(Transaction transaction) throws MposRuntimeException;

    void abortTransaction(Transaction transaction, AbortReason abortReason) throws MposRuntimeException;

    void abortTransaction(String identifier, AbortReason abortReason);

    /**
     * This and the next five calls take only TransactionParameters, with no Transaction or
     * Accessory, and report through listener kinds added below; a capture failure carries no
     * Transaction, while an incremental authorization failure may carry one.
     */
    void registerTransaction(TransactionParameters transactionParameters) throws MposRuntimeException;

    void incrementalAuthorizationTransaction(TransactionParameters transactionParameters) throws MposRuntimeException;

    void captureTransaction(TransactionParameters transactionParameters) throws MposRuntimeException;

    void refundTransaction(TransactionParameters transactionParameters) throws MposRuntimeException;

    void refundTransactionWithoutCard(TransactionParameters transactionParameters) throws MposRuntimeException;

    void tipAdjustTransaction(TransactionParameters transactionParameters) throws MposRuntimeException;

    void sendCustomerReceiptForTransaction(String transactionIdentifier, String customerEmail);

    /**
     * The two lookups report through separate success and failure pairs of
     * LookupTransactionListener, each passing back the identifier given here.
     */
    void lookupTransactionWithTransactionIdentifier(String transactionIdentifier) throws MposRuntimeException;

    void lookupTransactionWithSessionIdentifier(String sessionIdentifier) throws MposRuntimeException;

    void queryTransactions(FilterParameters filterParameters, boolean withReceipt, int offset, int limit) throws MposRuntimeException;

    void hardReset();

    void addAccessoryConnectListener(AccessoryConnectListener listener);

    void removeAccessoryConnectListener(AccessoryConnectListener listener);

    void addAccessoryDisconnectListener(AccessoryDisconnectListener listener);

    void removeAccessoryDisconnectListener(AccessoryDisconnectListener listener);

    void addAccessoryCancelConnectListener(AccessoryCancelConnectListener listener);

    void removeAccessoryCancelConnectListener(AccessoryCancelConnectListener listener);

    void addProvisionAccessoryListener(ProvisionAccessoryListener listener);

    void removeProvisionAccessoryListener(ProvisionAccessoryListener listener);

    void addAccessoryUpdateListener(AccessoryUpdateListener listener);

    void removeAccessoryUpdateListener(AccessoryUpdateListener listener);

    void addTransactionListener(TransactionListener listener);

    void removeTransactionListener(TransactionListener listener);

    void addIncrementalAuthorizationTransactionListener(IncrementalAuthorizationTransactionListener listener);

    void removeIncrementalAuthorizationTransactionListener(IncrementalAuthorizationTransactionListener listener);

    void addCaptureTransactionListener(CaptureTransactionListener listener);

    void removeCaptureTransactionListener(CaptureTransactionListener listener);

    void addRefundTransactionListener(RefundTransactionListener listener);

    void removeRefundTransactionListener(RefundTransactionListener listener);

    void addTipAdjustTransactionListener(TipAdjustTransactionListener listener);

    void removeTipAdjustTransactionListener(TipAdjustTransactionListener listener);

    void addRegisterTransactionListener(RegisterTransactionListener listener);

    void removeRegisterTransactionListener(RegisterTransactionListener listener);

    void addLookupTransactionListener(LookupTransactionListener listener);

    void removeLookupTransactionListener(LookupTransactionListener listener);

    void addQueryTransactionsListener(QueryTransactionsListener listener);

    void removeQueryTransactionsListener(QueryTransactionsListener listener);

    void addSendCustomerReceiptListener(SendCustomerReceiptListener listener);

    void removeSendCustomerReceiptListener(SendCustomerReceiptListener listener);
}
