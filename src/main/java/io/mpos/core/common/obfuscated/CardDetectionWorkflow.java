/*
 * setState and setListener must be called before start: start reads the state once to choose the
 * interfaces, and every callback calls the listener without a null check. On a detection result,
 * success is split by the detected source, failure is passed on, and an abort from the module
 * becomes a cancel that marks the transaction ABORTED. abort only asks the module to abort this
 * transaction and reports whether that request worked. An accessory disconnect fails the listener
 * directly.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.paymentdetails.PaymentDetailsSource;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.ActiveInterface;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.CancelReason;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.CardProcessingTrait;
import io.mpos.shared.accessories.modules.listener.CardProcessingAbortTransactionListener;
import io.mpos.shared.accessories.modules.listener.CardProcessingDetectCardListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessCancelUpgradeFailureListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.provider.configuration.Configuration;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.TransactionStatus;

import java.util.EnumSet;
import java.util.Locale;

/**
 * Waits for a card on the accessory's card-processing module. The state decides the interfaces
 * listened on; a contactless card found where the state allows the upgrade is reported as an
 * upgrade, any other card as success with the details read.
 */
public class CardDetectionWorkflow implements Workflow, WorkflowAbort {

    private final DefaultTransaction transaction;
    /**
     * Defaults to WAITING_FOR_CARD, so without setState the card is looked for on chip and
     * magstripe only.
     */
    private CardDetectionState state = CardDetectionState.WAITING_FOR_CARD;
    private GenericOperationSuccessCancelUpgradeFailureListener<DefaultTransaction, DefaultPaymentDetails> listener;

    public CardDetectionWorkflow(TransactionProcessor2 transactionProcessor,
                                 Configuration configuration,
                                 Locale locale,
                                 DefaultTransaction transaction,
                                 FragmentFactory fragmentFactory,
                                 Profiler profiler) {
        this.transaction = transaction;
    }

    public void setState(CardDetectionState state) {
        this.state = state;
    }

    public void setListener(GenericOperationSuccessCancelUpgradeFailureListener<DefaultTransaction, DefaultPaymentDetails> listener) {
        this.listener = listener;
    }

    public void start() {
        EnumSet<ActiveInterface> interfaces;
        switch (state) {
            case WAITING_FOR_CARD_ALLOW_CONTACTLESS_UPGRADE:
                // This is the only state that opens every interface, contactless included.
                interfaces = EnumSet.allOf(ActiveInterface.class);
                break;
            case WAITING_FOR_CARD:
                interfaces = EnumSet.of(ActiveInterface.ICC, ActiveInterface.MAGSTRIPE);
                break;
            // WAITING_FOR_CARD_ICC_ONLY and INSERT_REQUIRED both land here and allow the chip
            // interface only.
            default:
                interfaces = EnumSet.of(ActiveInterface.ICC);
        }
        // An empty trait set is passed, so detection runs with no processing traits.
        transaction.getAccessory().getCardProcessingModule().detectCardOnInterface(interfaces, EnumSet.noneOf(CardProcessingTrait.class), new CardProcessingDetectCardListener() {
            @Override
            public void success(PaymentAccessory accessory, DefaultPaymentDetails paymentDetails) {
                PaymentDetailsSource source = paymentDetails.getSource();
                // Either contactless source is reported as an upgrade of type CONTACTLESS. The
                // payment details that were read are not passed to the listener in that case.
                if (source == PaymentDetailsSource.NFC_ICC || source == PaymentDetailsSource.NFC_MAGSTRIPE) {
                    listener.onOperationUpgrade(transaction, CardUpgradeType.CONTACTLESS);
                } else {
                    listener.onOperationSuccess(transaction, paymentDetails);
                }
            }

            @Override
            public void failure(PaymentAccessory accessory, MposError error) {
                listener.onOperationFailure(transaction, error);
            }

            @Override
            public void aborted(PaymentAccessory accessory, CancelReason reason) {
                // An abort from the module ends through cancel, which marks the transaction
                // ABORTED before the listener hears onOperationCancel.
                cancel();
            }
        });
    }

    /**
     * Only answers the abort: the pending detection reports the cancel that ends the transaction.
     */
    @Override
    public void abort(WorkflowAbortListener abortListener) {
        transaction.getAccessory().getCardProcessingModule().abortTransaction(transaction, new CardProcessingAbortTransactionListener() {
            @Override
            public void success(PaymentAccessory accessory, DefaultTransaction abortedTransaction) {
                abortListener.success();
            }

            @Override
            public void failure(PaymentAccessory accessory, DefaultTransaction abortedTransaction, MposError error) {
                abortListener.failure(error);
            }
        });
    }

    @Override
    public void abortAsResultOfAccessoryDisconnect() {
        // The accessory is not contacted. The listener fails at once with ACCESSORY_NOT_CONNECTED,
        // and the transaction status is left unchanged.
        listener.onOperationFailure(transaction, new DefaultMposError(ErrorType.ACCESSORY_NOT_CONNECTED, "accessory disconnected during card detection"));
    }

    private void cancel() {
        // The status is set first, so a listener that reads the transaction in onOperationCancel
        // sees ABORTED.
        transaction.setStatus(TransactionStatus.ABORTED);
        listener.onOperationCancel(transaction);
    }
}
