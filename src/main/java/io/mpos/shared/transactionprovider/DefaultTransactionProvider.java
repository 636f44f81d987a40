/*
 * Implements the SDK's transaction entry point. It wires one shared provider, a process tracker,
 * transaction, accessory, accessibility and offline modules, and a transaction process factory.
 * Its public methods then validate arguments, check busy state, build a process and start it. The
 * process tracker is the shared busy state: it goes to the modules, the factory and the read-card
 * and receipt processes, and the assert methods query it to refuse overlapping work. Every method
 * that creates a process calls start() on it before returning, so callers always receive a process
 * that is already running.
 */
package io.mpos.shared.transactionprovider;

import io.mpos.accessories.components.barcode.StartScanParameters;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.core.common.obfuscated.AccessibilityLocalization;
import io.mpos.core.common.obfuscated.AssetsTextSource;
import io.mpos.core.common.obfuscated.ReadCardProcess;
import io.mpos.core.common.obfuscated.PrintReceiptProcess;
import io.mpos.core.common.obfuscated.SynchronizeConfigurationProcess;
import io.mpos.core.common.obfuscated.BarcodeScanProcessImpl;
import io.mpos.core.common.obfuscated.AccessoryUpdateTrackerPlugin;
import io.mpos.core.common.obfuscated.TransactionProcessFactory;
import io.mpos.core.common.obfuscated.OfflineModuleImpl;
import io.mpos.core.common.obfuscated.BarcodeScanSettings;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposRuntimeException;
import io.mpos.featuretoggles.SdkFeatureToggle;
import io.mpos.platform.LocalizationToolbox;
import io.mpos.provider.Provider;
import io.mpos.provider.ProviderMode;
import io.mpos.provider.ProviderOptions;
import io.mpos.shared.MposHelper;
import io.mpos.shared.TransactionPlugin;
import io.mpos.shared.config.DelayConfig;
import io.mpos.shared.helper.AssetsHandler;
import io.mpos.shared.helper.ParameterValidator;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.provider.TransactionLocalRegistrationService;
import io.mpos.shared.provider.di.ProviderScope;
import io.mpos.transactionprovider.AccessibilityModule;
import io.mpos.transactionprovider.AccessoryModule;
import io.mpos.transactionprovider.BarcodeScanProcess;
import io.mpos.transactionprovider.BarcodeScanProcessListener;
import io.mpos.transactionprovider.BasicTransactionProcessListener;
import io.mpos.transactionprovider.BasicTransactionProcessWithRegistrationListener;
import io.mpos.transactionprovider.CardProcess;
import io.mpos.transactionprovider.DefaultAccessibilityModule;
import io.mpos.transactionprovider.DefaultTransactionModule;
import io.mpos.transactionprovider.PrintingProcess;
import io.mpos.transactionprovider.PrintingProcessListener;
import io.mpos.transactionprovider.ReadCardProcessListener;
import io.mpos.transactionprovider.StartableTransactionProcess;
import io.mpos.transactionprovider.TransactionModule;
import io.mpos.transactionprovider.TransactionProcess;
import io.mpos.transactionprovider.TransactionProcessListener;
import io.mpos.transactionprovider.TransactionProcessWithRegistrationListener;
import io.mpos.transactionprovider.TransactionProvider;
import io.mpos.transactionprovider.accessibility.RnibPinPadUpdatesHandler;
import io.mpos.transactionprovider.accessibility.RnibSpeaker;
import io.mpos.transactionprovider.accessibility.RnibTextToSpeechDisabler;
import io.mpos.transactionprovider.accessibility.RnibTextToSpeechManager;
import io.mpos.transactionprovider.accessibility.RnibTextToSpeechStateHolder;
import io.mpos.transactionprovider.accessibility.RnibTransactionStateUpdatesHandler;
import io.mpos.transactionprovider.configuration.SynchronizeConfigurationProcessListener;
import io.mpos.transactionprovider.offline.OfflineModule;
import io.mpos.transactionprovider.processparameters.TransactionProcessParameters;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.TransactionType;
import io.mpos.transactions.account.AccountParameters;
import io.mpos.transactions.parameters.TransactionParameters;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Locale;

import javax.inject.Inject;

@ProviderScope
public class DefaultTransactionProvider implements TransactionProvider {

    private static final String TAG = "TransactionProvider";

