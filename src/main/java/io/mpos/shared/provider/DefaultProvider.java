/*
 * Implements the provider: it connects to and disconnects from card accessories, provisions,
 * checks and updates them, and runs card, offline and alternative-method transactions plus
 * capture, refund, tip adjust, incremental authorization, lookups and queries. Most public calls
 * move onto backgroundWorkExecutor with Bolts Task.call, and a continueWith step turns any thrown
 * exception into the same failure event the listener would send. Results reach the app through
 * mInternalEventQueue. mResourceHandler records which accessories are connected and which
 * workflows or transactions hold them, and the busy checks read it. Offline variants first pass
 * OfflineConfigurationChecker and then reuse the online code with the offline processors.
 */
package io.mpos.shared.provider;

import bolts.Task;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.accessories.AccessoryUpdateRequirement;
import io.mpos.accessories.AccessoryUpdateRequirementStatus;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.core.common.obfuscated.AbortReasonHelper;
import io.mpos.core.common.obfuscated.AccessoryProcessor2;
import io.mpos.core.common.obfuscated.AccessoryProvisionListener;
import io.mpos.core.common.obfuscated.AlternativeMethodTransactionWorkflow;
import io.mpos.core.common.obfuscated.AuthenticationWorkflow;
import io.mpos.core.common.obfuscated.BatteryStateWorkflow;
import io.mpos.core.common.obfuscated.CustomerReceiptListener;
import io.mpos.core.common.obfuscated.IncrementalAuthorizationListener;
import io.mpos.core.common.obfuscated.MetricsBatchSubmitter;
import io.mpos.core.common.obfuscated.OfflineConfigurationChecker;
import io.mpos.core.common.obfuscated.PaymentWorkflow;
import io.mpos.core.common.obfuscated.PaymentWorkflowListener;
import io.mpos.core.common.obfuscated.RefundListener;
import io.mpos.core.common.obfuscated.ReceiptFactory;
import io.mpos.core.common.obfuscated.ReceiptLocalizationProvider;
import io.mpos.core.common.obfuscated.ResultCallback;
import io.mpos.core.common.obfuscated.StorageManager;
import io.mpos.core.common.obfuscated.SynchronizationResult;
import io.mpos.core.common.obfuscated.SynchronizeOfflineConfigurationWorkflow;
import io.mpos.core.common.obfuscated.TipAdjustListener;
import io.mpos.core.common.obfuscated.TransactionAbortListener;
import io.mpos.core.common.obfuscated.TransactionCaptureListener;
import io.mpos.core.common.obfuscated.TransactionContext;
import io.mpos.core.common.obfuscated.TransactionLookupListener;
import io.mpos.core.common.obfuscated.TransactionProcessor2;
import io.mpos.core.common.obfuscated.TransactionQueryListener;
import io.mpos.core.common.obfuscated.TransactionQueryProcessor;
import io.mpos.core.common.obfuscated.TransactionRegisterListener;
import io.mpos.core.common.obfuscated.TransactionsBatchSubmitter;
import io.mpos.core.common.obfuscated.UpdateCheckWorkflow;
import io.mpos.core.common.obfuscated.UpdateWorkflow;
import io.mpos.core.common.obfuscated.Workflow;
import io.mpos.core.common.obfuscated.WorkflowAbort;
import io.mpos.core.common.obfuscated.WorkflowAbortListener;
import io.mpos.core.common.obfuscated.WorkflowFactory;
import io.mpos.core.common.obfuscated.HttpServiceWrapper;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.errors.MposRuntimeException;
import io.mpos.featuretoggles.FeatureToggleManager;
import io.mpos.mock.MockConfiguration;
import io.mpos.mock.MockDelay;
import io.mpos.paymentdetails.PaymentDetailsFactory;
import io.mpos.platform.PlatformToolkit;
import io.mpos.provider.ProviderOptions;
import io.mpos.provider.listener.AccessoryUpdateListener;
import io.mpos.provider.listener.TransactionListener;
import io.mpos.shared.accessories.AbstractAccessory;
import io.mpos.shared.accessories.AdditionalAccessoryCapabilities;
import io.mpos.shared.accessories.PaymentAccessoryRequirement;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListenerFactory;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.cache.WhitelistCache;
import io.mpos.shared.communicationmodules.SuccessFailureListener;
import io.mpos.shared.config.DelayConfig;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.events.BusProvider;
import io.mpos.shared.events.accessorycomponent.AccessoryBatteryStateChangedBusEvent;
import io.mpos.shared.events.providercomponent.TransactionStateChangedBusEvent;
import io.mpos.shared.helper.AssetsHandler;
import io.mpos.shared.helper.HardResetter;
import io.mpos.shared.helper.Helper;
import io.mpos.shared.helper.Log;
import io.mpos.shared.helper.ParameterValidator;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.localization.LocalizationServer;
import io.mpos.shared.metrics.MetricsSenderBoundary;
import io.mpos.shared.paymentdetails.DefaultPaymentDetailsFactory;
import io.mpos.shared.provider.configuration.Configuration;
import io.mpos.shared.provider.configuration.OfflineConfiguration;
import io.mpos.shared.provider.configuration.OnlineConfiguration;
import io.mpos.shared.provider.di.Initial;
import io.mpos.shared.provider.di.ProviderScope;
import io.mpos.shared.provider.di.component.TransactionComponent;
import io.mpos.shared.provider.listener.SubmitTransactionsBatchListener;
import io.mpos.shared.provider.listener.SynchronizeConfigurationListener;
import io.mpos.shared.receipt.ReceiptLocalization;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.shared.transactions.actionresponse.DefaultTransactionActionResponseDataFactory;
import io.mpos.shared.transactions.actionsupport.DefaultTransactionActionSupportFactory;
import io.mpos.shared.workflows.DefaultTransactionWorkflow;
import io.mpos.shared.workflows.WorkflowInteraction;
import io.mpos.transactionprovider.FilterParameters;
import io.mpos.transactionprovider.offline.OfflineModuleStatus;
import io.mpos.transactions.AbortReason;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.TransactionMode;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionType;
import io.mpos.transactions.TransactionWorkflowType;
import io.mpos.transactions.account.AccountParameters;
import io.mpos.transactions.actionresponse.TransactionActionResponse;
import io.mpos.transactions.actionresponse.TransactionActionResponseFactory;
import io.mpos.transactions.actionsupport.TransactionActionSupport;
import io.mpos.transactions.actionsupport.TransactionActionSupportFactory;
import io.mpos.transactions.parameters.TransactionParameters;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.inject.Inject;

@ProviderScope
public class DefaultProvider extends AbstractProvider {

    /**
     * Options in force; replaced by setProviderOptions, which also rebuilds every processor from
     * them.
     */
    private ProviderOptions mProviderOptions;
    private PaymentDetailsFactory mPaymentDetailsFactory;
    private TransactionActionResponseFactory mTransactionActionResponseDataFactory;
    private TransactionActionSupportFactory mTransactionActionSupportFactory;
    /**
     * Delay in milliseconds before a transaction abort runs, passed to Bolts Task.delay.
     */
    private static final int ABORT_DELAY = 100;
    /**
     * Shared by every provider instance; readers get a new instance built from it, and writers can
     * replace it only on debug builds.
     */
    private static ProviderLocalConfiguration providerLocalConfiguration = new ProviderLocalConfiguration();
    /**
     * Static and overwritten by each constructor call, so it reflects the most recently created
     * provider; until one exists it stays false and setProviderLocalConfiguration ignores every
     * call.
     */
    private static boolean debugBuild = false;
    /**
     * Accessories whose connect or cancel-connect is still pending. The set is itself
     * synchronized, and the code also locks on it around add and remove so that hardReset can take
     * a consistent snapshot.
     */
    private final Set<Accessory> mConnectingToAccessories;
    private final MockConfiguration mockConfiguration;
    private final MockDelay mockDelay;
    private final DelayConfig delayConfig;
    /**
     * Builds a per-transaction dependency component from a configuration and a transaction;
     * startTransaction_resolveCard and startTransaction_withoutResolveCard get their workflows
     * from it.
     */
    private final TransactionComponent.Builder transactionComponentBuilder;
    /**
     * Source of the authentication, battery-state, update and update-check workflows that are
     * attached to accessories.
     */
    private final WorkflowFactory workflowFactory;
    private final MetricsSenderBoundary metricsSenderBoundary;
    private final Profiler mProfiler;
    private final HttpServiceWrapper httpServiceWrapper;
    /**
     * Background work for connect, disconnect, transactions and queries is queued here, so public
     * methods return before the work finishes.
     */
    private final Executor backgroundWorkExecutor;
    /**
     * Not final because hardReset swaps in a fresh handler and so drops every accessory, workflow
     * and transaction attachment in one step.
     */
    private ResourceHandler mResourceHandler;
    /**
     * Synced once during construction and again at the start of every startTransaction call.
     */
    private final FeatureToggleManager featureToggleManager;

    private final String TAG = "DefaultProvider";

    //
    // Constructor + Initialization
    //
    @Inject
    public DefaultProvider(MockConfiguration mockConfiguration,
                           MockDelay mockDelay,
                           DelayConfig delayConfig,
                           PlatformToolkit platformToolkit,
                           @Initial ProviderOptions providerOptions,
                           Profiler profiler,
                           Executor backgroundWorkExecutor,
                           HttpServiceWrapper httpServiceWrapper,
                           FeatureToggleManager featureToggleManager,
                           TransactionComponent.Builder transactionComponentBuilder,
                           WorkflowFactory workflowFactory,
                           MetricsSenderBoundary metricsSenderBoundary) {
        // Field setup order matters below: configurations exist before the receipt factory and
        // processors that receive them, and receiptParameters exists before the processors that
        // take it.
        super(platformToolkit);
        // Wrapped as synchronized because callbacks on background threads add to and remove from
        // it at the same time that hardReset copies it.
        mConnectingToAccessories = Collections.synchronizedSet(new HashSet<Accessory>());
        this.mockConfiguration = mockConfiguration;
        this.mockDelay = mockDelay;
        this.delayConfig = delayConfig;
        this.transactionComponentBuilder = transactionComponentBuilder;
        this.workflowFactory = workflowFactory;
        this.metricsSenderBoundary = metricsSenderBoundary;

        // Logs the mode from the injected options before they are stored in mProviderOptions.
        Log.i(TAG, "Created Provider using: " + providerOptions.getProviderMode());
        // Updates the shared static flag; every provider reads the same value.
        debugBuild = platformToolkit.isDebugBuild();
        mProfiler = profiler;
        this.httpServiceWrapper = httpServiceWrapper;
        this.backgroundWorkExecutor = backgroundWorkExecutor;

        this.mProviderOptions = providerOptions;
        // Supported actions and mode are copied into the base-class fields so they match
        // mProviderOptions; setProviderOptions copies them again.
        this.mSupportedActions = providerOptions.getSupportedActions();
        this.mProviderMode = providerOptions.getProviderMode();
        this.mPaymentDetailsFactory = new DefaultPaymentDetailsFactory();
        this.mTransactionActionResponseDataFactory = new DefaultTransactionActionResponseDataFactory();
        this.mTransactionActionSupportFactory = new DefaultTransactionActionSupportFactory();
        this.mResourceHandler = new ResourceHandler();

        // Both configurations start empty. Later provisioning fills the online whitelist, and
        // synchronizeConfiguration replaces the offline one.
        mOnlineConfiguration = new OnlineConfiguration();
        mOfflineConfiguration = new OfflineConfiguration();

        // Receipt strings are loaded from bundled assets for the current sLocale, and the receipt
        // factory gets the offline configuration object created just above.
        ReceiptLocalization receiptStrings = new ReceiptLocalizationProvider(AssetsHandler.getInstance()).getLocalization(sLocale);
        mReceiptFactory = new ReceiptFactory(sLocale, receiptStrings, mOfflineConfiguration);

        // Receipt context for the online processors, built from the current locale with a null
        // second argument. changeMaxReceiptLineLength later modifies this same instance.
        receiptParameters = new TransactionContext(getLocale(), null);

        // create the storage manager before the processors
        mStorageManager = ProviderHelper.createStorageManager(mockConfiguration, providerOptions, mPlatformToolkit.getDeviceInformation(), this);

        // Accessory processors first, then transaction processors, then query processors. The
        // offline ones take mStorageManager and mReceiptFactory, so both must already be set.
        createAccessoryProcessors();
        createTransactionProcessors();
        createQueryProcessors();

        // Ties the profiler to this provider and marks provider calls as the source of
        // measurements; later persistFromTriggerSource calls flush data for that source.
        mProfiler.setProvider(this);
        mProfiler.setTriggerSource(Profiler.TriggerSource.PROVIDER);

        this.featureToggleManager = featureToggleManager;
        // Feature toggles are synced once at construction so that they are available before the
        // first transaction.
        this.featureToggleManager.sync();
    }

