/*
 * Keeps the state the provider subclasses share and routes their results to registered listeners.
 * Subclasses fill the mode, configuration, receipt, storage and processor fields; the base never
 * assigns them, so they stay null until a subclass does. Results are reported by calling a method
 * of mInternalEventQueue, which posts one task to the toolkit's event dispatcher; that task walks
 * the listener set for that kind of result and calls the matching callback on each entry. Listener
 * sets are copy-on-write and the accessory set is guarded by its own monitor, so registration and
 * accessory changes may come from any thread.
 */
package io.mpos.shared.provider;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryUpdateRequirement;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.core.common.obfuscated.AccessoryProcessor2;
import io.mpos.core.common.obfuscated.ReceiptFactory;
import io.mpos.core.common.obfuscated.ServiceConfig;
import io.mpos.core.common.obfuscated.StorageManager;
import io.mpos.core.common.obfuscated.TransactionContext;
import io.mpos.core.common.obfuscated.TransactionProcessor2;
import io.mpos.core.common.obfuscated.TransactionQueryProcessor;
import io.mpos.errors.MposError;
import io.mpos.platform.PlatformToolkit;
import io.mpos.platform.SettableLocalizationToolbox;
import io.mpos.provider.Provider;
import io.mpos.provider.ProviderMode;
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
import io.mpos.shared.accessories.AbstractAccessory;
import io.mpos.shared.cache.WhitelistCache;
import io.mpos.shared.provider.configuration.OfflineConfiguration;
import io.mpos.shared.provider.configuration.OnlineConfiguration;
import io.mpos.transactionprovider.FilterParameters;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.actionsupport.TransactionActionSupport;
import io.mpos.transactions.parameters.TransactionParameters;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;

/**
 * Base of the providers: the state the processors share, the registered listeners, and the
 * internal event queue that hands every result to those listeners on the platform's event thread.
 */
public abstract class AbstractProvider implements Provider {

    /**
     * Static, so one locale serves every provider in the process: setLocale on any instance
     * changes what getLocale returns on all of them. It starts as the JVM default at class load.
     */
    protected static Locale sLocale = Locale.getDefault();

    /**
     * Fixed at construction and used for localization and for every event dispatch, so it must be
     * non-null before the first setLocale, getLocalizationToolbox or reported event.
     */
    protected final PlatformToolkit mPlatformToolkit;
    protected ProviderMode mProviderMode;
    protected EnumSet<TransactionAction> mSupportedActions;
    protected OnlineConfiguration mOnlineConfiguration;
    protected OfflineConfiguration mOfflineConfiguration;
    protected ReceiptFactory mReceiptFactory;
    protected TransactionContext receiptParameters;
    protected StorageManager mStorageManager;
    /**
     * Each processor kind is kept as an online and an offline field; the base only returns the
     * transaction pair from its getters and never chooses between them.
     */
    protected AccessoryProcessor2 mAccessoryProcessor;
    protected AccessoryProcessor2 mOfflineAccessoryProcessor;
    protected TransactionProcessor2 mTransactionProcessor;
    protected TransactionProcessor2 mOfflineTransactionProcessor;
    protected TransactionQueryProcessor mTransactionQueryProcessor;
    protected TransactionQueryProcessor mOfflineTransactionQueryProcessor;
    /**
     * Created with the provider and, being final, never replaced, so a reference taken once stays
     * valid for the provider's life.
     */
    protected final WhitelistCache mWhitelistCache = new WhitelistCache();
    protected final ServiceConfig mServiceConfig = new ServiceConfig();
    /**
     * A plain HashSet, so every read and write goes through synchronized on the set itself, as
     * addAccessory, removeAccessory and getAccessories do; subclasses touching it directly need
     * the same lock. Membership follows the accessories' equals and hashCode, so adding one twice
     * keeps a single entry.
     */
    protected final Set<Accessory> mAccessories = new HashSet<>();
    /**
     * An inner-class instance tied to this provider, so its methods reach this provider's listener
     * sets and toolkit through dispatch.
     */
    protected final InternalEventQueue mInternalEventQueue = new InternalEventQueue();

