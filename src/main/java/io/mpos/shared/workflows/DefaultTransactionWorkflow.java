/*
 * Drives one card-present transaction to its final result. start stores the transaction and
 * listener, then internalStart chooses a route: unsupported refunds fail, manual entry goes
 * straight to payment, and online NFC-capable transactions start contactless payment or show
 * detection with an upgrade option. Any other case waits for a card. Card detection (step1) feeds
 * the payment step (step2), which merges payment details into the transaction and runs a
 * PaymentWorkflow. Payment callbacks either finish through the base class's return methods or loop
 * back into detection, payment or a fresh start.
 */
package io.mpos.shared.workflows;

import io.mpos.accessories.payment.PaymentAccessoryFeatures;
import io.mpos.core.common.obfuscated.AbstractTransactionWorkflow;
import io.mpos.core.common.obfuscated.CardDetectionState;
import io.mpos.core.common.obfuscated.CardDetectionWorkflow;
import io.mpos.core.common.obfuscated.CardUpgradeType;
import io.mpos.core.common.obfuscated.FragmentFactory;
import io.mpos.core.common.obfuscated.PaymentWorkflow;
import io.mpos.core.common.obfuscated.PaymentWorkflowListener;
import io.mpos.core.common.obfuscated.TransactionProcessor2;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.paymentdetails.PaymentDetails;
import io.mpos.paymentdetails.PaymentDetailsSource;
import io.mpos.platform.AbstractImageHelper;
import io.mpos.provider.listener.TransactionListener;
import io.mpos.shared.accessories.PaymentAccessoryRequirement;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessCancelUpgradeFailureListener;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.provider.ProcessingOptions;
import io.mpos.shared.provider.ProcessingOptionsContainer;
import io.mpos.shared.provider.configuration.Configuration;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.TransactionMode;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionStatusDetailsCodes;
import io.mpos.transactions.TransactionType;
import io.mpos.transactions.actionsupport.TransactionActionSupport;

import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Provider;

public class DefaultTransactionWorkflow extends AbstractTransactionWorkflow {

    private final String TAG = DefaultTransactionWorkflow.class.getSimpleName();

    /**
     * Asked again at every payment step; a null result ends the transaction as an error rather
     * than throwing.
     */
    private final Provider<PaymentWorkflow> workflowProvider;

    @Inject
    public DefaultTransactionWorkflow(TransactionProcessor2 transactionProcessor,
                                      Configuration configuration,
                                      Locale locale,
                                      FragmentFactory fragmentFactory,
                                      AbstractImageHelper imageHelper,
                                      Provider<PaymentWorkflow> workflowProvider,
                                      Profiler profiler) {
        super(transactionProcessor, configuration, locale, fragmentFactory, imageHelper, profiler);
        this.workflowProvider = workflowProvider;
    }

    /**
     * The refund check runs first, and manual entry outranks NFC, so a manual transaction never
     * enters card detection even on an NFC reader.
     */
    private void internalStart() {
        // card present refunds need an accessory that supports them
        boolean supportsCardPresentRefund = transaction.getAccessory().getPaymentAccessoryFeatures().contains(PaymentAccessoryFeatures.REFUND);
        if(transaction.getType() == TransactionType.REFUND && !supportsCardPresentRefund) {
            returnTransactionFailure(
                    new DefaultMposError(
                            ErrorType.ACCESSORY_ERROR,
                            "This accessory does not support card present refunds."
                    )
            );
            return;
        }

        ProcessingOptionsContainer options = configuration.getProcessingOptionsContainer();

        // Either contactless source is enough here, but the NFC route also needs the NFC feature
        // and ONLINE mode. For example, an offline transaction on an NFC reader falls through to
        // plain WAITING_FOR_CARD.
        boolean isNFCAllowed = options.isSourceAllowed(PaymentDetailsSource.NFC_ICC) || options.isSourceAllowed(PaymentDetailsSource.NFC_MAGSTRIPE);
        boolean isOnlineTransaction = getTransaction().getMode() == TransactionMode.ONLINE;
        boolean isNfcAccessory = getTransaction().getAccessory().getPaymentAccessoryFeatures().contains(PaymentAccessoryFeatures.NFC);
        boolean isManualEntry = getTransaction().getPaymentDetails().getSource() == PaymentDetailsSource.MANUAL;

        if(isManualEntry) {
            // A fresh object carrying only the MANUAL source, merged into the transaction's
            // details in step2.
            DefaultPaymentDetails paymentDetails = new DefaultPaymentDetails();
            paymentDetails.setSource(PaymentDetailsSource.MANUAL);
            step2_startTransactionBasedOnCard(paymentDetails);
        } else if (isNFCAllowed && isNfcAccessory && isOnlineTransaction) {
            CardDetectionState state;

            // The upgrade screen is used only when the local configuration enables it and manual
            // NFC activation is required. Otherwise detection is skipped entirely.
            if(DefaultProvider.getProviderLocalConfiguration().isShowNFCUpgradeScreen() && isManualNfcActivationRequired()) {
                state = CardDetectionState.WAITING_FOR_CARD_ALLOW_CONTACTLESS_UPGRADE;
            } else {
                // if the NFC screen will not be shown, kick the MPOS into NFC detection right away
                // (without detecting the card in the accessory first)
                step2_startNFCTransaction();
                return;
            }

            step1_detectCardWithState(state);
        } else {
            step1_detectCardWithState(CardDetectionState.WAITING_FOR_CARD);
        }
    }