    /**
     * Busy-state record for this provider. In the injected constructor this one instance is handed
     * to both modules, the factory and the offline module, so all of them and the assert checks
     * see the same state.
     */
    private ProcessTracker mProcessTracker;
    private Profiler mProfiler;
    private DefaultProvider mProvider;
    private DefaultTransactionModule mTransactionModule;
    private DefaultAccessoryModule mAccessoryModule;
    private TransactionProcessFactory mTransactionProcessFactory;
    private DefaultAccessibilityModule mAccessibilityModule;
    private OfflineModuleImpl mOfflineModule;
    /**
     * Assigned only by the injected constructor and left null by the other one, which is why
     * setLocale tests it before use.
     */
    private AccessibilityLocalization mAccessibilityLocalization;

    /**
     * Handed to the process factory and to every barcode scan process this provider starts.
     */
    private final DelayConfig delayConfig;
    private final TransactionPlugin transactionPlugin;
    /**
     * Answers whether a periodical update is running for a given accessory, which blocks reading
     * cards and starting accessory-based transactions.
     */
    private final AccessoryUpdateTrackerPlugin accessoryUpdateTrackerPlugin;

    /**
     * Constructor taking every collaborator ready-made. The provider must actually be a
     * DefaultProvider or the cast throws ClassCastException. Accessibility localization is not set
     * here, so setLocale changes only the provider locale on instances built this way.
     */
    public DefaultTransactionProvider(Provider provider, Profiler profiler, ProcessTracker processTracker, DefaultTransactionModule transactionModule, DefaultAccessoryModule accessoryModule, TransactionProcessFactory transactionProcessFactory, OfflineModuleImpl offlineModule, DelayConfig delayConfig, TransactionPlugin transactionPlugin, AccessoryUpdateTrackerPlugin accessoryUpdateTrackerPlugin) {
        this.delayConfig = delayConfig;
        this.transactionPlugin = transactionPlugin;
        this.accessoryUpdateTrackerPlugin = accessoryUpdateTrackerPlugin;
        // Each construction swaps the process-wide shared provider, so the most recently built
        // transaction provider decides which provider MposHelper hands out.
        MposHelper.clearSharedProvider();
        mProvider = (DefaultProvider) provider;
        MposHelper.setSharedProvider(mProvider);
        mProfiler = profiler;
        // Marks later profiling entries from this profiler as coming from the transaction
        // provider.
        mProfiler.setTriggerSource(Profiler.TriggerSource.TRANSACTION_PROVIDER);
        mProcessTracker = processTracker;
        mTransactionModule = transactionModule;
        mAccessoryModule = accessoryModule;
        mTransactionProcessFactory = transactionProcessFactory;
        mOfflineModule = offlineModule;
        // Weak references let the plugin reach this tracker and accessory module without keeping
        // them alive once this transaction provider is dropped.
        transactionPlugin.transactionTrackers.add(new WeakReference<>(mProcessTracker));
        transactionPlugin.transactionAccessoryModules.add(new WeakReference<>(mAccessoryModule));
    }


    /**
     * Builds the whole collaborator graph itself, and the order matters. The tracker must exist
     * before the two modules. The accessory module is needed by the text-to-speech manager. The
     * accessibility module and this instance are needed by the factory, and the factory is needed
     * by the offline module.
     */
    @Inject
    public DefaultTransactionProvider(DefaultProvider provider,
                                      DelayConfig delayConfig,
                                      Profiler profiler,
                                      TransactionPlugin transactionPlugin,
                                      AccessoryUpdateTrackerPlugin accessoryUpdateTrackerPlugin) {
        this.delayConfig = delayConfig;
        this.transactionPlugin = transactionPlugin;
        this.accessoryUpdateTrackerPlugin = accessoryUpdateTrackerPlugin;
        MposHelper.clearSharedProvider();
        mProvider  = provider;
        MposHelper.setSharedProvider(mProvider);
        mProfiler = profiler;
        mProfiler.setTriggerSource(Profiler.TriggerSource.TRANSACTION_PROVIDER);
        mProcessTracker = new ProcessTracker();
        transactionPlugin.transactionTrackers.add(new WeakReference<>(mProcessTracker));
        mTransactionModule = new DefaultTransactionModule(mProvider, mProcessTracker);
        mAccessoryModule = new DefaultAccessoryModule(mProvider, mProcessTracker);
        transactionPlugin.transactionAccessoryModules.add(new WeakReference<>(mAccessoryModule));

        // Starts from the provider's locale at construction time; setLocale keeps it in step
        // afterwards.
        mAccessibilityLocalization = new AccessibilityLocalization(provider.getLocale(), new AssetsTextSource(
                AssetsHandler.getInstance()));
        // One state holder and one speaker are shared by the manager and both update handlers. One
        // disabler is shared by the manager and the transaction state handler, so all of them act
        // on the same speech state.
        RnibTextToSpeechStateHolder rnibTextToSpeechStateHolder = new RnibTextToSpeechStateHolder();
        RnibSpeaker rnibSpeaker = new RnibSpeaker(mProvider.getPlatformToolkit(), mAccessibilityLocalization);
        RnibTextToSpeechDisabler disabler = new RnibTextToSpeechDisabler();
        mAccessibilityModule = new DefaultAccessibilityModule(new RnibTextToSpeechManager(mAccessoryModule, rnibTextToSpeechStateHolder,
                rnibSpeaker, new RnibTransactionStateUpdatesHandler(rnibSpeaker, disabler, rnibTextToSpeechStateHolder),
                new RnibPinPadUpdatesHandler(rnibSpeaker, rnibTextToSpeechStateHolder), disabler));
        mTransactionProcessFactory = new TransactionProcessFactory(provider, new TransactionLocalRegistrationService(), mAccessoryModule, mAccessibilityModule, mProcessTracker, this, delayConfig, mProfiler);
        mOfflineModule = new OfflineModuleImpl(provider, mProcessTracker, mTransactionProcessFactory, profiler);
    }