    /**
     * Copy-on-write sets: each add or remove copies the backing array, and a dispatch loop
     * iterates the array it started with, so registering or removing a listener during a callback
     * neither throws nor changes the running loop. A listener added twice is held once, so it gets
     * each event once.
     */
    private final Set<TransactionListener> transactionListeners = new CopyOnWriteArraySet<>();
    private final Set<AccessoryConnectListener> accessoryConnectListeners = new CopyOnWriteArraySet<>();
    private final Set<AccessoryDisconnectListener> accessoryDisconnectListeners = new CopyOnWriteArraySet<>();
    private final Set<AccessoryCancelConnectListener> accessoryCancelConnectListeners = new CopyOnWriteArraySet<>();
    private final Set<ProvisionAccessoryListener> provisionAccessoryListeners = new CopyOnWriteArraySet<>();
    private final Set<AccessoryUpdateListener> accessoryUpdateListeners = new CopyOnWriteArraySet<>();
    private final Set<CaptureTransactionListener> captureTransactionListeners = new CopyOnWriteArraySet<>();
    private final Set<RefundTransactionListener> refundTransactionListeners = new CopyOnWriteArraySet<>();
    private final Set<TipAdjustTransactionListener> tipAdjustTransactionListeners = new CopyOnWriteArraySet<>();
    private final Set<IncrementalAuthorizationTransactionListener> incrementalAuthorizationTransactionListeners = new CopyOnWriteArraySet<>();
    private final Set<SendCustomerReceiptListener> sendCustomerReceiptListeners = new CopyOnWriteArraySet<>();
    private final Set<RegisterTransactionListener> registerTransactionListeners = new CopyOnWriteArraySet<>();
    private final Set<LookupTransactionListener> lookupTransactionListeners = new CopyOnWriteArraySet<>();
    private final Set<QueryTransactionsListener> queryTransactionsListeners = new CopyOnWriteArraySet<>();

    /**
     * Only the toolkit is set here; every other field is either initialised above or left for the
     * subclass to assign.
     */
    public AbstractProvider(PlatformToolkit platformToolkit) {
        mPlatformToolkit = platformToolkit;
    }

    public PlatformToolkit getPlatformToolkit() {
        return mPlatformToolkit;
    }

    /**
     * Read from the toolkit on each call rather than cached, so it follows whatever toolbox the
     * toolkit returns.
     */
    public SettableLocalizationToolbox getLocalizationToolbox() {
        return mPlatformToolkit.getLocalizationToolbox();
    }

    public Locale getLocale() {
        return sLocale;
    }

    /**
     * getLocale answers from the static field alone, so the toolbox call is what carries the
     * change to the platform; if that call throws, the static field has already changed.
     */
    public void setLocale(Locale locale) {
        sLocale = locale;
        mPlatformToolkit.getLocalizationToolbox().setLocale(locale);
    }

    public ProviderMode getProviderMode() {
        return mProviderMode;
    }

    /**
     * Null until a subclass assigns mTransactionProcessor; the offline getter below behaves the
     * same way.
     */
    public TransactionProcessor2 getTransactionProcessor() {
        return mTransactionProcessor;
    }

    public TransactionProcessor2 getOfflineTransactionProcessor() {
        return mOfflineTransactionProcessor;
    }

    /**
     * Takes an AbstractAccessory while removeAccessory takes any Accessory; both lock the set, so
     * connects and disconnects on different threads cannot corrupt it.
     */
    protected void addAccessory(AbstractAccessory accessory) {
        synchronized (mAccessories) {
            mAccessories.add(accessory);
        }
    }

    protected void removeAccessory(Accessory accessory) {
        synchronized (mAccessories) {
            mAccessories.remove(accessory);
        }
    }

    /** A copy, so callers may iterate while accessories connect or disconnect. */
    public Iterable<Accessory> getAccessories() {
        // Copying under the lock gives a snapshot of that moment; later connects or disconnects do
        // not show up in a copy already returned.
        synchronized (mAccessories) {
            return new ArrayList<>(mAccessories);
        }
    }

    /** The base holds nothing to reset; DefaultProvider resets its accessories and configurations. */
    public void hardReset() {
    }