    /**
     * True only when the accessory lists MANUAL_NFC_ACTIVATION and the options list
     * NFC_ENABLE_REQUIRES_INTERACTION.
     */
    private boolean isManualNfcActivationRequired() {
        AbstractPaymentAccessory accessory = getTransaction().getAccessory();
        ProcessingOptionsContainer optionsContainer = configuration.getProcessingOptionsContainer();

        boolean isAccessoryRequirementMet = accessory.getPaymentAccessoryRequirements().contains(PaymentAccessoryRequirement.MANUAL_NFC_ACTIVATION);
        boolean isOptionMet = optionsContainer.getAccessoryBehaviors().contains(ProcessingOptions.Behavior.NFC_ENABLE_REQUIRES_INTERACTION);
        return isAccessoryRequirementMet && isOptionMet;
    }

    /**
     * Sets the transaction's own source to UNKNOWN, which makes internalStart's manual-entry test
     * false.
     */
    private void resetPaymentDetailsSource()  {
        getTransaction().getPaymentDetails().setSource(PaymentDetailsSource.UNKNOWN);
    }

    /**
     * Handles a start-over request. A non-NFC source is kept, so internalStart repeats the same
     * route. For example, NFC_ICC on an accessory with CONTACTLESS_ONLY_WORKAROUND and without the
     * interface-switch behavior becomes UNKNOWN and goes to plain WAITING_FOR_CARD. That skips the
     * direct NFC route internalStart could take.
     */
    private void startOverWithEvaluation() {
        AbstractPaymentAccessory accessory = getTransaction().getAccessory();
        ProcessingOptionsContainer optionsContainer = configuration.getProcessingOptionsContainer();
        PaymentDetailsSource paymentDetailsSource = getTransaction().getPaymentDetails().getSource();

        boolean isNFC = paymentDetailsSource == PaymentDetailsSource.NFC_ICC || paymentDetailsSource == PaymentDetailsSource.NFC_MAGSTRIPE;

        if(!isNFC) {
            internalStart();
            return;
        }

        resetPaymentDetailsSource();

        if(!accessory.getPaymentAccessoryRequirements().contains(PaymentAccessoryRequirement.CONTACTLESS_ONLY_WORKAROUND)) {
            internalStart();
            return;
        }

        // if (accessory requires only contactless workaround) and (option NFC_DISABLE_USE_OF_INTERFACE_SWITCH_INSTEAD_OF_TRY_OTHER_CARD does not exists)
        if(optionsContainer.getAccessoryBehaviors().contains(ProcessingOptions.Behavior.NFC_DISABLE_USE_OF_INTERFACE_SWITCH_INSTEAD_OF_TRY_OTHER_CARD)) {
            internalStart();
        } else {
            step1_detectCardWithState(CardDetectionState.WAITING_FOR_CARD);
        }
    }

    /**
     * Builds a new CardDetectionWorkflow per call. Only the four plain waiting states clear the
     * source; other states, such as a fallback from payment, keep it.
     */
    private void step1_detectCardWithState(CardDetectionState state) {
        Log.i(TAG, "starting resolve card workflow with state: " + state);

        if(state == CardDetectionState.WAITING_FOR_CARD || state == CardDetectionState.WAITING_FOR_CARD_ALLOW_CONTACTLESS_UPGRADE || state == CardDetectionState.WAITING_FOR_CARD_ICC_ONLY || state == CardDetectionState.INSERT_REQUIRED) {
            resetPaymentDetailsSource();
        }

        CardDetectionWorkflow workflow = new CardDetectionWorkflow(
                transactionProcessor,
                configuration,
                locale,
                getTransaction(),
                fragmentFactory,
                getProfiler()
        );

        workflow.setState(state);
        // Passes null as the second argument, whereas the payment step passes its workflow for
        // both.
        updateAbortInteractionWorkflows(workflow, null);
        workflow.setListener(new GenericOperationSuccessCancelUpgradeFailureListener<DefaultTransaction, DefaultPaymentDetails>() {
            @Override
            public void onOperationSuccess(DefaultTransaction transaction, DefaultPaymentDetails paymentDetails) {
                step2_startTransactionBasedOnCard(paymentDetails);
            }

            @Override
            public void onOperationFailure(DefaultTransaction transaction, MposError error) {
                returnTransactionFailure(error);
            }

            @Override
            public void onOperationCancel(DefaultTransaction transaction) {
                returnTransactionAbort();
            }

            // Contactless upgrades skip the detected card and start NFC payment, with a forced
            // zero CVM limit for CONTACTLESS_CVM_LIMIT_ZERO. Any other target is only logged and
            // no further step starts.
            @Override
            public void onOperationUpgrade(DefaultTransaction transaction, CardUpgradeType upgradedTo) {
                if(upgradedTo == CardUpgradeType.CONTACTLESS) {
                    step2_startNFCTransaction();
                } else if (upgradedTo == CardUpgradeType.CONTACTLESS_CVM_LIMIT_ZERO) {
                    step2_startNFCTransactionCvmLimitZero();
                } else {
                    Log.e(TAG, "got upgrade from detect card without target");
                }
            }
        });
        workflow.start();
    }