    /**
     * Rejects only incremental authorizations while the feature toggle is off; every other type,
     * and incremental authorization with the toggle on, passes through.
     */
    private void checkIncrementalAuthorizationFeatureToggleDisabled(TransactionType transactionType) {
        if (transactionType == TransactionType.INCREMENTAL_AUTHORIZATION
                && !mProvider.getFeatureToggleManager().isFeatureEnabled(SdkFeatureToggle.MOBILE_SDK_INCREMENTAL_AUTHORIZATION)) {
            throw new MposRuntimeException(ErrorType.SDK_FEATURE_NOT_ENABLED, "Incremental Authorization transaction is not enabled");
        }
    }

    /**
     * Shared by the customer and merchant receipt methods. The identifier must be non-empty, and
     * the parameters and their accessory family must be non-null. The process is started here,
     * and no busy check is made.
     */
    private PrintingProcess printReceiptForTransaction(PrintReceiptProcess.ReceiptType receiptType, String transactionIdentifier, AccessoryParameters accessoryParameters, PrintingProcessListener listener) {
        ParameterValidator.checkNullOrEmpty(Arrays.asList(transactionIdentifier), Arrays.asList("transactionIdentifier"));
        ParameterValidator.checkNull(Arrays.<Object>asList(accessoryParameters), Arrays.asList("accessoryParameters"));
        // Runs after the accessoryParameters null check, so getAccessoryFamily is never called on
        // null.
        ParameterValidator.checkNull(Arrays.<Object>asList(accessoryParameters.getAccessoryFamily()), Arrays.asList("accessoryFamily"));
        PrintReceiptProcess printReceiptProcess = new PrintReceiptProcess(receiptType, mProvider, mProcessTracker, accessoryParameters, listener);
        // The identifier is set after construction and before start, so the running process
        // already knows which transaction to print.
        printReceiptProcess.setTransactionIdentifier(transactionIdentifier);
        printReceiptProcess.start();
        return printReceiptProcess;
    }

    @Override
    public TransactionProcess amendTransaction(TransactionParameters transactionParameters, BasicTransactionProcessListener listener) {
        // The feature toggle is checked before the null check. No busy or periodical update check
        // is made here, and the factory overload used takes no accessory parameters.
        checkIncrementalAuthorizationFeatureToggleDisabled(transactionParameters.getType());

        ParameterValidator.checkNull(Arrays.<Object>asList(transactionParameters, listener), Arrays.asList("transactionParameters", "listener"));
        StartableTransactionProcess amendProcess = mTransactionProcessFactory.create(transactionParameters, listener);
        amendProcess.start();
        return amendProcess;
    }

    /**
     * Throws TRANSACTION_BUSY when the shared tracker reports a card process; returns quietly
     * otherwise.
     */
    public void assertCardProcessNotOngoing() {
        if (mProcessTracker.isCardProcessOngoing()) {
            throw new MposRuntimeException(ErrorType.TRANSACTION_BUSY, "A process is already ongoing!");
        }
    }

    public void assertNonCardProcessNotOngoing() {
        if (mProcessTracker.isNonCardProcessOngoing()) {
            throw new MposRuntimeException(ErrorType.TRANSACTION_BUSY, "A non card process is already ongoing!");
        }
    }