    /**
     * Hands out a fresh instance built from the shared static configuration, so callers do not
     * hold the shared object itself.
     */
    public static ProviderLocalConfiguration getProviderLocalConfiguration() {
        return new ProviderLocalConfiguration(providerLocalConfiguration);
    }

    //
    // Abort
    //
    @Override
    public void abortTransaction(Transaction transaction) throws MposRuntimeException {
        // Uses MERCHANT_ABORTED, which is the only reason accepted once a transaction has started;
        // see abortTransactionWithReason.
        this.abortTransaction(transaction, AbortReason.MERCHANT_ABORTED);
    }

    @Override
    public void abortTransaction(Transaction transaction, AbortReason abortReason) throws MposRuntimeException {
        // the abort is executed after a short delay
        Task.delay(ABORT_DELAY).continueWith(task -> {
            abortTransactionWithReason(transaction, abortReason);
            return null;
        });
    }

    @Override
    public void abortTransaction(String identifier, final AbortReason abortReason) {
        // Aborts by session identifier directly through the online processor. It makes no
        // resource-handler checks and does not wait for ABORT_DELAY, and the events it raises
        // carry no transaction object.
        mProfiler.beginMeasurement(Profiler.Category.TRANSACTION_PROCESSING_ABORT, "starting merchant abort transaction using session identifier");
        getLocale();
        mTransactionProcessor.abort(identifier, abortReason, new TransactionAbortListener() {
            @Override
            public void success(Transaction transaction) {
                mProfiler.endMeasurement(Profiler.Category.TRANSACTION_PROCESSING_ABORT, "merchant abort completed");
                mInternalEventQueue.onTransactionAbortSuccess();
            }

            @Override
            public void failure(Transaction transaction, MposError error) {
                mProfiler.endMeasurementWithError(Profiler.Category.TRANSACTION_PROCESSING_ABORT, error.toString());
                mInternalEventQueue.onTransactionAbortFailure(error);
            }
        });
    }

    //
    // Accessory Connection
    //
    @Override
    public Accessory connectToAccessory(final AccessoryParameters accessoryParameters) throws MposRuntimeException {
        Objects.toString(accessoryParameters);
        // The platform toolkit builds the accessory from the parameters. The cast requires an
        // AbstractAccessory, because the provider and profiler are set on it next.
        final AbstractAccessory accessory = (AbstractAccessory) mPlatformToolkit.createAccessory(accessoryParameters);
        accessory.setProvider(this);
        // Starts a fresh profiling run for this provider-triggered connect; failures below persist
        // it.
        mProfiler.resetFromTriggerSource(Profiler.TriggerSource.PROVIDER);
        accessory.setProfiler(mProfiler);
        mProfiler.beginMeasurement(Profiler.Category.ACCESSORY_CONNECT, "connecting to accessory '" + accessoryParameters.getAccessoryFamily().name() + "'");
        // The connect runs on the background executor, while the accessory object is returned to
        // the caller at once in its not-yet-connected state.
        Task.call(() -> {
            synchronized (mConnectingToAccessories) {
                // Recorded as connecting before connect starts, so hardReset can cancel it while
                // it is in flight.
                mConnectingToAccessories.add(accessory);
            }

            accessory.connect(new SuccessFailureListener() {
                @Override
                public void onSuccess(Object result) {
                    // Order on success: stop tracking the accessory as connecting, register it as
                    // connected in both the resource handler and the base-class list, and only
                    // then notify, so listeners see a fully registered accessory.
                    mProfiler.endMeasurement(Profiler.Category.ACCESSORY_CONNECT, "connection established to accessory");
                    mProfiler.setAccessory(accessory);
                    synchronized(mConnectingToAccessories) {
                        mConnectingToAccessories.remove(accessory);
                    }
                    mResourceHandler.addConnectedAccessory(accessory);
                    addAccessory(accessory);
                    mInternalEventQueue.onAccessoryConnectSuccess(accessory);
                }

                @Override
                public void onFailure(MposError error) {
                    mProfiler.endMeasurementWithError(Profiler.Category.ACCESSORY_CONNECT, error.toString());
                    synchronized(mConnectingToAccessories) {
                        mConnectingToAccessories.remove(accessory);
                    }
                    // On failure the accessory is removed from every registry it might be in, and
                    // the profiling data is persisted before the failure event goes out.
                    mResourceHandler.removeConnectedAccessory(accessory);
                    removeAccessory(accessory);
                    mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
                    mInternalEventQueue.onAccessoryConnectFailure(error);
                }
            });
            return null;
        }, backgroundWorkExecutor).continueWith(task -> {
           // Covers exceptions thrown by connect itself, not failures reported through the
           // listener. The accessory is only dropped from the connecting set, because it was never
           // registered as connected.
           if (task.isCancelled() || task.isFaulted()) {
               synchronized (mConnectingToAccessories) {
                   mConnectingToAccessories.remove(accessory);
               }
               mInternalEventQueue.onAccessoryConnectFailure(new DefaultMposError(task.getError()));
           }
            return null;
        });
        // The caller gets the same object that the connect events later refer to, so it can match
        // them.
        return accessory;
    }

    @Override
    public void internalReactToAccessoryDisconnect(AbstractAccessory accessory) {

        // abort workflow abort if in workflow
        Set<Workflow> attachedWorkflows = this.mResourceHandler.getAttachedWorkflows(accessory);

        // First, every workflow attached to the accessory that supports aborting is told the
        // accessory went away.
        for (Workflow workflow : attachedWorkflows) {
            if(workflow instanceof WorkflowAbort) {
                ((WorkflowAbort) workflow).abortAsResultOfAccessoryDisconnect();
            }
        }

        //the transaction running on the accessory (if a transaction is currently running on it) should be
        //aborted as a result of the disconnect
        Transaction transaction = this.mResourceHandler
                .getTransactionRunningOnAccessory(accessory);

        // Null when no transaction is running on this accessory; then only attached workflows are
        // affected.
        if(transaction != null) {

            DefaultTransaction defaultTransaction = (DefaultTransaction) transaction;
            WorkflowAbort workflowAbort = defaultTransaction.getWorkflowAbort();

            if(workflowAbort != null) {

                boolean workflowAbortIsAttachedWorkflow = false;

                // The transaction's abort workflow may be one of the attached workflows handled
                // above; this check keeps it from receiving the disconnect abort twice.
                if(workflowAbort instanceof Workflow && attachedWorkflows.contains(workflowAbort)) {
                    workflowAbortIsAttachedWorkflow = true;
                }

                if(!workflowAbortIsAttachedWorkflow) {
                    workflowAbort.abortAsResultOfAccessoryDisconnect();
                }

            }
        }

    }

    @Override
    public void disconnectFromAccessory(final Accessory accessory) throws MposRuntimeException {
        // A null accessory is only logged; no event is raised for it.
        if(accessory == null) {
            Log.w(TAG, "Can't disconnect from given accessory, it's null!");
            return;
        }

        Task.call(() -> {

            // The busy check runs on the background thread. A busy accessory produces an
            // ACCESSORY_BUSY failure event, not an exception to the caller.
            if (mResourceHandler.isAccessoryInWorkflow(accessory)
                    || mResourceHandler.isAccessoryUsedForTransaction(accessory)) {
                mInternalEventQueue.onAccessoryDisconnectFailure(accessory,
                        new DefaultMposError(ErrorType.ACCESSORY_BUSY, "Provider#disconnectFromAccessory accessory is busy."));
                return null;
            }

            ((AbstractAccessory) accessory).disconnect(new SuccessFailureListener() {
                @Override
                public void onSuccess(Object result) {
                    // The accessory leaves the handler and the base-class list only after the
                    // disconnect succeeds; on failure it stays registered as connected.
                    mResourceHandler.removeConnectedAccessory(accessory);
                    removeAccessory(accessory);
                    mInternalEventQueue.onAccessoryDisconnectSuccess(accessory);
                }

                @Override
                public void onFailure(MposError error) {
                    mInternalEventQueue.onAccessoryDisconnectFailure(accessory, error);
                }

            });
            return null;
        }, backgroundWorkExecutor).continueWith(task -> {
            // Exceptions thrown while starting the disconnect are reported through the same
            // failure event as listener errors.
            if(task.isCancelled() || task.isFaulted()) {
            mInternalEventQueue.onAccessoryDisconnectFailure(accessory, new DefaultMposError(task.getError()));
        }
        return null;
        });
    }

    @Override
    public void cancelConnectToAccessory(final Accessory accessory) {

        // Every validation failure here is reported as a cancel-connect failure event and the
        // method returns; it never throws. A null accessory yields an event with a null accessory.
        if (accessory == null) {
            mInternalEventQueue.onAccessoryCancelConnectFailure(null, new DefaultMposError(ErrorType.PARAMETER_INVALID, "Provider#cancelConnectToAccessory required an accessory"));
            return;
        }

        if (!(accessory instanceof AbstractAccessory)) {
            mInternalEventQueue.onAccessoryCancelConnectFailure(accessory,
                    new DefaultMposError(ErrorType.PARAMETER_INVALID,"Provider#cancelConnectToAccessory requires an AbstractAccessory instance"));
            return;
        }

        // Busy accessories are refused with ACCESSORY_BUSY before any state changes.
        if (mResourceHandler.isAccessoryInWorkflow(accessory)
                || mResourceHandler.isAccessoryUsedForTransaction(accessory)) {
            mInternalEventQueue.onAccessoryCancelConnectFailure(accessory, new DefaultMposError(ErrorType.ACCESSORY_BUSY, "Provider#cancelConnectToAccessory accessory is busy."));
            return;
        }

        // An accessory that has already connected cannot have its connect cancelled;
        // disconnectFromAccessory is the call for that case.
        if(accessory.getConnectionState() == AccessoryConnectionState.CONNECTED) {
            mInternalEventQueue.onAccessoryCancelConnectFailure(accessory, new DefaultMposError(ErrorType.ACCESSORY_ERROR, "Provider#cancelConnectToAccessory accessory is already connected."));
            return;
        }

        Task.call(() -> {
            ((AbstractAccessory) accessory).disconnect(new SuccessFailureListener() {
                @Override
                public void onSuccess(Object result) {
                    // On success the accessory leaves the connecting set and the success event is
                    // sent inside the same lock, so hardReset cannot snapshot it in between. On
                    // listener failure the accessory stays in the set.
                    synchronized (mConnectingToAccessories) {
                        mConnectingToAccessories.remove(accessory);
                        mInternalEventQueue.onAccessoryCancelConnectSuccess(accessory);
                    }
                }

                @Override
                public void onFailure(MposError error) {
                    mInternalEventQueue.onAccessoryCancelConnectFailure(accessory, error);
                }
            });
            return null;
        }, backgroundWorkExecutor).continueWith(task -> {
            if(task.isCancelled() || task.isFaulted()) {
            // Exceptions thrown while starting the disconnect also remove the accessory from the
            // connecting set before reporting failure.
            synchronized (mConnectingToAccessories) {
                mConnectingToAccessories.remove(accessory);
                mInternalEventQueue.onAccessoryCancelConnectFailure(accessory, new DefaultMposError(task.getError()));
            }
        }
        return null;
        });
    }

    //
    // Accessory Provisioning
    //
    @Override
    public void provisionAccessory(Accessory accessory) {
        // Provisioning always uses the online accessory processor.
        internalProvisionAccessory(mAccessoryProcessor, accessory);
    }

