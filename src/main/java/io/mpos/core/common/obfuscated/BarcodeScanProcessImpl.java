/*
 * start gets an accessory through ProcessAccessory, either the module's connected one or the one
 * the accessory parameters choose, and scan then runs that accessory's barcode scanner module. The
 * volatile fields barcode and details are shared between the scanner callbacks and callers of the
 * getters. Every ending path goes through complete, which releases the ProcessAccessory, replaces
 * details with a final snapshot and dispatches onCompleted.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.components.barcode.StartScanParameters;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.errors.MposError;
import io.mpos.platform.EventDispatcher;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.config.DelayConfig;
import io.mpos.shared.transactionprovider.DefaultAccessoryModule;
import io.mpos.transactionprovider.BarcodeScanProcess;
import io.mpos.transactionprovider.BarcodeScanProcessListener;
import io.mpos.transactionprovider.TransactionProcessDetails;
import io.mpos.transactionprovider.TransactionProcessDetailsState;
import io.mpos.transactionprovider.TransactionProcessDetailsStateDetails;

/**
 * Scans one barcode with the connected accessory, or with the one the accessory parameters name; the listener hears on the SDK's event thread.
 * The details' information holds the scanned code or the error.
 */
public class BarcodeScanProcessImpl implements BarcodeScanProcess {
    private final EventDispatcher eventDispatcher;
    private final StartScanParameters scanParameters;
    private final DefaultAccessoryModule accessoryModule;
    private final BarcodeScanProcessListener listener;
    private final AccessoryParameters accessoryParameters;
    private final ProcessAccessory processAccessory;
    /**
     * Set only when a scan succeeds, so getBarcode returns null before the scan ends and after a
     * failure.
     */
    private volatile String barcode;
    /**
     * Starts as CREATED with no information. Each change replaces the whole object, and volatile
     * lets a caller on another thread see the newest snapshot.
     */
    private volatile TransactionProcessDetails details = new TransactionProcessDetails(TransactionProcessDetailsState.CREATED, TransactionProcessDetailsStateDetails.CREATED, new String[0]);

    public BarcodeScanProcessImpl(EventDispatcher eventDispatcher, AccessoryParameters accessoryParameters, StartScanParameters scanParameters, DefaultAccessoryModule accessoryModule,
                                  BarcodeScanProcessListener listener, BarcodeScanSettings barcodeScanSettings, DelayConfig delayConfig) {
        this.eventDispatcher = eventDispatcher;
        this.scanParameters = scanParameters;
        this.accessoryModule = accessoryModule;
        this.listener = listener;
        this.accessoryParameters = accessoryParameters;
        // Built from the module's provider. This one instance hands out the accessory in start and
        // is released in complete.
        this.processAccessory = new ProcessAccessory(accessoryModule.getMposProvider());
    }

    public void start() {
        processAccessory.obtain(accessoryModule.getConnectedAccessory(), accessoryParameters, new ProcessAccessory.Ready() {
            @Override
            public void onAccessory(Accessory accessory) {
                scan(accessory);
            }

            @Override
            public void onFailure(MposError error) {
                // The information entry is the error type, a colon and the error message, and the
                // detail is FAILED_ACCESSORY_NOT_CONNECTED.
                complete(TransactionProcessDetailsState.FAILED, TransactionProcessDetailsStateDetails.FAILED_ACCESSORY_NOT_CONNECTED, error.getErrorType() + ": " + error.getErrorMessage());
            }
        });
    }

    private void scan(Accessory accessory) {
        // The scanner module is reached only through AbstractPaymentAccessory. Any other accessory
        // type, or null, ends the process as not connected and no scan starts.
        if (!(accessory instanceof AbstractPaymentAccessory)) {
            complete(TransactionProcessDetailsState.FAILED, TransactionProcessDetailsStateDetails.FAILED_ACCESSORY_NOT_CONNECTED, "no connected accessory");
            return;
        }
        details = new TransactionProcessDetails(TransactionProcessDetailsState.PROCESSING, TransactionProcessDetailsStateDetails.PROCESSING, new String[0]);
        eventDispatcher.dispatchEvent(() -> listener.onStatusChanged(this, details));
        ((AbstractPaymentAccessory) accessory).getBarcodeScannerModule().startScan(scanParameters, new GenericOperationSuccessFailureListener<Accessory, String>() {
            @Override
            public void onOperationSuccess(Accessory sender, String result) {
                barcode = result;
                complete(TransactionProcessDetailsState.COMPLETED, TransactionProcessDetailsStateDetails.COMPLETED, result);
            }

            @Override
            public void onOperationFailure(Accessory sender, MposError error) {
                // A scanner failure uses the plain FAILED detail rather than
                // FAILED_ACCESSORY_NOT_CONNECTED, so a listener can tell a failed scan from a
                // missing accessory.
                complete(TransactionProcessDetailsState.FAILED, TransactionProcessDetailsStateDetails.FAILED, error.getErrorType() + ": " + error.getErrorMessage());
            }
        });
    }

    @Override
    public String getBarcode() {
        return barcode;
    }

    @Override
    public TransactionProcessDetails getDetails() {
        return details;
    }

    private void complete(TransactionProcessDetailsState state, TransactionProcessDetailsStateDetails stateDetails, String information) {
        // The accessory is released before the listener is notified, on every ending path,
        // including the one where no payment accessory was found.
        processAccessory.release();
        // Kept in a local so the dispatched lambda delivers exactly this snapshot, even if details
        // is replaced later.
        final TransactionProcessDetails completed = new TransactionProcessDetails(state, stateDetails, new String[]{information});
        details = completed;
        eventDispatcher.dispatchEvent(() -> listener.onCompleted(this, completed));
    }
}