    /**
     * Registration needs no lock because the copy-on-write set handles concurrent access; removing
     * a listener that was never added does nothing.
     */
    public void addTransactionListener(TransactionListener listener) { transactionListeners.add(listener); }
    public void removeTransactionListener(TransactionListener listener) { transactionListeners.remove(listener); }
    public void addAccessoryConnectListener(AccessoryConnectListener listener) { accessoryConnectListeners.add(listener); }
    public void removeAccessoryConnectListener(AccessoryConnectListener listener) { accessoryConnectListeners.remove(listener); }
    public void addAccessoryDisconnectListener(AccessoryDisconnectListener listener) { accessoryDisconnectListeners.add(listener); }
    public void removeAccessoryDisconnectListener(AccessoryDisconnectListener listener) { accessoryDisconnectListeners.remove(listener); }
    public void addAccessoryCancelConnectListener(AccessoryCancelConnectListener listener) { accessoryCancelConnectListeners.add(listener); }
    public void removeAccessoryCancelConnectListener(AccessoryCancelConnectListener listener) { accessoryCancelConnectListeners.remove(listener); }
    public void addProvisionAccessoryListener(ProvisionAccessoryListener listener) { provisionAccessoryListeners.add(listener); }
    public void removeProvisionAccessoryListener(ProvisionAccessoryListener listener) { provisionAccessoryListeners.remove(listener); }
    public void addAccessoryUpdateListener(AccessoryUpdateListener listener) { accessoryUpdateListeners.add(listener); }
    public void removeAccessoryUpdateListener(AccessoryUpdateListener listener) { accessoryUpdateListeners.remove(listener); }
    public void addCaptureTransactionListener(CaptureTransactionListener listener) { captureTransactionListeners.add(listener); }
    public void removeCaptureTransactionListener(CaptureTransactionListener listener) { captureTransactionListeners.remove(listener); }
    public void addRefundTransactionListener(RefundTransactionListener listener) { refundTransactionListeners.add(listener); }
    public void removeRefundTransactionListener(RefundTransactionListener listener) { refundTransactionListeners.remove(listener); }
    public void addTipAdjustTransactionListener(TipAdjustTransactionListener listener) { tipAdjustTransactionListeners.add(listener); }
    public void removeTipAdjustTransactionListener(TipAdjustTransactionListener listener) { tipAdjustTransactionListeners.remove(listener); }
    public void addIncrementalAuthorizationTransactionListener(IncrementalAuthorizationTransactionListener listener) { incrementalAuthorizationTransactionListeners.add(listener); }
    public void removeIncrementalAuthorizationTransactionListener(IncrementalAuthorizationTransactionListener listener) { incrementalAuthorizationTransactionListeners.remove(listener); }
    public void addSendCustomerReceiptListener(SendCustomerReceiptListener listener) { sendCustomerReceiptListeners.add(listener); }
    public void removeSendCustomerReceiptListener(SendCustomerReceiptListener listener) { sendCustomerReceiptListeners.remove(listener); }
    public void addRegisterTransactionListener(RegisterTransactionListener listener) { registerTransactionListeners.add(listener); }
    public void removeRegisterTransactionListener(RegisterTransactionListener listener) { registerTransactionListeners.remove(listener); }
    public void addLookupTransactionListener(LookupTransactionListener listener) { lookupTransactionListeners.add(listener); }
    public void removeLookupTransactionListener(LookupTransactionListener listener) { lookupTransactionListeners.remove(listener); }
    public void addQueryTransactionsListener(QueryTransactionsListener listener) { queryTransactionsListeners.add(listener); }
    public void removeQueryTransactionsListener(QueryTransactionsListener listener) { queryTransactionsListeners.remove(listener); }

    /**
     * Each event is handed to the event dispatcher and reaches every listener registered when it
     * runs; listeners may remove themselves from inside a callback.
     */
    private <L> void dispatch(final Set<L> listeners, final Consumer<L> event) {
        // Event arguments are captured by the lambda when the event is posted, while the listeners
        // are looked up when the task runs; a transaction passed in is the same reference
        // listeners later see, including any changes made to it in between.
        mPlatformToolkit.getEventDispatcher().dispatchEvent(() -> {
            for (L listener : listeners) {
                // If a callback throws, the loop ends there and the listeners after it in the set
                // do not get this event; what then happens to the exception is up to the
                // dispatcher.
                event.accept(listener);
            }
        });
    }

