/*
 * Runs a card-read job as a card process counted by the ProcessTracker and timed in the profiler's
 * card-process category. start() gets an accessory through ProcessAccessory, read() starts
 * detection on every interface with no traits, and each detection result ends in complete().
 * complete() releases the accessory, publishes final details, closes the counter and measurement,
 * and notifies the listener. getPaymentDetails() only has a value after a successful read.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.MposError;
import io.mpos.paymentdetails.PaymentDetails;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.accessories.modules.listener.CardProcessingDetectCardListener;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactionprovider.DefaultAccessoryModule;
import io.mpos.shared.transactionprovider.ProcessTracker;
import io.mpos.transactionprovider.CardProcess;
import io.mpos.transactionprovider.ReadCardProcessListener;
import io.mpos.transactionprovider.TransactionProcessDetails;
import io.mpos.transactionprovider.TransactionProcessDetailsState;
import io.mpos.transactionprovider.TransactionProcessDetailsStateDetails;

import java.util.EnumSet;

/**
 * Reads a card on any interface of the connected accessory, or of the one the accessory parameters
 * name, without a transaction. The details'
 * information holds the card's source and scheme, or the error.
 */
public class ReadCardProcess implements CardProcess {
    /**
     * Source of the accessory that is already connected. When it has none, ProcessAccessory
     * connects using the parameters.
     */
    private final DefaultAccessoryModule accessoryModule;
    private final ProcessTracker processTracker;
    private final ReadCardProcessListener listener;
    private final Profiler profiler;
    private final AccessoryParameters accessoryParameters;
    private final ProcessAccessory processAccessory;
    /**
     * Null until detection succeeds, and it stays null after a failure or abort.
     */
    private volatile PaymentDetails paymentDetails;
    /**
     * Volatile and replaced whole, so getDetails() from any thread reads a consistent snapshot. It
     * starts as CREATED with no information.
     */
    private volatile TransactionProcessDetails details = new TransactionProcessDetails(TransactionProcessDetailsState.CREATED, TransactionProcessDetailsStateDetails.CREATED, new String[0]);

    public ReadCardProcess(DefaultProvider provider, DefaultAccessoryModule accessoryModule, ProcessTracker processTracker, AccessoryParameters accessoryParameters,
                           ReadCardProcessListener listener, Profiler profiler) {
        this.accessoryModule = accessoryModule;
        this.processTracker = processTracker;
        this.listener = listener;
        this.profiler = profiler;
        this.accessoryParameters = accessoryParameters;
        this.processAccessory = new ProcessAccessory(provider);
    }

    public void start() {
        // Both the counter and the profiler measurement opened here are closed in complete(),
        // which each outcome below reaches.
        processTracker.incrementCardProcessOngoing();
        profiler.beginMeasurement(Profiler.Category.TRANSACTION_PROVIDER_CARD_PROCESS, "starting read card process");
        // A non-null connected accessory is handed back synchronously. A null one makes
        // ProcessAccessory connect, and the answer arrives from its connect listener.
        processAccessory.obtain(accessoryModule.getConnectedAccessory(), accessoryParameters, new ProcessAccessory.Ready() {
            @Override
            public void onAccessory(Accessory accessory) {
                read(accessory);
            }

            @Override
            public void onFailure(MposError error) {
                // Any connection failure is reported as FAILED_ACCESSORY_NOT_CONNECTED, with
                // information like "TYPE: message".
                complete(TransactionProcessDetailsState.FAILED, TransactionProcessDetailsStateDetails.FAILED_ACCESSORY_NOT_CONNECTED, error.getErrorType() + ": " + error.getErrorMessage());
            }
        });
    }

    /**
     * Only payment accessories have a card-processing module, so any other accessory fails before
     * detection starts.
     */
    private void read(Accessory accessory) {
        if (!(accessory instanceof AbstractPaymentAccessory)) {
            complete(TransactionProcessDetailsState.FAILED, TransactionProcessDetailsStateDetails.FAILED_ACCESSORY_NOT_CONNECTED, "no connected accessory");
            return;
        }
        // Tells the listener the reader is now waiting for a card, before detection is started.
        details = new TransactionProcessDetails(TransactionProcessDetailsState.PROCESSING, TransactionProcessDetailsStateDetails.PROCESSING_WAITING_FOR_CARD_PRESENTATION, new String[0]);
        listener.onStatusChanged(this, details);
        ((AbstractPaymentAccessory) accessory).getCardProcessingModule().detectCardOnInterface(EnumSet.allOf(AbstractCardProcessingModule.ActiveInterface.class),
                EnumSet.noneOf(AbstractCardProcessingModule.CardProcessingTrait.class), new CardProcessingDetectCardListener() {
                    @Override
                    public void success(PaymentAccessory sender, DefaultPaymentDetails result) {
                        // Stored before complete(), so getPaymentDetails() already returns the
                        // card when onCompleted runs. The information then reads as source and
                        // scheme separated by a space.
                        paymentDetails = result;
                        complete(TransactionProcessDetailsState.COMPLETED, TransactionProcessDetailsStateDetails.COMPLETED, result.getSource() + " " + result.getScheme());
                    }

                    @Override
                    public void failure(PaymentAccessory sender, MposError error) {
                        complete(TransactionProcessDetailsState.FAILED, TransactionProcessDetailsStateDetails.FAILED, error.getErrorType() + ": " + error.getErrorMessage());
                    }

                    @Override
                    public void aborted(PaymentAccessory sender, AbstractCardProcessingModule.CancelReason reason) {
                        // A cancelled detection ends as ABORTED, with the cancel reason's name as
                        // information.
                        complete(TransactionProcessDetailsState.ABORTED, TransactionProcessDetailsStateDetails.ABORTED, reason.name());
                    }
                });
    }

    @Override
    public PaymentDetails getPaymentDetails() {
        return paymentDetails;
    }

    @Override
    public TransactionProcessDetails getDetails() {
        return details;
    }

    /**
     * The accessory is released first, which disconnects only if this process connected it.
     * Details are set before the listener is told, and the measurement ends with a label like
     * "read card process COMPLETED".
     */
    private void complete(TransactionProcessDetailsState state, TransactionProcessDetailsStateDetails stateDetails, String information) {
        processAccessory.release();
        details = new TransactionProcessDetails(state, stateDetails, new String[]{information});
        processTracker.decrementCardProcessOngoing();
        profiler.endMeasurement(Profiler.Category.TRANSACTION_PROVIDER_CARD_PROCESS, "read card process " + state);
        listener.onCompleted(this, details);
    }
}