    private void internalProvisionAccessory(AccessoryProcessor2 accessoryProcessor, Accessory accessory) {
        // The measurement starts before the type check, so a non-payment accessory throws
        // MposRuntimeException synchronously to the caller.
        mProfiler.beginMeasurement(Profiler.Category.ACCESSORY_PROVISION, "starting accessory provision");
        if (accessory instanceof PaymentAccessory) {
            PaymentAccessory paymentAccessory = (PaymentAccessory) accessory;

            accessoryProcessor.provision(paymentAccessory, new AccessoryProvisionListener() {
                @Override
                public void success(PaymentAccessory accessory, Set<WhitelistAccessory> whitelist) {
                    mProfiler.endMeasurement(Profiler.Category.ACCESSORY_PROVISION, "completed accessory provision with success");
                    // The whitelist returned by provisioning is stored in the online
                    // configuration, which the online processors were built with.
                    mOnlineConfiguration.setWhitelistAccessories(whitelist);
                    mInternalEventQueue.onAccessoryProvisionSuccess(accessory);
                }

                @Override
                public void failure(PaymentAccessory accessory, MposError error) {
                    mProfiler.endMeasurement(Profiler.Category.ACCESSORY_PROVISION, error.toString());
                    mInternalEventQueue.onAccessoryProvisionFailure(accessory, error);
                }
            });

        } else {
            throw new MposRuntimeException(new DefaultMposError(ErrorType.PARAMETER_INVALID, "Only possible to provision a payment accessory."));
        }
    }

    /**
     * Updates an accessory.
     * @param accessory The accessory to be updated
     */
    @Override
    public void updateAccessory(Accessory accessory) {
        // Updates use the online accessory and transaction processors.
        internalUpdateAccessory(mAccessoryProcessor, mTransactionProcessor, accessory);
    }

    private void internalUpdateAccessory(final AccessoryProcessor2 accessoryProcessor, final TransactionProcessor2 transactionProcessor, final Accessory accessory) {
        mProfiler.beginMeasurement(Profiler.Category.ACCESSORY_UPDATE, "starting accessory update");
        // An accessory held by a transaction is refused with ACCESSORY_BUSY and the update
        // measurement is closed with that error.
        if (mResourceHandler.isAccessoryUsedForTransaction(accessory)) {
            final DefaultMposError error = new DefaultMposError(ErrorType.ACCESSORY_BUSY);
            mProfiler.endMeasurementWithError(Profiler.Category.ACCESSORY_UPDATE, error.toString());
            mInternalEventQueue.onAccessoryUpdateFailure(accessory, error);
            return;
        }

        if (accessory instanceof PaymentAccessory) {
            final AbstractPaymentAccessory paymentAccessory = (AbstractPaymentAccessory) accessory;

            // Stops the pending idle-screen timer before a workflow starts driving the accessory.
            paymentAccessory.getDisplayModule().cancelDisplayIdleScreenAfterTimeout();

            Set<PaymentAccessoryRequirement> paymentAccessoryRequirements = paymentAccessory.getPaymentAccessoryRequirements();
            // Accessories that declare AUTHENTICATE_BEFORE_UPDATE run the authentication workflow
            // first; all others go straight to the update workflow.
            if (paymentAccessoryRequirements.contains(PaymentAccessoryRequirement.AUTHENTICATE_BEFORE_UPDATE)) {
                authenticateBeforeUpdate(accessoryProcessor, transactionProcessor, accessory);
            } else {
                updateAccessoryAfterAuthentication(accessoryProcessor, transactionProcessor, accessory);
            }
        } else {
            throw new MposRuntimeException(new DefaultMposError(ErrorType.PARAMETER_INVALID, "Only possible to update a payment accessory."));
        }
    }

    private void authenticateBeforeUpdate(AccessoryProcessor2 accessoryProcessor, final TransactionProcessor2 transactionProcessor, final Accessory accessory) {
        // The workflow is attached to the accessory while it runs, so the busy checks elsewhere
        // see the accessory as in use.
        AuthenticationWorkflow workflow = workflowFactory.createAuthenticationWorkflow(accessoryProcessor, (AbstractPaymentAccessory) accessory);
        mResourceHandler.attachWorkflow(workflow, accessory);
        // On success the authentication workflow is detached before the update starts, because the
        // update workflow attaches itself next. On failure the caller sees an update failure, not
        // an authentication event.
        workflow.start(GenericOperationSuccessFailureListenerFactory.genericOperationSuccessFailureListener((result, accessory1) -> {
            mResourceHandler.detachWorkflow(result, accessory);
            updateAccessoryAfterAuthentication(accessoryProcessor, transactionProcessor, accessory);
        }, (result, error) -> {
            mProfiler.endMeasurementWithError(Profiler.Category.ACCESSORY_UPDATE, error.toString());
            mResourceHandler.detachWorkflow(result, accessory);
            mInternalEventQueue.onAccessoryUpdateFailure(accessory, error);
        }));
    }

    private void updateAccessoryAfterAuthentication(final AccessoryProcessor2 accessoryProcessor, TransactionProcessor2 transactionProcessor, final Accessory accessory) {
        final AbstractPaymentAccessory paymentAccessory = (AbstractPaymentAccessory) accessory;

        // The update workflow is given an online update-check workflow to use. The check callbacks
        // below are left empty, so only the final update success or failure reaches the event
        // queue.
        UpdateCheckWorkflow updateCheckWorkflow = workflowFactory.createOnlineUpdateCheckWorkflow(accessoryProcessor, paymentAccessory);
        final UpdateWorkflow workflow = this.workflowFactory.createUpdateWorkflow(accessoryProcessor, paymentAccessory, updateCheckWorkflow);
        mResourceHandler.attachWorkflow(workflow, accessory);
        workflow.start(new AccessoryUpdateListener() {
            @Override
            public void onAccessoryUpdateSuccess(Accessory accessory) {
                // Each outcome closes the measurement begun in internalUpdateAccessory, detaches
                // the workflow, and then notifies.
                mProfiler.endMeasurement(Profiler.Category.ACCESSORY_UPDATE, "accessory updated");
                mResourceHandler.detachWorkflow(workflow, accessory);
                mInternalEventQueue.onAccessoryUpdateSuccess(accessory);
            }

            @Override
            public void onAccessoryUpdateFailure(Accessory accessory, MposError error) {
                mProfiler.endMeasurementWithError(Profiler.Category.ACCESSORY_UPDATE, error.toString());
                mResourceHandler.detachWorkflow(workflow, accessory);
                mInternalEventQueue.onAccessoryUpdateFailure(accessory, error);
            }

            @Override
            public void onAccessoryCheckUpdateSuccess(Accessory accessory, AccessoryUpdateRequirement accessoryUpdateRequirement) {
            }

            @Override
            public void onAccessoryCheckUpdateFailure(Accessory accessory, MposError error) {
            }
        });
    }

    @Override
    public void updateAccessoryState(final Accessory accessory) {
        // A null or busy accessory is only logged; no event is raised in either case.
        if (accessory == null) {
            Log.w(TAG, "Can't update the state of the given accessory, it's null!");
            return;
        }
        if (mResourceHandler.isAccessoryInWorkflow(accessory) || mResourceHandler.isAccessoryUsedForTransaction(accessory)) {
            Log.w(TAG, "Can't update the state of the given accessory, it's busy!");
            return;
        }
        Task.call(() -> {
            // Runs the battery workflow on the background executor with the accessory attached to
            // it, so it counts as busy meanwhile.
            BatteryStateWorkflow workflow = workflowFactory.createBatteryStateWorkflow((AbstractPaymentAccessory) accessory);
            mResourceHandler.attachWorkflow(workflow, accessory);
            workflow.start(GenericOperationSuccessFailureListenerFactory.genericOperationSuccessFailureListener((result, updatedAccessory) -> {
                // The bus event carries the battery state and level read from the accessory after
                // the workflow succeeded, and the workflow is detached afterwards.
                BusProvider.getInstance().post(new AccessoryBatteryStateChangedBusEvent(accessory, accessory.getBatteryState(), accessory.getBatteryLevel()));
                mResourceHandler.detachWorkflow(result, updatedAccessory);
            }, (result, error) -> {
                Log.w(TAG, "Can't update the state of the given accessory error=" + error);
                mResourceHandler.detachWorkflow(result, accessory);
            }));
            return null;
        }, backgroundWorkExecutor);
    }

    private void checkOfflineProcessingEnabled(ResultCallback<Configuration> callback) {
        // Gate used by every offline entry point. It checks the offline configuration against
        // offline storage and calls back with success to continue, or with an error that the
        // caller turns into its own failure event.
        new OfflineConfigurationChecker(mOfflineConfiguration, mStorageManager.getOfflineStorage()).check(callback);
    }

    @Override
    public void checkUpdateRequirementForAccessory(Accessory accessory) throws MposRuntimeException {
        // Online variant: online accessory processor with the online configuration.
        internalCheckUpdateRequirementForAccessory(mAccessoryProcessor, mOnlineConfiguration, accessory);
    }

    public void checkUpdateRequirementForAccessoryOffline(final Accessory accessory) throws MposRuntimeException {
        checkOfflineProcessingEnabled(new ResultCallback<Configuration>() {
            @Override
            public void onFailure(MposError error) {
                mInternalEventQueue.onAccessoryCheckUpdateFailure(accessory, error);
            }

            @Override
            public void onSuccess(Configuration object) {
                // Runs only after the offline gate passes; it uses the offline accessory processor
                // and the offline configuration.
                internalCheckUpdateRequirementForAccessory(mOfflineAccessoryProcessor, mOfflineConfiguration, accessory);
            }
        });
    }

    private void internalCheckUpdateRequirementForAccessory(AccessoryProcessor2 accessoryProcessor, Configuration configuration, Accessory accessory) {
        // An accessory held by a transaction gets an ACCESSORY_BUSY check failure.
        if (mResourceHandler.isAccessoryUsedForTransaction(accessory)) {
            mInternalEventQueue.onAccessoryCheckUpdateFailure(accessory, new DefaultMposError(ErrorType.ACCESSORY_BUSY));
            return;
        }

        if (accessory instanceof PaymentAccessory) {
            final AbstractPaymentAccessory paymentAccessory = (AbstractPaymentAccessory) accessory;
            paymentAccessory.getDisplayModule().cancelDisplayIdleScreenAfterTimeout();

            UpdateCheckWorkflow updateCheckWorkflow;
            // The configuration's type chooses the check. An OnlineConfiguration builds the online
            // check through the given processor; any other configuration builds the offline check,
            // which needs no processor.
            if (configuration instanceof OnlineConfiguration) {
                updateCheckWorkflow = workflowFactory.createOnlineUpdateCheckWorkflow(accessoryProcessor, paymentAccessory);
            } else {
                updateCheckWorkflow = workflowFactory.createOfflineUpdateCheckWorkflow(paymentAccessory);
            }
            // Attached before starting so that the accessory counts as busy until one of the check
            // callbacks detaches it.
            mResourceHandler.attachWorkflow(updateCheckWorkflow, accessory);
            final UpdateCheckWorkflow workflow = updateCheckWorkflow;
            mProfiler.beginMeasurement(Profiler.Category.ACCESSORY_UPDATE_CHECK, "starting update check for accessory");
            workflow.start(new AccessoryUpdateListener() {
                @Override
                public void onAccessoryUpdateSuccess(Accessory accessory) {
                }

                @Override
                public void onAccessoryUpdateFailure(Accessory accessory, MposError error) {
                }

                @Override
                public void onAccessoryCheckUpdateSuccess(Accessory accessory, AccessoryUpdateRequirement accessoryUpdateRequirement) {
                    // The update callbacks above stay empty because a check workflow reports only
                    // check outcomes.
                    mProfiler.endMeasurement(Profiler.Category.ACCESSORY_UPDATE_CHECK, "completed check for accessory with status '" + accessoryUpdateRequirement.getUpdateRequirementStatus() + "', components '" + accessoryUpdateRequirement.getUpdateRequirementComponents() + "'");
                    mResourceHandler.detachWorkflow(workflow, accessory);
                    mInternalEventQueue.onAccessoryCheckUpdateSuccess(accessory, accessoryUpdateRequirement);
                }

                @Override
                public void onAccessoryCheckUpdateFailure(Accessory accessory, MposError error) {
                    mProfiler.endMeasurementWithError(Profiler.Category.ACCESSORY_UPDATE_CHECK, error.toString());
                    // Profiling data is persisted only when the check fails; on success the run
                    // continues.
                    mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
                    mResourceHandler.detachWorkflow(workflow, accessory);
                    mInternalEventQueue.onAccessoryCheckUpdateFailure(accessory, error);
                }
            });
        } else {
            throw new MposRuntimeException(new DefaultMposError(ErrorType.PARAMETER_INVALID, "Only possible to check update requirement of a payment accessory."));
        }

    }