    /** The provider's results, in the order the provider reports them. */
    protected class InternalEventQueue {
        /** An abort by session identifier has no transaction object to report. */
        public void onTransactionAbortSuccess() { onTransactionAbortSuccess(null); }
        /**
         * Every method below posts one task per call and pairs a result kind with exactly one
         * listener set, so only listeners registered for that kind are told.
         */
        public void onTransactionAbortSuccess(Transaction t) { dispatch(transactionListeners, l -> l.onTransactionAbortSuccess(t)); }
        /**
         * The error-only form reports a null transaction, matching the no-argument success form
         * above.
         */
        public void onTransactionAbortFailure(MposError e) { onTransactionAbortFailure(null, e); }
        public void onTransactionAbortFailure(Transaction t, MposError e) { dispatch(transactionListeners, l -> l.onTransactionAbortFailure(t, e)); }
        public void onTransactionApproved(Transaction t) { dispatch(transactionListeners, l -> l.onTransactionApproved(t)); }
        public void onTransactionDeclined(Transaction t) { dispatch(transactionListeners, l -> l.onTransactionDeclined(t)); }
        public void onTransactionAborted(Transaction t) { dispatch(transactionListeners, l -> l.onTransactionAborted(t)); }
        public void onTransactionFailure(Transaction t, MposError e) { dispatch(transactionListeners, l -> l.onTransactionFailure(t, e)); }
        /**
         * Hands over the action and its support object unchanged; the dispatch returns without
         * waiting for any listener to respond.
         */
        public void onTransactionActionRequired(Transaction t, TransactionAction a, TransactionActionSupport s) { dispatch(transactionListeners, l -> l.onTransactionActionRequired(t, a, s)); }

        public void onAccessoryConnectSuccess(Accessory a) { dispatch(accessoryConnectListeners, l -> l.onAccessoryConnectSuccess(a)); }
        /**
         * Connect failure carries no accessory, unlike the disconnect and cancel-connect failures,
         * which name the accessory involved.
         */
        public void onAccessoryConnectFailure(MposError e) { dispatch(accessoryConnectListeners, l -> l.onAccessoryConnectFailure(e)); }
        public void onAccessoryDisconnectSuccess(Accessory a) { dispatch(accessoryDisconnectListeners, l -> l.onAccessoryDisconnectSuccess(a)); }
        public void onAccessoryDisconnectFailure(Accessory a, MposError e) { dispatch(accessoryDisconnectListeners, l -> l.onAccessoryDisconnectFailure(a, e)); }
        public void onAccessoryCancelConnectSuccess(Accessory a) { dispatch(accessoryCancelConnectListeners, l -> l.onAccessoryCancelConnectSuccess(a)); }
        public void onAccessoryCancelConnectFailure(Accessory a, MposError e) { dispatch(accessoryCancelConnectListeners, l -> l.onAccessoryCancelConnectFailure(a, e)); }
        /**
         * Provision results are typed to PaymentAccessory, narrower than the Accessory used by the
         * other accessory events.
         */
        public void onAccessoryProvisionSuccess(PaymentAccessory a) { dispatch(provisionAccessoryListeners, l -> l.onAccessoryProvisionSuccess(a)); }
        public void onAccessoryProvisionFailure(PaymentAccessory a, MposError e) { dispatch(provisionAccessoryListeners, l -> l.onAccessoryProvisionFailure(a, e)); }
        public void onAccessoryUpdateSuccess(Accessory a) { dispatch(accessoryUpdateListeners, l -> l.onAccessoryUpdateSuccess(a)); }
        public void onAccessoryUpdateFailure(Accessory a, MposError e) { dispatch(accessoryUpdateListeners, l -> l.onAccessoryUpdateFailure(a, e)); }
        /**
         * Check-update results go to the same accessoryUpdateListeners set as update results, so
         * one registered listener receives both kinds.
         */
        public void onAccessoryCheckUpdateSuccess(Accessory a, AccessoryUpdateRequirement r) { dispatch(accessoryUpdateListeners, l -> l.onAccessoryCheckUpdateSuccess(a, r)); }
        public void onAccessoryCheckUpdateFailure(Accessory a, MposError e) { dispatch(accessoryUpdateListeners, l -> l.onAccessoryCheckUpdateFailure(a, e)); }

