/*
 * Runs each scan as a queued step on the mock reader's thread; a flag shared with stopScan picks
 * the outcome once the step's wait ends.
 */
package io.mpos.shared.mock

import io.mpos.accessories.Accessory
import io.mpos.accessories.components.barcode.StartScanParameters
import io.mpos.errors.ErrorType
import io.mpos.mock.MockConfiguration
import io.mpos.mock.MockDelay
import io.mpos.shared.accessories.modules.AbstractBarcodeScannerModule
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener
import io.mpos.shared.errors.DefaultMposError

/**
 * The mock reader's scanner reads the configured barcode after the mock's long delay; a scan
 * stopped before then fails as aborted.
 */
class MockBarcodeScannerModule(
    private val mockAccessory: MockPaymentAccessory,
    private val mockConfiguration: MockConfiguration,
    private val mockDelay: MockDelay
) : AbstractBarcodeScannerModule(mockAccessory) {

    /**
     * Written on the caller's thread by stopScan and read on the reader thread, so it is volatile.
     */
    @Volatile
    private var stopped = false

    override fun startScan(parameters: StartScanParameters, listener: GenericOperationSuccessFailureListener<Accessory, String>) {
        // Cleared on each start, so a stop from an earlier scan does not abort this one.
        stopped = false
        mockAccessory.runOnReader {
            mockDelay.waitDelayLong()
            // The flag is read once, after the wait; a stop that comes after this check cannot
            // change the result already chosen.
            if (stopped) {
                listener.onOperationFailure(mockAccessory, DefaultMposError(ErrorType.TRANSACTION_ABORTED, "The barcode scan was stopped."))
            } else {
                listener.onOperationSuccess(mockAccessory, mockConfiguration.barcodeContent)
            }
        }
    }

    override fun stopScan() {
        stopped = true
    }
}