    //
    // followup from processed incomplete actions
    //
    @Override
    public void continueTransaction(final Transaction transaction, final TransactionAction actionRequired, final TransactionActionResponse responseData) throws MposRuntimeException {
        // Closes the measurement opened when the workflow raised an action-required event in
        // startTransaction_resolveCard.
        mProfiler.endMeasurement(Profiler.Category.TRANSACTION_PROCESSING_ACTION_REQUIRED, "action required completed");
        // If no transaction at all is ongoing, this transaction is finished as failed, which also
        // clears its workflow links.
        if (!mResourceHandler.isAnyTransactionOngoing()) {
            returnTransactionFailure(transaction, new DefaultMposError(new RuntimeException("there is no active transaction going on")));
            return;
        }
        Task.call(() -> {
            ((DefaultTransaction) transaction).getWorkflowInteraction().continueWithAction(actionRequired, responseData);
            return null;
        }, backgroundWorkExecutor).continueWith(task -> {
            if (task.isCancelled() || task.isFaulted()) {
                returnTransactionFailure(transaction, new DefaultMposError(task.getError()));
            }
            return null;
        });
    }

    //
    // Online Transactions
    //
    @Override
    public void startTransaction(final Transaction transaction, final Accessory accessory) throws MposRuntimeException {
        // Toggles are synced on the caller thread before the start is queued.
        featureToggleManager.sync();
        Task.call(() -> {
            // All precondition checks and workflow setup run on the background executor. An
            // exception thrown there is finished through returnTransactionFailure, like a workflow
            // failure.
            startTransaction_queued(transaction, accessory);
            return null;
        }, backgroundWorkExecutor).continueWith(task -> {
            if(task.isCancelled() || task.isFaulted()) {
            returnTransactionFailure(transaction, new DefaultMposError(task.getError()));
        }
        return null;
        });
    }

    @Override
    public void incrementalAuthorizationTransaction(TransactionParameters transactionParameters) throws MposRuntimeException {
        // Incremental authorization uses the online processor; the listener and continuation are
        // built by the helpers at the end of the class.
        internalIncrementalAuthorizationTransaction(mTransactionProcessor, transactionParameters);
    }

    @Override
    public void captureTransaction(final TransactionParameters transactionParameters) throws MposRuntimeException {
        Task.call(() -> {
            // The measurement starts inside the task, so it is timed from when the background
            // thread picks up the work.
            mProfiler.beginMeasurement(Profiler.Category.TRANSACTION_CAPTURE, "starting transaction capture, referenced transaction identifier '" + transactionParameters.getReferencedTransactionIdentifier() + "'");
            mTransactionProcessor.capture(transactionParameters, getLocale(), new TransactionCaptureListener() {
                @Override
                public void success(Transaction transaction) {
                    mProfiler.endMeasurement(Profiler.Category.TRANSACTION_CAPTURE, "transaction capture, transaction identifier '" + transaction.getIdentifier() + "'");
                    mInternalEventQueue.onCaptureTransactionApproved(transactionParameters, transaction);
                    mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
                }

                @Override
                public void failure(MposError error) {
                    mProfiler.endMeasurementWithError(Profiler.Category.TRANSACTION_CAPTURE, error.toString());
                    mInternalEventQueue.onCaptureTransactionFailure(transactionParameters, error);
                    mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
                }
            });
            return null;
        }, backgroundWorkExecutor).continueWith(task -> {
            // A thrown exception gets the same handling as a listener failure: close the
            // measurement, send the failure event, persist the profiling data.
            if(task.isCancelled() || task.isFaulted()) {
            DefaultMposError error = new DefaultMposError(task.getError());
            mProfiler.endMeasurementWithError(Profiler.Category.TRANSACTION_CAPTURE, error.toString());
            mInternalEventQueue.onCaptureTransactionFailure(transactionParameters, error);
            mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
        }
        return null;
        });
    }

    @Override
    public void refundTransaction(final TransactionParameters transactionParameters) throws MposRuntimeException {
        // Online refund. The offline variant below differs only in the processor and the gate in
        // front of it.
        internalRefundTransaction(mTransactionProcessor, transactionParameters);
    }

    public void refundTransactionOffline(final TransactionParameters transactionParameters) throws MposRuntimeException {
        checkOfflineProcessingEnabled(new ResultCallback<Configuration>() {
            @Override
            public void onFailure(MposError error) {
                // The third argument is null because no transaction object exists when the refund
                // is refused.
                mInternalEventQueue.onRefundTransactionFailure(transactionParameters, error, null);
            }

            @Override
            public void onSuccess(Configuration object) {
                internalRefundTransaction(mOfflineTransactionProcessor, transactionParameters);
            }
        });
    }

    /**
     * Shared by online and offline refunds; the processor passed in is the only difference between
     * them.
     */
    private void internalRefundTransaction(final TransactionProcessor2 transactionProcessor, final TransactionParameters transactionParameters) throws MposRuntimeException {
        Task.call(() -> {
            mProfiler.beginMeasurement(Profiler.Category.TRANSACTION_REFUND, "starting transaction refund (v2.1 method), referenced transaction identifier '" + transactionParameters.getReferencedTransactionIdentifier() + "'");
            transactionProcessor.refund(transactionParameters, getLocale(), new RefundListener() {
                @Override
                public void success(Transaction transaction) {
                    mProfiler.endMeasurement(Profiler.Category.TRANSACTION_REFUND, "transaction refund (v2.1 method), transaction identifier '" + transaction.getIdentifier() + "'");
                    mInternalEventQueue.onRefundTransactionApproved(transaction);
                    mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
                }

                @Override
                public void failure(MposError error) {
                    mProfiler.endMeasurementWithError(Profiler.Category.TRANSACTION_REFUND, error.toString());
                    mInternalEventQueue.onRefundTransactionFailure(transactionParameters, error, null);
                    mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
                }
            });
            return null;
        }, backgroundWorkExecutor).continueWith(task -> {
            if (task.isCancelled() || task.isFaulted()) {
                DefaultMposError error = new DefaultMposError(task.getError());
                mProfiler.endMeasurementWithError(Profiler.Category.TRANSACTION_REFUND, error.toString());
                mInternalEventQueue.onRefundTransactionFailure(transactionParameters, error, null);
                mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
            }
            return null;
        });
    }

    @Override
    public void refundTransactionWithoutCard(final TransactionParameters transactionParameters) throws MposRuntimeException {
        Task.call(() -> {
            mProfiler.beginMeasurement(Profiler.Category.TRANSACTION_REFUND, "starting transaction refund without card, referenced transaction identifier '" + transactionParameters.getReferencedTransactionIdentifier() + "'");
            // Unlike the other refunds, success here still carries an outcome that must be
            // checked.
            mTransactionProcessor.refundWithoutCard(transactionParameters, getLocale(), new RefundListener() {
                @Override
                public void success(Transaction transaction) {
                    mProfiler.endMeasurement(Profiler.Category.TRANSACTION_REFUND, "transaction refund without card completed, transaction identifier '" + transaction.getIdentifier() + "'");
                    // Status decides the event: APPROVED sends approved, DECLINED sends declined,
                    // and any other status sends a failure with a null error and the transaction.
                    // For example, an ABORTED result goes to onRefundTransactionFailure.
                    if (transaction.getStatus().equals(TransactionStatus.APPROVED)) {
                        mInternalEventQueue.onRefundTransactionApproved(transaction);
                    } else if (transaction.getStatus().equals(TransactionStatus.DECLINED)) {
                        mInternalEventQueue.onRefundTransactionDeclined(transaction);
                    } else {
                        mInternalEventQueue.onRefundTransactionFailure(transactionParameters, null, transaction);
                    }
                    mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
                }

                @Override
                public void failure(MposError error) {
                    mProfiler.endMeasurementWithError(Profiler.Category.TRANSACTION_REFUND, error.toString());
                    mInternalEventQueue.onRefundTransactionFailure(transactionParameters, error, null);
                    mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
                }
            });
            return null;
        }, backgroundWorkExecutor).continueWith(task -> {
            if(task.isCancelled() || task.isFaulted()) {
            DefaultMposError error = new DefaultMposError(task.getError());
            mProfiler.endMeasurementWithError(Profiler.Category.TRANSACTION_REFUND, error.toString());
            mInternalEventQueue.onRefundTransactionFailure(transactionParameters, error, null);
            mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
        }
        return null;
        });
    }

    @Override
    public void tipAdjustTransaction(final TransactionParameters transactionParameters) throws MposRuntimeException {
        Task.call(() -> {
            mProfiler.beginMeasurement(Profiler.Category.TRANSACTION_TIP_ADJUST, "starting tip adjust on transaction, referenced transaction identifier '" + transactionParameters.getReferencedTransactionIdentifier() + "'");
            // Tip adjust is online only, with the same measurement and error pattern as capture.
            mTransactionProcessor.tipAdjust(transactionParameters, getLocale(), new TipAdjustListener() {
                @Override
                public void success(Transaction transaction) {
                    mProfiler.endMeasurement(Profiler.Category.TRANSACTION_TIP_ADJUST, "transaction tip adjustment, transaction identifier '" + transaction.getIdentifier() + "'");
                    mInternalEventQueue.onTipAdjustTransactionApproved(transactionParameters, transaction);
                    mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
                }

                @Override
                public void failure(MposError error) {
                    mProfiler.endMeasurementWithError(Profiler.Category.TRANSACTION_TIP_ADJUST, error.toString());
                    mInternalEventQueue.onTipAdjustTransactionFailure(transactionParameters, error);
                    mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
                }
            });
            return null;
        }, backgroundWorkExecutor).continueWith(task -> {
           if(task.isCancelled() || task.isFaulted()) {
               DefaultMposError error = new DefaultMposError(task.getError());
               mProfiler.endMeasurementWithError(Profiler.Category.TRANSACTION_TIP_ADJUST, error.toString());
               mInternalEventQueue.onTipAdjustTransactionFailure(transactionParameters, error);
               mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
           }
           return null;
        });
    }

    @Override
    public void sendCustomerReceiptForTransaction(final String transactionIdentifier,
                                                  final String customerEmail) {
        Task.call(() -> {
            // Validation runs inside the task, so if the validator throws, the task faults and the
            // continuation reports the failure with the identifier.
            internalSendCustomerReceiptForTransaction(transactionIdentifier, customerEmail);
            return null;
        }, backgroundWorkExecutor).continueWith(task -> {
            if(task.isCancelled() || task.isFaulted()) {
                mInternalEventQueue.onCustomerReceiptSendFailure(transactionIdentifier, new DefaultMposError(task.getError()));
            }
            return null;
        });
    }

    /**
     * Validates the parameters and sends the customer receipt for the given transaction.
     */
    private void internalSendCustomerReceiptForTransaction(final String transactionIdentifier, final String customerEmail){
        ParameterValidator.checkNullOrEmpty(
                Arrays.asList(transactionIdentifier, customerEmail),
                Arrays.asList("transactionIdentifier", "emailAddress"));
        // Checks the provider locale against the localization server, falling back to the
        // language, before the receipt request is sent.
        LocalizationServer.checkAndAssignLocaleWithFallbackToLanguage(this.sLocale);
        mTransactionQueryProcessor.sendCustomerReceipt(transactionIdentifier, customerEmail, new CustomerReceiptListener() {
            @Override
            public void success(String masterToken) {
                // Forwards the identifier that the query processor passes back, which names the
                // transaction the receipt was sent for.
                mInternalEventQueue.onCustomerReceiptSendSuccess(masterToken);
            }

            @Override
            public void failure(String masterToken, MposError error) {
                mInternalEventQueue.onCustomerReceiptSendFailure(masterToken, error);
            }
        });
    }

    //
    // Offline Transactions
    //
    public void registerTransactionOffline(final TransactionParameters transactionParameters) throws MposRuntimeException {
        // Offline registration is gated by the offline check; on failure the register failure
        // event gets the checker's error.
        checkOfflineProcessingEnabled(new ResultCallback<Configuration>() {
            @Override
            public void onFailure(MposError error) {
                mInternalEventQueue.onTransactionRegisterFailure(error);
            }

            @Override
            public void onSuccess(Configuration object) {
                internalRegisterTransaction(mOfflineTransactionProcessor, transactionParameters);
            }
        });
    }