    /**
     * The check is per accessory: an update running for other accessory parameters does not block
     * this one.
     */
    public void assertPeriodicalUpdateProcessNotOngoing(AccessoryParameters accessoryParameters) {
        if (accessoryUpdateTrackerPlugin.isPeriodicalUpdateOngoing(accessoryParameters)) {
            throw new MposRuntimeException(ErrorType.TRANSACTION_BUSY, "A periodical update process already ongoing!");
        }
    }

    @Override
    public AccessibilityModule getAccessibilityModule() {
        return mAccessibilityModule;
    }

    @Override
    public AccessoryModule getAccessoryModule() {
        return mAccessoryModule;
    }

    @Override
    public LocalizationToolbox getLocalizationToolbox() {
        return mProvider.getLocalizationToolbox();
    }

    @Override
    public String getMerchantIdentifier() {
        return mProvider.getProviderOptions().getMerchantIdentifier();
    }

    @Override
    public OfflineModule getOfflineModule() {
        return mOfflineModule;
    }

    public ProcessTracker getProcessTracker() {
        return mProcessTracker;
    }

    public Provider getProvider() {
        return mProvider;
    }

    @Override
    public TransactionModule getTransactionModule() {
        return mTransactionModule;
    }

    /**
     * Resets the provider, the accessory module and the tracker, in that order. The transaction,
     * offline and accessibility modules are left untouched.
     */
    public void hardReset() {
        mProvider.hardReset();
        mAccessoryModule.hardReset();
        mProcessTracker.reset();
    }

    @Override
    public PrintingProcess printCustomerReceiptForTransaction(String transactionIdentifier, AccessoryParameters accessoryParameters, PrintingProcessListener listener) {
        return printReceiptForTransaction(PrintReceiptProcess.ReceiptType.Customer, transactionIdentifier, accessoryParameters, listener);
    }

    @Override
    public PrintingProcess printMerchantReceiptForTransaction(String transactionIdentifier, AccessoryParameters accessoryParameters, PrintingProcessListener listener) {
        return printReceiptForTransaction(PrintReceiptProcess.ReceiptType.Merchant, transactionIdentifier, accessoryParameters, listener);
    }

    @Override
    public CardProcess readCard(AccessoryParameters accessoryParameters, ReadCardProcessListener readCardProcessListener) {
        // Checks null parameters, then a running card process, then a periodical update on this
        // accessory. A running non-card process does not block a card read, and the listener is
        // not validated.
        ParameterValidator.checkNull(Arrays.<Object>asList(accessoryParameters), Arrays.asList("accessoryParameters"));
        ParameterValidator.checkNull(Arrays.<Object>asList(accessoryParameters.getAccessoryFamily()), Arrays.asList("accessoryFamily"));
        assertCardProcessNotOngoing();
        assertPeriodicalUpdateProcessNotOngoing(accessoryParameters);
        ReadCardProcess process = new ReadCardProcess(this.mProvider, this.mAccessoryModule, this.mProcessTracker, accessoryParameters, readCardProcessListener, mProfiler);
        process.start();
        return process;
    }

    @Override
    public void setLocale(Locale locale) {
        // The provider locale always changes. The accessibility locale changes only when
        // localization was built by the injected constructor.
        mProvider.setLocale(locale);
        if (mAccessibilityLocalization != null) {
            mAccessibilityLocalization.setLocale(locale);
        }
    }

    @Override
    public void setMaxReceiptLineLength(int maxReceiptLineLength) {
        // Zero and negatives are rejected: for example 0 throws and 1 is passed on.
        if (maxReceiptLineLength <= 0) {
            throw new IllegalArgumentException("maxReceiptLineLength has to be a positive number");
        }
        mProvider.changeMaxReceiptLineLength(maxReceiptLineLength);
    }

    @Override
    public void setMerchantCredentials(ProviderMode mode, String merchantIdentifier, String merchantSecretKey) {
        // Refuses while any process is ongoing, card or not, so credentials never change under a
        // running process.
        if (mProcessTracker.isOngoing()) {
            throw new MposRuntimeException(ErrorType.TRANSACTION_BUSY, "A process is ongoing. Cannot change credentials when a process is ongoing");
        }
        // The rebuilt options permit every TransactionAction value, because the set is
        // EnumSet.allOf.
        ProviderOptions options = MposHelper.getProviderOptionsFactory().createProviderOptions(mode, merchantIdentifier, merchantSecretKey, EnumSet.allOf(TransactionAction.class));
        mProvider.setProviderOptions(options);
    }

    @Override
    public void setMerchantCredentials(String merchantIdentifier, String merchantSecretKey) {
        // Keeps the current provider mode and replaces only the identifier and secret.
        setMerchantCredentials(mProvider.getProviderMode(), merchantIdentifier, merchantSecretKey);
    }