        /**
         * Capture, tip adjust and incremental authorization report the TransactionParameters
         * passed here, so a listener can tell concurrent requests apart.
         */
        public void onCaptureTransactionApproved(TransactionParameters p, Transaction t) { dispatch(captureTransactionListeners, l -> l.onCaptureTransactionApproved(p, t)); }
        public void onCaptureTransactionFailure(TransactionParameters p, MposError e) { dispatch(captureTransactionListeners, l -> l.onCaptureTransactionFailure(p, e)); }
        public void onRefundTransactionApproved(Transaction t) { dispatch(refundTransactionListeners, l -> l.onRefundTransactionApproved(t)); }
        public void onRefundTransactionDeclined(Transaction t) { dispatch(refundTransactionListeners, l -> l.onRefundTransactionDeclined(t)); }
        /**
         * Refund failure carries parameters, error and a transaction, while refund approval and
         * decline carry only the transaction.
         */
        public void onRefundTransactionFailure(TransactionParameters p, MposError e, Transaction t) { dispatch(refundTransactionListeners, l -> l.onRefundTransactionFailure(p, e, t)); }
        public void onTipAdjustTransactionApproved(TransactionParameters p, Transaction t) { dispatch(tipAdjustTransactionListeners, l -> l.onTipAdjustTransactionApproved(p, t)); }
        public void onTipAdjustTransactionFailure(TransactionParameters p, MposError e) { dispatch(tipAdjustTransactionListeners, l -> l.onTipAdjustTransactionFailure(p, e)); }
        public void onIncrementalAuthorizationTransactionApproved(TransactionParameters p, Transaction t) { dispatch(incrementalAuthorizationTransactionListeners, l -> l.onIncrementalAuthorizationTransactionApproved(p, t)); }
        public void onIncrementalAuthorizationTransactionFailure(TransactionParameters p, MposError e, Transaction t) { dispatch(incrementalAuthorizationTransactionListeners, l -> l.onIncrementalAuthorizationTransactionFailure(p, e, t)); }

        /**
         * Receipt results carry an identifier string alongside the outcome, passed through
         * unchanged.
         */
        public void onCustomerReceiptSendSuccess(String id) { dispatch(sendCustomerReceiptListeners, l -> l.onCustomerReceiptSendSuccess(id)); }
        public void onCustomerReceiptSendFailure(String id, MposError e) { dispatch(sendCustomerReceiptListeners, l -> l.onCustomerReceiptSendFailure(id, e)); }
        public void onTransactionRegisterSuccess(Transaction t) { dispatch(registerTransactionListeners, l -> l.onTransactionRegisterSuccess(t)); }
        public void onTransactionRegisterFailure(MposError e) { dispatch(registerTransactionListeners, l -> l.onTransactionRegisterFailure(e)); }
        /**
         * Lookups by transaction identifier and by session identifier share
         * lookupTransactionListeners but call different callbacks, each echoing the identifier
         * passed here.
         */
        public void onTransactionLookupWithTransactionIdentifierSuccess(String id, Transaction t) { dispatch(lookupTransactionListeners, l -> l.onTransactionLookupWithTransactionIdentifierSuccess(id, t)); }
        public void onTransactionLookupWithTransactionIdentifierFailure(String id, MposError e) { dispatch(lookupTransactionListeners, l -> l.onTransactionLookupWithTransactionIdentifierFailure(id, e)); }
        public void onTransactionLookupWithSessionIdentifierSuccess(String id, Transaction t) { dispatch(lookupTransactionListeners, l -> l.onTransactionLookupWithSessionIdentifierSuccess(id, t)); }
        public void onTransactionLookupWithSessionIdentifierFailure(String id, MposError e) { dispatch(lookupTransactionListeners, l -> l.onTransactionLookupWithSessionIdentifierFailure(id, e)); }
        /**
         * The filter, receipt flag, offset and limit are passed back with the result, so a
         * listener paging through results, say offset 20 with limit 10 for the third page, can
         * tell which request a list answers.
         */
        public void onQueryTransactionsSuccess(FilterParameters f, boolean withReceipt, int offset, int limit, List<Transaction> ts) { dispatch(queryTransactionsListeners, l -> l.onQueryTransactionsSuccess(f, withReceipt, offset, limit, ts)); }
        public void onQueryTransactionsFailure(FilterParameters f, boolean withReceipt, int offset, int limit, MposError e) { dispatch(queryTransactionsListeners, l -> l.onQueryTransactionsFailure(f, withReceipt, offset, limit, e)); }
    }

    /**
     * Each concrete provider must supply this reaction; the base class has no default.
     */
    public abstract void internalReactToAccessoryDisconnect(AbstractAccessory accessory);
}