    @Override
    public void registerTransaction(TransactionParameters transactionParameters) throws MposRuntimeException {
        // Online registration goes straight to the shared helper with the online processor.
        internalRegisterTransaction(mTransactionProcessor, transactionParameters);
    }

    private void internalRegisterTransaction(final TransactionProcessor2 transactionProcessor, final TransactionParameters transactionParameters) throws MposRuntimeException {
        Task.call(() -> {
            mProfiler.beginMeasurement(Profiler.Category.TRANSACTION_REGISTRATION, "registering offline transaction");
            // Registration uses the details of the connected accessory found by
            // getConnectedAccessory. If that lookup throws, the continuation below reports a
            // register failure.
            transactionProcessor.register(transactionParameters, getConnectedAccessory().getAccessoryDetails(), new TransactionRegisterListener() {
                @Override
                public void success(Transaction transaction, AdditionalAccessoryCapabilities additionalAccessoryCapabilities) {
                    mProfiler.endMeasurement(Profiler.Category.TRANSACTION_REGISTRATION, "registered transaction with id '" + transaction.getIdentifier());
                    // The registered transaction becomes the profiler's current transaction, so
                    // later measurements are attributed to it.
                    mProfiler.setTransaction(transaction);
                    mInternalEventQueue.onTransactionRegisterSuccess(transaction);
                }

                @Override
                public void failure(MposError error) {
                    mProfiler.endMeasurementWithError(Profiler.Category.TRANSACTION_REGISTRATION, error.toString());
                    mInternalEventQueue.onTransactionRegisterFailure(error);
                    mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
                }
            });
            return null;
        }, backgroundWorkExecutor).continueWith(task -> {
            if(task.isCancelled() || task.isFaulted()) {
                DefaultMposError error = new DefaultMposError(task.getError());
                mProfiler.endMeasurementWithError(Profiler.Category.TRANSACTION_REGISTRATION, error.toString());
                mInternalEventQueue.onTransactionRegisterFailure(error);
                mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
            }
            return null;
        });
    }

    //
    // Transaction Lookup
    //
    @Override
    public void lookupTransactionWithTransactionIdentifier(final String transactionIdentifier) throws MposRuntimeException {
        // For lookups the identifier is validated synchronously on the caller thread, unlike the
        // receipt call, so a validator exception reaches the caller directly.
        ParameterValidator.checkNullOrEmpty(
                Arrays.asList(transactionIdentifier),
                Arrays.asList("identifier"));
        internalLookupTransactionWithTransactionIdentifier(mTransactionQueryProcessor, transactionIdentifier);
    }

    public void lookupTransactionWithTransactionIdentifierOffline(final String transactionIdentifier) throws MposRuntimeException {
        // Validation happens before the offline gate, so a bad identifier is rejected even when
        // offline processing is disabled.
        ParameterValidator.checkNullOrEmpty(
                Arrays.asList(transactionIdentifier),
                Arrays.asList("identifier"));

        checkOfflineProcessingEnabled(new ResultCallback<Configuration>() {
            @Override
            public void onFailure(MposError error) {
                mInternalEventQueue.onTransactionLookupWithTransactionIdentifierFailure(transactionIdentifier, error);
            }

            @Override
            public void onSuccess(Configuration object) {
                internalLookupTransactionWithTransactionIdentifier(mOfflineTransactionQueryProcessor, transactionIdentifier);
            }
        });
    }

    /**
     * Shared by online and offline lookups, which differ only in the query processor.
     */
    private void internalLookupTransactionWithTransactionIdentifier(final TransactionQueryProcessor queryProcessor, final String transactionIdentifier) throws MposRuntimeException {
        Task.call(() -> {
            mProfiler.beginMeasurement(Profiler.Category.TRANSACTION_LOOKUP, "staring transaction lookup with transaction identifier '" + transactionIdentifier + "'");
            // Passes the connected accessory's serial number, or an empty string when there is
            // none; see getConnectedAccessorySerialNumber.
            String accessorySerialNumber = getConnectedAccessorySerialNumber();
            queryProcessor.lookupWithTransactionIdentifier(transactionIdentifier, accessorySerialNumber, new TransactionLookupListener() {
                @Override
                public void success(String transactionIdentifier, Transaction transaction, AdditionalAccessoryCapabilities additionalAccessoryCapabilities) {
                    mProfiler.endMeasurement(Profiler.Category.TRANSACTION_LOOKUP, "transaction with transaction identifier found, transaction identifier '" + transaction.getIdentifier() + "'");
                    mProfiler.setTransaction(transaction);
                    mInternalEventQueue.onTransactionLookupWithTransactionIdentifierSuccess(transactionIdentifier, transaction);
                }

                @Override
                public void failure(String transactionIdentifier, MposError error) {
                    mProfiler.endMeasurementWithError(Profiler.Category.TRANSACTION_LOOKUP, error.toString());
                    mInternalEventQueue.onTransactionLookupWithTransactionIdentifierFailure(transactionIdentifier, error);
                    mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
                }
            });
            return null;
        }, backgroundWorkExecutor).continueWith(task -> {
            if(task.isCancelled() || task.isFaulted()) {
                DefaultMposError error = new DefaultMposError(task.getError());
                mProfiler.endMeasurementWithError(Profiler.Category.TRANSACTION_LOOKUP, error.toString());
                mInternalEventQueue.onTransactionLookupWithTransactionIdentifierFailure(transactionIdentifier, error);
                mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
            }
            return null;
        });
    }

    @Override
    public void lookupTransactionWithSessionIdentifier(final String sessionIdentifier) throws MposRuntimeException {
        ParameterValidator.checkNullOrEmpty(
                Arrays.asList(sessionIdentifier),
                Arrays.asList("identifier"));

        Task.call(() -> {
            mProfiler.beginMeasurement(Profiler.Category.TRANSACTION_LOOKUP, "staring transaction lookup with session identifier '" + sessionIdentifier + "'");
            String accessorySerialNumber = getConnectedAccessorySerialNumber();
            // Session-identifier lookups go through the online transaction processor; no offline
            // variant exists here.
            mTransactionProcessor.lookupWithSessionIdentifier(sessionIdentifier, accessorySerialNumber, new TransactionLookupListener() {

                @Override
                public void success(String sessionIdentifier, Transaction transaction, AdditionalAccessoryCapabilities additionalAccessoryCapabilities) {
                    mProfiler.endMeasurement(Profiler.Category.TRANSACTION_LOOKUP, "transaction with session identifier found, transaction identifier '" + transaction.getIdentifier() + "'");
                    mProfiler.setTransaction(transaction);
                    mInternalEventQueue.onTransactionLookupWithSessionIdentifierSuccess(sessionIdentifier, transaction);
                }

                @Override
                public void failure(String sessionIdentifier, MposError error) {
                    mProfiler.endMeasurementWithError(Profiler.Category.TRANSACTION_LOOKUP, error.toString());
                    mInternalEventQueue.onTransactionLookupWithSessionIdentifierFailure(sessionIdentifier, error);
                    mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
                }
            });
            return null;
        }, backgroundWorkExecutor).continueWith(task -> {
            if(task.isCancelled() || task.isFaulted()) {
                DefaultMposError error = new DefaultMposError(task.getError());
                mProfiler.endMeasurementWithError(Profiler.Category.TRANSACTION_LOOKUP, error.toString());
                mInternalEventQueue.onTransactionLookupWithSessionIdentifierFailure(sessionIdentifier, error);
                mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
            }
            return null;
        });
    }

    /**
     * Returns the serial number of the connected accessory.
     *
     * @return the serial number, or an empty string if no accessory details are available.
     */
    private String getConnectedAccessorySerialNumber() {
        // Starts as empty so that a missing accessory or missing details yields "" rather than
        // null.
        String serialNumber = "";

        Accessory accessory = getConnectedAccessory();
        // Both the accessory and its details are checked for null before the serial number is
        // read.
        if (accessory != null && accessory.getAccessoryDetails() != null) {
            serialNumber = accessory.getAccessoryDetails().getSerialNumber();
        }

        return serialNumber;
    }

    /**
     * Returns the connected accessory; logs a warning if not exactly one accessory is connected.
     *
     * @return the last connected accessory found, or null.
     */
    private Accessory getConnectedAccessory() {
        final Set<Accessory> connectedAccessories = new HashSet<Accessory>();
        Accessory current = null;
        // Keeps only those accessories in the base-class list that the resource handler marks as
        // connected.
        for (final Accessory accessory : getAccessories()) {
            if (mResourceHandler.isConnected(accessory)) {
                connectedAccessories.add(accessory);
                // With several connected accessories, the last one in the set's iteration order
                // wins; with none, current stays null.
                current = accessory;
            }
        }

        // For example, two connected accessories log "Found 2 connected accessories, expected
        // 1..." and return one of them, while zero logs the warning and returns null.
        if (connectedAccessories.size() != 1) {
            String message = String.format(
                    "Found %d connected accessories, expected 1. Log extraction might not work properly",
                    connectedAccessories.size());
            Log.w(TAG, message);
        }

        return current;
    }

    //
    // Transaction Query
    //
    @Override
    public void queryTransactions(FilterParameters filterParameters, boolean withReceipt, int offset, int limit) throws MposRuntimeException {
        // Online query through the online query processor.
        internalQueryTransaction(mTransactionQueryProcessor, filterParameters, withReceipt, offset, limit);
    }

    public void queryTransactionsOffline(final FilterParameters filterParameters, final boolean withReceipt, final int offset, final int limit) throws MposRuntimeException {
        checkOfflineProcessingEnabled(new ResultCallback<Configuration>() {
            @Override
            public void onFailure(MposError error) {
                mInternalEventQueue.onQueryTransactionsFailure(filterParameters, withReceipt, offset, limit, error);
            }

            @Override
            public void onSuccess(Configuration object) {
                // The filter null check happens inside the shared helper, after the offline gate
                // has passed.
                internalQueryTransaction(mOfflineTransactionQueryProcessor, filterParameters, withReceipt, offset, limit);
            }
        });
    }

    private void internalQueryTransaction(final TransactionQueryProcessor queryProcessor, final FilterParameters filterParameters, final boolean withReceipt, final int offset, final int limit) throws MposRuntimeException {
        // A null filter is rejected on the calling thread before queuing. Offset, limit and
        // withReceipt are passed to the processor unchanged.
        ParameterValidator.checkNull(
                Arrays.asList(filterParameters),
                Arrays.asList("filterParameters"));
        Task.call(() -> {
            // Queries are timed under the TRANSACTION_LOOKUP category, the same one that lookups
            // use.
            mProfiler.beginMeasurement(Profiler.Category.TRANSACTION_LOOKUP, "staring transaction query");
            queryProcessor.query(filterParameters, withReceipt, offset, limit, new TransactionQueryListener() {
                @Override
                public void success(FilterParameters filterParameters, boolean withReceipt, int offset, int limit, List<Transaction> transactions) {
                    mProfiler.endMeasurement(Profiler.Category.TRANSACTION_LOOKUP, "transaction query completed with " + transactions.size() + " returned transactions");
                    mInternalEventQueue.onQueryTransactionsSuccess(filterParameters, withReceipt, offset, limit, transactions);
                    // Profiling data is persisted after both success and failure, once the event
                    // has been sent.
                    mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
                }

                @Override
                public void failure(FilterParameters filterParameters, boolean withReceipt, int offset, int limit, MposError error) {
                    mProfiler.endMeasurementWithError(Profiler.Category.TRANSACTION_LOOKUP, error.toString());
                    mInternalEventQueue.onQueryTransactionsFailure(filterParameters, withReceipt, offset, limit, error);
                    mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
                }
            });
            return null;
        }, backgroundWorkExecutor).continueWith(task -> {
            if(task.isCancelled() || task.isFaulted()) {
                DefaultMposError error = new DefaultMposError(task.getError());
                mProfiler.endMeasurementWithError(Profiler.Category.TRANSACTION_LOOKUP, error.toString());
                mInternalEventQueue.onQueryTransactionsFailure(filterParameters, withReceipt, offset, limit, error);
                mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
            }
            return null;
        });
    }

    public void onUncaughtExceptionThrown() {
    }