    /**
     * Starts payment as NFC_ICC without any detection result.
     */
    private void step2_startNFCTransaction(){
        DefaultPaymentDetails paymentDetails = new DefaultPaymentDetails();
        paymentDetails.setSource(PaymentDetailsSource.NFC_ICC);

        step2_startTransactionBasedOnCard(paymentDetails);
    }

    private void step2_startNFCTransactionCvmLimitZero(){
        DefaultPaymentDetails paymentDetails = new DefaultPaymentDetails();
        paymentDetails.setSource(PaymentDetailsSource.NFC_ICC);
        // The only difference from step2_startNFCTransaction.
        paymentDetails.setForceZeroCvmLimit(true);

        step2_startTransactionBasedOnCard(paymentDetails);
    }

    /**
     * Reached from manual entry, direct NFC, detection success, upgrades and alternative cards.
     * Details are merged before the workflow is fetched, so they apply even when none is
     * available.
     */
    private void step2_startTransactionBasedOnCard(DefaultPaymentDetails paymentDetails) {
        Log.i(TAG, "starting payment workflow after card detection");

        getTransaction().getPaymentDetails().applyOtherPaymentDetails(paymentDetails);
        PaymentWorkflow workflow = workflowProvider.get();

        if (workflow == null) {
            // Status and code are set before reporting, so the listener sees ERROR with
            // ERROR_TERMINAL_ERROR.
            transaction.setStatus(TransactionStatus.ERROR);
            transaction.getStatusDetails().setCode(TransactionStatusDetailsCodes.ERROR_TERMINAL_ERROR);
            returnTransactionFailure(new DefaultMposError(
                    ErrorType.INTERNAL_INCONSISTENCY,
                    "no appropriate payment workflow found."
            ));
            return;
        }

        updateAbortInteractionWorkflows(workflow, workflow);

        workflow.start(new PaymentWorkflowListener() {
            @Override
            public void onTransactionActionRequired(Transaction transaction, TransactionAction action, TransactionActionSupport actionSupport) {
                returnTransactionActionRequired(action, actionSupport);
            }

            @Override
            public void onTransactionApproved(Transaction transaction) {
                returnTransactionApproval();
            }

            // Returns to detection in the state payment asked for; the new card then runs through
            // step2 again.
            @Override
            public void onTransactionFallback(Transaction transaction, CardDetectionState state) {
                step1_detectCardWithState(state);
            }

            // The parameter shadows the field, so the status checked is the callback's
            // transaction. A decline whose status is ERROR is reported as a SERVER_UNAVAILABLE
            // failure.
            @Override
            public void onTransactionDeclined(Transaction transaction) {
                if(transaction.getStatus() == TransactionStatus.ERROR) {
                    DefaultMposError error = new DefaultMposError(ErrorType.SERVER_UNAVAILABLE, "Processing gateway was not able to go online for online authorization");
                    returnTransactionFailure(error);
                } else {
                    returnTransactionDecline();
                }
            }

            @Override
            public void onTransactionAborted(Transaction transaction) {
                returnTransactionAbort();
            }

            // The cast requires DefaultPaymentDetails and throws ClassCastException for any other
            // type.
            @Override
            public void onTransactionAlternativeCardPresented(PaymentDetails details) {
                step2_startTransactionBasedOnCard((DefaultPaymentDetails) details);
            }

            @Override
            public void onTransactionFailure(Transaction transaction, MposError error) {
                Objects.toString(error);
                returnTransactionFailure(error);
            }

            @Override
            public void onTransactionStartOver(Transaction transaction) {
                startOverWithEvaluation();
            }
        });
    }

    /**
     * Transaction and listener must be set first because internalStart reads the transaction at
     * once.
     */
    @Override
    public void start(DefaultTransaction transaction, TransactionListener transactionListener) {
        setTransaction(transaction);
        setTransactionListener(transactionListener);
        internalStart();
    }

    public interface TransactionPaymentWorkflowProvider {
        PaymentWorkflow provide(
                TransactionProcessor2 transactionProcessor,
                Configuration configuration,
                Locale locale,
                DefaultTransaction transaction,
                FragmentFactory fragmentFactory,
                AbstractImageHelper imageHelper);
    }
}