    @Override
    public BarcodeScanProcess startBarcodeScan(AccessoryParameters accessoryParameters, StartScanParameters scanParameters, BarcodeScanProcessListener listener) {
        // No argument validation or busy checks are made here. Each scan gets fresh
        // BarcodeScanSettings and dispatches events through the platform toolkit.
        BarcodeScanProcessImpl process = new BarcodeScanProcessImpl(mProvider.getPlatformToolkit().getEventDispatcher(), accessoryParameters, scanParameters, mAccessoryModule, listener, new BarcodeScanSettings(), delayConfig);
        process.start();
        return process;
    }

    @Override
    public TransactionProcess startTransaction(TransactionParameters transactionParameters, AccessoryParameters accessoryParameters, TransactionProcessWithRegistrationListener listener) {
        // Delegates with null process parameters, so the factory receives no extra process
        // settings.
        return startTransaction(transactionParameters, accessoryParameters, null, listener);
    }

    @Override
    public TransactionProcess startTransaction(TransactionParameters transactionParameters, AccessoryParameters accessoryParameters, TransactionProcessParameters transactionProcessParameters, TransactionProcessWithRegistrationListener listener) {
        ParameterValidator.checkNull(Arrays.<Object>asList(transactionParameters, accessoryParameters, listener), Arrays.asList("transactionParameters", "accessoryParameters", "listener"));
        // Only the periodical update check is made before creation; card and non-card busy checks
        // are not made here, unlike the session-identifier variant.
        assertPeriodicalUpdateProcessNotOngoing(accessoryParameters);
        StartableTransactionProcess transactionProcess = mTransactionProcessFactory.create(transactionParameters, accessoryParameters, transactionProcessParameters, listener);
        transactionProcess.start();
        return transactionProcess;
    }

    @Override
    public TransactionProcess startTransaction(TransactionParameters transactionParameters, AccountParameters accountParameters, BasicTransactionProcessWithRegistrationListener processWithRegistrationListener) {
        // Account-based, so there is no accessory to check for periodical updates and no busy
        // check is made.
        ParameterValidator.checkNull(Arrays.<Object>asList(transactionParameters, accountParameters, processWithRegistrationListener), Arrays.asList("transactionParameters", "accountParameters", "listener"));
        StartableTransactionProcess transactionProcess = mTransactionProcessFactory.create(transactionParameters, accountParameters, processWithRegistrationListener);
        transactionProcess.start();
        return transactionProcess;
    }

    @Override
    public TransactionProcess startTransaction(String registrationSessionIdentifier, AccessoryParameters accessoryParameters, TransactionProcessListener processListener) {
        return startTransaction(registrationSessionIdentifier, accessoryParameters, null, processListener);
    }

    @Override
    public TransactionProcess startTransaction(String registrationSessionIdentifier, AccessoryParameters accessoryParameters, TransactionProcessParameters transactionProcessParameters, TransactionProcessListener processListener) {
        ParameterValidator.checkNull(Arrays.<Object>asList(registrationSessionIdentifier, accessoryParameters, processListener), Arrays.asList("sessionIdentifier", "accessoryParameters", "listener"));
        assertPeriodicalUpdateProcessNotOngoing(accessoryParameters);
        // The strictest path: it refuses on a periodical update, a running card process or a
        // running non-card process.
        assertCardProcessNotOngoing();
        assertNonCardProcessNotOngoing();
        StartableTransactionProcess transactionProcess = mTransactionProcessFactory.create(registrationSessionIdentifier, accessoryParameters, transactionProcessParameters, processListener);
        transactionProcess.start();
        return transactionProcess;
    }

    @Override
    public TransactionProcess startTransaction(String registrationSessionIdentifier, AccountParameters accountParameters, BasicTransactionProcessWithRegistrationListener listener) {
        ParameterValidator.checkNull(Arrays.<Object>asList(registrationSessionIdentifier, accountParameters, listener), Arrays.asList("sessionIdentifier", "accountParameters", "listener"));
        // accountParameters comes before the session identifier here, which selects a different
        // factory overload from the transaction-parameters variant.
        StartableTransactionProcess transactionProcess = mTransactionProcessFactory.create(accountParameters, registrationSessionIdentifier, listener);
        transactionProcess.start();
        return transactionProcess;
    }

    @Override
    public void synchronizeConfiguration(SynchronizeConfigurationProcessListener listener) {
        // The process is not returned, so the caller learns the outcome only through the listener.
        SynchronizeConfigurationProcess process = new SynchronizeConfigurationProcess(mProvider, listener, mProfiler);
        process.start();
    }
}