    //
    // Helper methods
    //
    /**
     * Aborts a transaction that has not been started yet via the processor matching its mode.
     *
     * @param transaction the transaction object to abort.
     */
    private void abortInitializedTransaction(final Transaction transaction) {

        mProfiler.beginMeasurement(Profiler.Category.TRANSACTION_PROCESSING_ABORT, "starting merchant abort transaction");
        // The processor is chosen by the transaction's mode, so an offline transaction that was
        // never started is aborted by the offline processor.
        TransactionProcessor2 processor = this.getTransactionProcessor(transaction);

        processor.abort(transaction, getLocale(), new TransactionAbortListener() {
            @Override
            public void success(Transaction transaction) {
                mProfiler.endMeasurement(Profiler.Category.TRANSACTION_PROCESSING_ABORT, "merchant abort completed");
                // These abort events do not clear the transaction; only the returnTransaction*
                // helpers detach it.
                returnTransactionAbortSuccess(transaction);
            }

            @Override
            public void failure(Transaction transaction, MposError error) {
                mProfiler.endMeasurementWithError(Profiler.Category.TRANSACTION_PROCESSING_ABORT, error.toString());
                returnTransactionAbortFailure(transaction, error);
            }
        });
    }

    private void abortTransactionWithReason(Transaction transaction, AbortReason abortReason) {

        // First case: an initialized transaction that has no abort workflow and is not ongoing.
        // The reason is applied to it and it is aborted through its processor. This is the only
        // case that accepts any reason.
        if (isTransactionNotOngoingButInitialized(transaction)) {
            AbortReasonHelper.apply(abortReason, (DefaultTransaction) transaction);
            this.abortInitializedTransaction(transaction);
            return;
        }

        // Second case: the transaction has not started and no transaction is ongoing. It is
        // finished as failed with a generic runtime error.
        if (!mResourceHandler.isAnyTransactionOngoing()) {
            returnTransactionFailure(transaction, new DefaultMposError(new RuntimeException("there is no active transaction going on")));
            return;
        }

        // Third case: the transaction has already started, and only MERCHANT_ABORTED may stop it.
        // For example, any other reason gives a PARAMETER_INVALID abort failure and leaves the
        // transaction running.
        if(abortReason != AbortReason.MERCHANT_ABORTED) {
            returnTransactionAbortFailure(transaction, new DefaultMposError(ErrorType.PARAMETER_INVALID, "transaction already started, only AbortReason.MERCHANT_ABORTED allowed at this point"));
            return;
        }

        // Last case: the abort workflow set by updateTransactionWorkflows is asked to abort on the
        // background executor.
        Task.call(() -> {

            DefaultTransaction defaultTransaction = (DefaultTransaction) transaction;
            WorkflowAbort workflowAbort = defaultTransaction.getWorkflowAbort();

            // A started transaction without an abort workflow cannot be stopped, so it is finished
            // as failed with TRANSACTION_INVALID.
            if(workflowAbort == null) {
                returnTransactionFailure(transaction, new DefaultMposError(ErrorType.TRANSACTION_INVALID, "transaction has no abort workflow"));
                return null;
            }

            Objects.toString(defaultTransaction.getWorkflowAbort());
            mProfiler.beginMeasurement(Profiler.Category.TRANSACTION_PROCESSING_ABORT, "starting merchant abort transaction");
            workflowAbort.abort(new WorkflowAbortListener() {

                @Override
                public void success() {
                    mProfiler.endMeasurement(Profiler.Category.TRANSACTION_PROCESSING_ABORT, "merchant abort completed");
                    // Abort success is sent as an abort event; the workflow is expected to report
                    // the aborted transaction itself through its own listener.
                    returnTransactionAbortSuccess(defaultTransaction);
                }

                @Override
                public void failure(MposError error) {
                    mProfiler.endMeasurementWithError(Profiler.Category.TRANSACTION_PROCESSING_ABORT, error.toString());
                    returnTransactionAbortFailure(transaction, error);
                }
            });

            return null;
        }, backgroundWorkExecutor).continueWith(task -> {
            if (task.isCancelled() || task.isFaulted()) {
                returnTransactionFailure(transaction, new DefaultMposError(task.getError()));
            }
            return null;
        });
    }

    /**
     * Helper method that ensures that online/offline transactions return a success message correctly via observer interface.
     */
    private void returnTransactionSuccess(Transaction transaction) {
        DefaultTransaction defaultTransaction = (DefaultTransaction) transaction;
        // Order matters: the idle screen is scheduled before clearTransaction, because clearing
        // sets the transaction's accessory to null.
        displayIdleScreen(defaultTransaction.getAccessory());
        clearTransaction(defaultTransaction);
        // Closes the TRANSACTION_PROCESSING measurement begun in startTransaction_queued, then
        // persists the run before the approval event goes out.
        mProfiler.endMeasurement(Profiler.Category.TRANSACTION_PROCESSING, mProfiler.createTransactionMessage("transaction processing finished", transaction));
        mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
        mInternalEventQueue.onTransactionApproved(transaction);
    }

    /**
     * Helper method that ensures that online/offline transactions return a failure message correctly via observer interface.
     * The method distinguishes between decline/abort/failure.
     *
     * @param transaction   the original transaction object.
     * @param error         the error which occurred and needs to be returned to the merchant app.
     */
    private void returnTransactionFailure(Transaction transaction, MposError error) {
        DefaultTransaction defaultTransaction = (DefaultTransaction) transaction;
        // Same order as returnTransactionSuccess: idle screen, clear, close the measurement, then
        // notify.
        displayIdleScreen(defaultTransaction.getAccessory());
        clearTransaction(defaultTransaction);
        mProfiler.endMeasurementWithError(Profiler.Category.TRANSACTION_PROCESSING, mProfiler.createTransactionMessage("transaction processing finished", transaction));
        // The event is chosen by status, because decline and abort callers pass a null error.
        // DECLINED gives onTransactionDeclined, ABORTED gives onTransactionAborted, and any other
        // status gives onTransactionFailure with the error.
        if (transaction.getStatus() == TransactionStatus.DECLINED) {
            mInternalEventQueue.onTransactionDeclined(transaction);
        } else if (transaction.getStatus() == TransactionStatus.ABORTED) {
            mInternalEventQueue.onTransactionAborted(transaction);
        } else {
            mInternalEventQueue.onTransactionFailure(transaction, error);
        }
        mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
    }

    private void returnTransactionAbortSuccess(Transaction transaction) {
        // Only notifies; the transaction is not cleared here.
        mInternalEventQueue.onTransactionAbortSuccess(transaction);
    }

    private void returnTransactionAbortFailure(Transaction transaction, MposError error) {
        mInternalEventQueue.onTransactionAbortFailure(transaction, error);
    }

    /**
     * Updates the local provider configuration on debug builds. On other builds the call is ignored.
     *
     * @param configuration the configuration to use.
     */
    public static void setProviderLocalConfiguration(ProviderLocalConfiguration configuration) {
        // Non-debug builds keep the shared configuration unchanged, so release callers cannot
        // replace it.
        if (!debugBuild) {
            return;
        }

        providerLocalConfiguration = configuration;
    }

    public void changeMaxReceiptLineLength(int maxLineLength) {
        // Changes the same TransactionContext that was handed to the online processors at
        // creation.
        this.receiptParameters.setMaxLineLength(maxLineLength);
    }

    /**
     * Checks that the transaction is initialized, has no abort workflow yet and is not ongoing.
     */
    private boolean isTransactionNotOngoingButInitialized(Transaction transaction) {

        // All three must hold: status INITIALIZED, no abort workflow attached yet, and not marked
        // ongoing by the resource handler.
        return transaction.getStatus() == TransactionStatus.INITIALIZED
                && ((DefaultTransaction) transaction).getWorkflowAbort() == null
                && !mResourceHandler.isOngoing(transaction);

    }

    @Override
    public PaymentDetailsFactory getPaymentDetailsFactory() {
        // Factories are created once in the constructor, and these getters return those instances.
        return this.mPaymentDetailsFactory;
    }

    @Override
    public TransactionActionResponseFactory getTransactionActionResponseFactory() {
        return this.mTransactionActionResponseDataFactory;
    }

    @Override
    public TransactionActionSupportFactory getTransactionActionSupportFactory() {
        return this.mTransactionActionSupportFactory;
    }

    @Override
    public ProviderOptions getProviderOptions() {
        return this.mProviderOptions;
    }

    public ResourceHandler getResourceHandler() {
        return mResourceHandler;
    }

    public StorageManager getStorageManager() {
        return mStorageManager;
    }

    @Override
    public void setProviderOptions(ProviderOptions options) {
        // now set the options to the local reference
        Log.i(TAG, "Changing provider options");
        // Mode and supported actions are copied again, so the base-class fields follow the new
        // options.
        mProviderOptions = options;
        // copy supported actions
        this.mSupportedActions = options.getSupportedActions();
        this.mProviderMode = options.getProviderMode();

        // The storage manager is rebuilt before the processors, because the offline processors are
        // built with it.
        mStorageManager = ProviderHelper.createStorageManager(mockConfiguration, options, mPlatformToolkit.getDeviceInformation(), this);

        // reset stored values:
        mOnlineConfiguration.invalidate();
        mOfflineConfiguration.invalidate();
        mWhitelistCache.invalidate();

        // now re-create the internal processors as well:
        createAccessoryProcessors();
        createTransactionProcessors();
        createQueryProcessors();
    }

    public WhitelistCache getWhitelistCache() {
        return mWhitelistCache;
    }

    @Override
    public void hardReset() {
        // The base-class reset runs first; the provider's own accessory state is then torn down.
        super.hardReset();
        Set<Accessory> connectingToAccessories;
        Set<Accessory> existingAccessories;
        // Snapshots are copied under each set's lock, and the helpers then work on the copies
        // without holding any lock.
        synchronized (mConnectingToAccessories) {
            connectingToAccessories = new HashSet<>(mConnectingToAccessories);
        }
        synchronized (mAccessories) {
            existingAccessories = new HashSet<>(mAccessories);
        }
        // Pending connects are cancelled, and connected accessories are reset and disconnected,
        // using the old resource handler before it is replaced.
        HardResetter.cancelConnectingToAccessories(connectingToAccessories);
        HardResetter.resetAndDisconnectAccessories(mResourceHandler, existingAccessories);
        // A fresh handler drops every workflow and transaction attachment; the lists and caches
        // are then emptied.
        mResourceHandler = new ResourceHandler();
        mAccessories.clear();
        mConnectingToAccessories.clear();
        mOnlineConfiguration.invalidate();
        mOfflineConfiguration.invalidate();
        mWhitelistCache.invalidate();
    }

    public void submitTransactionsBatch(final SubmitTransactionsBatchListener listener) {

        // A null listener is rejected before anything is submitted.
        ParameterValidator.checkNull(Arrays.asList(listener), Arrays.asList("listener"));

        new TransactionsBatchSubmitter(this.mTransactionProcessor, this.mStorageManager.getTransactionStorage(),
                (transactionIdentifiers, mposError) -> {
                    submitMetricsBatch();
                    listener.onSubmitTransactionsBatchCompleted(transactionIdentifiers, mposError);
                })
                .submit();
    }

    public void synchronizeConfiguration(final SynchronizeConfigurationListener listener) {
        ParameterValidator.checkNull(Arrays.asList(listener), Arrays.asList("listener"));
        mProfiler.beginMeasurement(Profiler.Category.SYNCHRONIZE_CONFIGURATION, "synchronizing offline configuration");
        // Works on the current offline configuration with storage and the online processors.
        new SynchronizeOfflineConfigurationWorkflow(mOfflineConfiguration, this.mStorageManager, this.getLocale(), this.mTransactionProcessor, this.mAccessoryProcessor)
                .synchronize(new ResultCallback<Configuration>() {
                    @Override
                    public void onFailure(MposError error) {
                        mProfiler.endMeasurement(Profiler.Category.SYNCHRONIZE_CONFIGURATION, "synchronizing offline configuration completed");
                        listener.onSynchronizationConfigurationFailure(error);
                        mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
                    }

                    @Override
                    public void onSuccess(Configuration object) {
                        mProfiler.endMeasurement(Profiler.Category.SYNCHRONIZE_CONFIGURATION, "synchronizing offline configuration completed");
                        // On success the returned configuration replaces the field, and the
                        // offline-processing feature flag decides between ENABLED and DISABLED in
                        // the result.
                        mOfflineConfiguration = (OfflineConfiguration) object;
                        OfflineModuleStatus offlineModuleStatus = mOfflineConfiguration.getProcessingOptionsContainer().isFeatureEnabled(ProcessingOptions.Feature.OFFLINE_TRANSACTION_PROCESSING)
                                ? OfflineModuleStatus.ENABLED: OfflineModuleStatus.DISABLED;
                        SynchronizationResult result = new SynchronizationResult(offlineModuleStatus);
                        listener.onSynchronizationConfigurationSuccess(result);
                        mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
                    }
                });
    }

    public Configuration getOfflineConfiguration() {
        return mOfflineConfiguration;
    }

    public void deleteStoredTransactions(final ResultCallback<Void> listener) {
        // The in-memory transaction cache is cleared only after stored transactions are deleted;
        // on failure both stay as they were.
        mStorageManager.getTransactionStorage().deleteTransactions(new ResultCallback<Void>() {
            @Override
            public void onFailure(MposError error) {
                listener.onFailure(error);
            }

            @Override
            public void onSuccess(Void object) {
                mStorageManager.clearCachedTransactions();
                listener.onSuccess(null);
            }
        });
    }

    public void deleteStoredConfigurations(final ResultCallback<Void> listener) {
        // The offline configuration is invalidated only after stored configurations have been
        // deleted.
        mStorageManager.getOfflineStorage().deleteConfigurations(new ResultCallback<Void>() {
            @Override
            public void onFailure(MposError error) {
                listener.onFailure(error);
            }

            @Override
            public void onSuccess(Void object) {
                mOfflineConfiguration.invalidate();
                listener.onSuccess(null);
            }
        });
    }

    public FeatureToggleManager getFeatureToggleManager() {
        return featureToggleManager;
    }

    public TransactionContext getReceiptParams() {
        return receiptParameters;
    }

    public void invalidateCache() {
        // Only the whitelist cache is invalidated; the configurations are left unchanged.
        mWhitelistCache.invalidate();
    }

    @Override
    public void executeTransaction(final Transaction transaction, final AccountParameters accountParameters) throws MposRuntimeException {
        // Attached synchronously and without an accessory, so the transaction counts as ongoing
        // before the background work begins.
        mResourceHandler.attachTransaction(transaction);
        Task.call(() -> {

            // The alternative-method workflow gets no interaction (null) and serves only as the
            // abort workflow, so continueTransaction has nothing to forward to for these
            // transactions.
            AlternativeMethodTransactionWorkflow workflow = ProviderHelper.createAlternativeMethodTransactionWorkflow(mProfiler, mTransactionProcessor, mTransactionQueryProcessor, this.delayConfig);
            updateTransactionWorkflows((DefaultTransaction) transaction, null, workflow);
            // Uses whichever accessory getConnectedAccessory returns, which may be null when none
            // is connected.
            AbstractPaymentAccessory payment = (AbstractPaymentAccessory) getConnectedAccessory();
            ((DefaultTransaction) transaction).setAccessory(payment);
            workflow.execute(transaction, accountParameters, getLocale(), new TransactionListener() {

                @Override
                public void onTransactionAbortSuccess(Transaction transaction) {
                    // Abort events are only forwarded; the transaction stays attached until a
                    // final outcome arrives.
                    mInternalEventQueue.onTransactionAbortSuccess(transaction);
                }

                @Override
                public void onTransactionAbortFailure(Transaction transaction, MposError error) {
                    mInternalEventQueue.onTransactionAbortFailure(transaction, error);
                }

                @Override
                public void onTransactionAborted(Transaction transaction) {
                    // Final outcomes send their event first and clear afterwards, the reverse of
                    // the order in returnTransactionSuccess and returnTransactionFailure.
                    mInternalEventQueue.onTransactionAborted(transaction);
                    clearTransaction((DefaultTransaction) transaction);
                }

                @Override
                public void onTransactionFailure(Transaction transaction, MposError error) {
                    mInternalEventQueue.onTransactionFailure(transaction, error);
                    clearTransaction((DefaultTransaction) transaction);
                }

                @Override
                public void onTransactionDeclined(Transaction transaction) {
                    mInternalEventQueue.onTransactionDeclined(transaction);
                    clearTransaction((DefaultTransaction) transaction);
                }

                @Override
                public void onTransactionApproved(Transaction transaction) {
                    mInternalEventQueue.onTransactionApproved(transaction);
                    clearTransaction((DefaultTransaction) transaction);
                }

                // Action-required requests from this workflow are not forwarded.
                @Override
                public void onTransactionActionRequired(Transaction transaction, TransactionAction requiredAction, TransactionActionSupport support) {

                }
            });
            return null;
        }, backgroundWorkExecutor).continueWith(task -> {
            if(task.isCancelled() || task.isFaulted()) {
            // A failure before the workflow starts detaches the transaction, so later transactions
            // are not blocked, and is reported with a null transaction.
            clearTransaction((DefaultTransaction) transaction);
            mInternalEventQueue.onTransactionFailure(null, new DefaultMposError(task.getError()));
        }
        return null;
        });

    }

    private void clearTransaction(DefaultTransaction transaction) {
        // Abortability is read before the links are removed so that a change can be detected
        // afterwards.
        boolean canBeAborted = transaction.canBeAborted();

        // The accessory is captured before it is nulled, because detaching needs it.
        AbstractPaymentAccessory accessory = transaction.getAccessory();

        transaction.setWorkflowInteraction(null);
        transaction.setWorkflowAbort(null);
        transaction.setAccessory(null);
        transaction.setProvider(null);
        // The profiling run is persisted for every cleared transaction.
        mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);

        // Transactions attached without an accessory, as in executeTransaction, are detached by
        // transaction alone.
        if (accessory == null) {
            mResourceHandler.detachTransaction(transaction);
        } else {
            mResourceHandler.detachTransaction(transaction, accessory);
        }


        // A state event is posted only when abortability differs from before. For example, a
        // transaction that was abortable and is not after clearing posts one; an unchanged value
        // posts none.
        if (canBeAborted != transaction.canBeAborted()) {
            BusProvider.getInstance().post(new TransactionStateChangedBusEvent(transaction, transaction.getState(), transaction.canBeAborted()));
        }
    }

    /**
     * Checks the transaction preconditions, attaches the transaction to the accessory and starts the
     * workflows needed for the transaction.
     *
     * @param transaction the underlying storage object to authorise the transaction.
     * @param accessory   the accessory on which the transaction will be executed.
     * @throws MposRuntimeException runtime exception which contains a {@link MposError} object with concrete error information.
     */
    private void startTransaction_queued(Transaction transaction, Accessory accessory) throws MposRuntimeException {
        // Starting a transaction that is already running is ignored, so the running one keeps its
        // accessory and workflows.
        if (mResourceHandler.isOngoing(transaction)) {
            Log.w(TAG, "transaction is already running, start ignored");
            return;
        }
        Log.i(TAG, "checking transaction preconditions");
        // Opens the TRANSACTION_PROCESSING measurement that returnTransactionSuccess or
        // returnTransactionFailure later closes.
        mProfiler.beginMeasurement(Profiler.Category.TRANSACTION_PROCESSING, "starting processing transaction");

        MposError error;
        // Checks in order: a non-payment accessory gives ACCESSORY_ERROR; an accessory held by a
        // workflow or by a transaction gives ACCESSORY_BUSY; otherwise the resource handler
        // decides whether this transaction may use it.
        if (!(accessory instanceof PaymentAccessory)) {
            error = new DefaultMposError(ErrorType.ACCESSORY_ERROR);
        } else if (mResourceHandler.isAccessoryInWorkflow(accessory)) {
            error = new DefaultMposError(ErrorType.ACCESSORY_BUSY);
        } else if (mResourceHandler.isAccessoryUsedForTransaction(accessory)) {
            error = new DefaultMposError(ErrorType.ACCESSORY_BUSY);
        } else if (mResourceHandler.canTransaction(transaction, accessory)) {
            DefaultTransaction defaultTransaction = (DefaultTransaction) transaction;
            // The transaction is attached and linked to the accessory and provider before any
            // workflow starts, so busy checks and the disconnect handling find it.
            mResourceHandler.attachTransaction(transaction, accessory);
            defaultTransaction.setAccessory((AbstractPaymentAccessory) accessory);
            defaultTransaction.setProvider(this);
            // Per-transaction accessory state is reset and the idle-screen timer is stopped before
            // the accessory is used.
            defaultTransaction.getAccessory().resetGlobalStateBeforeTransaction();
            defaultTransaction.getAccessory().getDisplayModule().cancelDisplayIdleScreenAfterTimeout();
            // Offline transactions continue asynchronously once the offline gate passes.
            if (transaction.getMode() == TransactionMode.OFFLINE) {
                startTransactions_checkOfflineProcessingEnabled(defaultTransaction);
                return;
            }
            TransactionType transactionType = transaction.getType();
            // Gift-card ACTIVATION, BALANCE_INQUIRY, CHARGE and CASHOUT skip the update check and
            // card resolution and go straight to the payment workflow.
            if (defaultTransaction.getWorkflow() == TransactionWorkflowType.GIFT_CARD &&
                    Helper.isInEnum(transactionType, new TransactionType[]{TransactionType.ACTIVATION,
                            TransactionType.BALANCE_INQUIRY, TransactionType.CHARGE,
                            TransactionType.CASHOUT})) {
                startTransaction_withoutResolveCard(defaultTransaction, mOnlineConfiguration);
                return;
            }
            // Every other online transaction runs the update check first and resolves the card
            // afterwards.
            startTransaction_checkUpdateRequirementsAndWhitelist(defaultTransaction, mOnlineConfiguration);
            return;
        } else {
            // The resource handler refused the pairing, which is also reported as ACCESSORY_BUSY.
            error = new DefaultMposError(ErrorType.ACCESSORY_BUSY);
        }
        // Every precondition failure reaches here and closes the measurement opened above.
        returnTransactionFailure(transaction, error);
    }

    private void createAccessoryProcessors() {
        // The online processor gets the online configuration, the whitelist cache and the HTTP
        // wrapper; the offline one gets only the offline configuration, the provider and the
        // options.
        mAccessoryProcessor = ProviderHelper.createAccessoryProcessor(this.mockConfiguration, mockDelay, mOnlineConfiguration, mWhitelistCache, mPlatformToolkit.getDeviceInformation(), mServiceConfig, this, mProviderOptions, httpServiceWrapper);
        mOfflineAccessoryProcessor = ProviderHelper.createOfflineAccessoryProcessor(this.mockConfiguration, mockDelay, mOfflineConfiguration, this, mProviderOptions);
    }

    private void createQueryProcessors() {
        // Only the offline query processor uses storage and the receipt factory; the online one
        // uses receiptParameters and the profiler.
        mTransactionQueryProcessor = ProviderHelper.createTransactionQueryProcessor(this.mockConfiguration, mockDelay, mPlatformToolkit.getDeviceInformation(), mServiceConfig, this, mProviderOptions, httpServiceWrapper, receiptParameters, mProfiler);
        mOfflineTransactionQueryProcessor = ProviderHelper.createOfflineTransactionQueryProcessor(this.mockConfiguration, mockDelay, this, mStorageManager, mReceiptFactory, mProviderOptions);
    }

    private void createTransactionProcessors() {
        // Both processors share delayConfig and the profiler; only the online one gets the HTTP
        // wrapper and the metrics sender.
        mTransactionProcessor = ProviderHelper.createTransactionProcessor(this.mockConfiguration, mockDelay, delayConfig, mOnlineConfiguration, mWhitelistCache, mPlatformToolkit.getDeviceInformation(), mServiceConfig, this, mProviderOptions, httpServiceWrapper, receiptParameters, mProfiler, metricsSenderBoundary);
        mOfflineTransactionProcessor = ProviderHelper.createOfflineTransactionProcessor(this.mockConfiguration, mockDelay, delayConfig, mOfflineConfiguration, this, mStorageManager, mReceiptFactory, mProviderOptions, mProfiler);
    }

    private void displayIdleScreen(PaymentAccessory accessory) {
        // The idle screen is scheduled only on a connected accessory; null or disconnected
        // accessories are logged and skipped.
        if (accessory != null && AccessoryConnectionState.CONNECTED.equals(accessory.getConnectionState())) {
            accessory.getDisplayModule().displayIdleScreenAfterTimeout();
        } else {
            Log.w(TAG, "Trying to show an idle screen on a disconnected accessory. Ignored.");
        }
    }

    private AccessoryProcessor2 getAccessoryProcessor(Transaction transaction) {
        // Any mode other than OFFLINE uses the online processor.
        switch (transaction.getMode()) {
            case ONLINE:
                return mAccessoryProcessor;
            case OFFLINE:
                return mOfflineAccessoryProcessor;
            default:
                return mAccessoryProcessor;
        }
    }

    protected TransactionProcessor2 getTransactionProcessor(Transaction transaction) {
        // Used by abortInitializedTransaction to abort through the processor matching the
        // transaction's mode.
        switch (transaction.getMode()) {
            case ONLINE:
                return mTransactionProcessor;
            case OFFLINE:
                return mOfflineTransactionProcessor;
            default:
                return mTransactionProcessor;
        }
    }

    private void submitMetricsBatch() {
        // Only one metrics submission runs at a time; a call made while the flag is set returns
        // without submitting.
        if(mResourceHandler.isMetricsSubmissionOngoing()) return;
        mResourceHandler.setMetricsSubmissionOngoing(true);
        // The completion callback resets the flag whether or not an error was passed, so the next
        // batch can submit.
        new MetricsBatchSubmitter(
                this.mTransactionProcessor,
                this.mStorageManager.getMetricsStorage(),
                // reset the flag once the submission has finished
                mposError -> mResourceHandler.setMetricsSubmissionOngoing(false))
                .submit();
    }

    /**
     * Starts the default transaction workflow for the transaction and forwards its results.
     *
     * @param transaction the underlying storage object to authorise the transaction.
     * @param config      the online or offline configuration used for the transaction.
     */

    private void startTransaction_resolveCard(final DefaultTransaction transaction, final Configuration config) {

        Log.i(TAG, "resolving card");

        // The per-transaction component is built from the chosen configuration, so online and
        // offline transactions get matching dependencies.
        DefaultTransactionWorkflow workflow = transactionComponentBuilder.configuration(config)
                .transaction(transaction)
                .build()
                .defaultTransactionWorkflow();
        // The same workflow object serves as both interaction and abort target, so
        // continueTransaction and abortTransactionWithReason both reach it.
        updateTransactionWorkflows(transaction, workflow, workflow);
        workflow.start(transaction, new TransactionListener() {

            // Abort outcomes are reported by the listeners in abortTransactionWithReason, so these
            // callbacks do nothing.
            @Override
            public void onTransactionAbortSuccess(Transaction transaction) {

            }

            @Override
            public void onTransactionAbortFailure(Transaction transaction, MposError error) {

            }

            @Override
            public void onTransactionAborted(Transaction transaction) {
                // Declined and aborted outcomes pass a null error; returnTransactionFailure picks
                // the event from the transaction status.
                returnTransactionFailure(transaction, null);
            }

            @Override
            public void onTransactionFailure(Transaction transaction, MposError error) {
                returnTransactionFailure(transaction, error);
            }

            @Override
            public void onTransactionDeclined(Transaction transaction) {
                returnTransactionFailure(transaction, null);
            }

            @Override
            public void onTransactionApproved(Transaction transaction) {
                returnTransactionSuccess(transaction);
            }

            @Override
            public void onTransactionActionRequired(Transaction transaction, TransactionAction requiredAction, TransactionActionSupport support) {
                // Opens the action-required measurement that continueTransaction closes when the
                // merchant replies.
                mProfiler.beginMeasurement(Profiler.Category.TRANSACTION_PROCESSING_ACTION_REQUIRED, "action required for transaction processing '" + requiredAction.name() + "'");
                mInternalEventQueue.onTransactionActionRequired(transaction, requiredAction, support);
            }
        });
    }

    private void startTransaction_withoutResolveCard(final DefaultTransaction transaction, final Configuration config) {

        Log.i(TAG, "startTransaction_withoutResolveCard");

        // The payment workflow is also used as both interaction and abort target, but its listener
        // has no action-required callback.
        PaymentWorkflow workflow = transactionComponentBuilder.configuration(config)
                .transaction(transaction)
                .build()
                .paymentWorkflow();

        updateTransactionWorkflows(transaction, workflow, workflow);


        workflow.start(new PaymentWorkflowListener() {
            @Override
            public void onTransactionAborted(Transaction transaction) {
                // Outcomes map onto the same helpers as in startTransaction_resolveCard.
                returnTransactionFailure(transaction, null);
            }

            @Override
            public void onTransactionFailure(Transaction transaction, MposError error) {
                returnTransactionFailure(transaction, error);
            }

            @Override
            public void onTransactionDeclined(Transaction transaction) {
                returnTransactionFailure(transaction, null);
            }

            @Override
            public void onTransactionApproved(Transaction transaction) {
                returnTransactionSuccess(transaction);
            }

        });

    }

    /**
     * Checks that offline processing is enabled before continuing with the update check of the offline transaction.
     *
     * @param transaction the underlying storage object to authorise the transaction.
     */
    private void startTransactions_checkOfflineProcessingEnabled(final DefaultTransaction transaction) {
        checkOfflineProcessingEnabled(new ResultCallback<Configuration>() {
            @Override
            public void onFailure(MposError error) {
                // A failed gate finishes the already attached transaction through
                // returnTransactionFailure, which detaches it again.
                returnTransactionFailure(transaction, error);
            }

            @Override
            public void onSuccess(Configuration object) {
                // Continues with the provider's offline configuration field, not the object passed
                // to the callback.
                startTransaction_checkUpdateRequirementsAndWhitelist(transaction, mOfflineConfiguration);
            }
        });
    }

    /**
     * Runs the {@link UpdateCheckWorkflow} for the transaction's accessory and continues with resolving the card
     * if no update is required.
     *
     * @param transaction   the underlying storage object to authorise the transaction.
     * @param configuration the online or offline configuration; selects the online or offline update check.
     */
    private void startTransaction_checkUpdateRequirementsAndWhitelist(
            final DefaultTransaction transaction,
            final Configuration configuration) {

        Log.i(TAG, "checking update requirement");

        final UpdateCheckWorkflow updateCheckWorkflow;
        // The processor comes from the transaction's mode, while the configuration type chooses
        // between the online and offline check.
        AccessoryProcessor2 accessoryProcessor = getAccessoryProcessor(transaction);
        AbstractPaymentAccessory accessory = transaction.getAccessory();
        if (configuration instanceof OnlineConfiguration) {
            updateCheckWorkflow = workflowFactory.createOnlineUpdateCheckWorkflow(accessoryProcessor, accessory);
        } else {
            updateCheckWorkflow = workflowFactory.createOfflineUpdateCheckWorkflow(accessory);
        }
        // Attached for the duration of the check; each callback detaches it before deciding what
        // to do next.
        mResourceHandler.attachWorkflow(updateCheckWorkflow, accessory);
        final UpdateCheckWorkflow updateWorkflow = updateCheckWorkflow;


        updateCheckWorkflow.start(new AccessoryUpdateListener() {

            @Override
            public void onAccessoryCheckUpdateSuccess(Accessory accessory, AccessoryUpdateRequirement accessoryUpdateRequirement) {

                mResourceHandler.detachWorkflow(updateWorkflow, accessory);

                // A missing requirement is treated as a server answer that cannot be used.
                if (accessoryUpdateRequirement == null) {

                    Log.w(TAG, "accessory update did not produce the desired result: (null) update requirement");
                    DefaultMposError error = new DefaultMposError(ErrorType.SERVER_INVALID_RESPONSE);
                    returnTransactionFailure(transaction, error);

                } else if (accessoryUpdateRequirement.getUpdateRequirementStatus() == AccessoryUpdateRequirementStatus.UPDATE_AVAILABLE_AND_REQUIRED) {

                    Log.w(TAG, "accessory did not pass update check");
                    DefaultMposError error = new DefaultMposError(ErrorType.ACCESSORY_REQUIRES_UPDATE);
                    returnTransactionFailure(transaction, error);

                } else {

                    Log.i(TAG, "accessory passed all update checks");
                    startTransaction_resolveCard(transaction, configuration);

                }

            }

            // The update callbacks stay empty because a check workflow reports only check
            // outcomes.
            @Override
            public void onAccessoryUpdateSuccess(Accessory accessory1) {

            }

            @Override
            public void onAccessoryUpdateFailure(Accessory accessory1, MposError error) {

            }

            @Override
            public void onAccessoryCheckUpdateFailure(Accessory accessory1, MposError error) {
                Log.w(TAG, "accessor update check failed, either not on whitelist or server not reachable");
                // A failed check detaches the workflow and finishes the transaction with the
                // check's error.
                mResourceHandler.detachWorkflow(updateWorkflow, accessory1);
                returnTransactionFailure(transaction, error);

            }
        });

    }

    private void updateTransactionWorkflows(DefaultTransaction transaction, WorkflowInteraction interaction, WorkflowAbort workflowAbort) {
        // Abortability is sampled before the links change, so a state event is posted only if it
        // changed.
        boolean canBeAborted = transaction.canBeAborted();
        transaction.setWorkflowInteraction(interaction);
        transaction.setWorkflowAbort(workflowAbort);
        // The accessory also receives the interaction when one is linked; for executeTransaction
        // it may be null.
        if (transaction.getAccessory() != null) {
            transaction.getAccessory().setWorkflowInteraction(interaction);
        }
        if (canBeAborted != transaction.canBeAborted()) {
            BusProvider.getInstance().post(new TransactionStateChangedBusEvent(transaction, transaction.getState(), transaction.canBeAborted()));
        }
    }

    private Object continueWithIncrementalAuthorizationTransactionTask(TransactionParameters transactionParameters, Task<Object> task) {
        // Continuation for incremental authorization: thrown exceptions get the same close, notify
        // and persist sequence as a listener failure.
        if (task.isCancelled() || task.isFaulted()) {
            DefaultMposError error = new DefaultMposError(task.getError());
            mProfiler.endMeasurementWithError(Profiler.Category.TRANSACTION_INCREMENTAL_AUTHORIZATION, error.toString());
            mInternalEventQueue.onIncrementalAuthorizationTransactionFailure(transactionParameters, error, null);
            mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
        }
        return null;
    }

    private void internalIncrementalAuthorizationTransaction(final TransactionProcessor2 transactionProcessor, final TransactionParameters transactionParameters) throws MposRuntimeException {
        Task.call(() -> {
            // Measurement starts on the background thread, with the referenced identifier put into
            // the message.
            mProfiler.beginMeasurement(Profiler.Category.TRANSACTION_INCREMENTAL_AUTHORIZATION, String.format("starting incremental authorization transaction, referenced transaction identifier '%s'", transactionParameters.getReferencedTransactionIdentifier()));
            transactionProcessor.incrementalAuthorization(transactionParameters, getLocale(), createTransactionProcessorIncrementalAuthorizationListener(transactionParameters));
            return null;
        }, backgroundWorkExecutor).continueWith(task -> continueWithIncrementalAuthorizationTransactionTask(transactionParameters, task));
    }

    /**
     * Builds a listener that closes the incremental-authorization measurement, sends the outcome
     * with the parameters, and then persists the profiling run.
     */
    private IncrementalAuthorizationListener createTransactionProcessorIncrementalAuthorizationListener(final TransactionParameters transactionParameters) {
        return new IncrementalAuthorizationListener() {
            @Override
            public void success(Transaction transaction) {
                mProfiler.endMeasurement(Profiler.Category.TRANSACTION_INCREMENTAL_AUTHORIZATION, "Incremental authorization, transaction identifier '" + transaction.getIdentifier() + "'");
                mInternalEventQueue.onIncrementalAuthorizationTransactionApproved(transactionParameters, transaction);
                mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
            }

            @Override
            public void failure(MposError error) {
                mProfiler.endMeasurementWithError(Profiler.Category.TRANSACTION_INCREMENTAL_AUTHORIZATION, error.toString());
                mInternalEventQueue.onIncrementalAuthorizationTransactionFailure(transactionParameters, error, null);
                mProfiler.persistFromTriggerSource(Profiler.TriggerSource.PROVIDER);
            }
        };
    }
}
