package io.mpos.shared.mock;

import io.mpos.accessories.AccessibilityModeFriendlyAccessory;
import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.accessories.AccessoryDetails;
import io.mpos.accessories.AccessoryFamily;
import io.mpos.accessories.AccessoryType;
import io.mpos.accessories.payment.PaymentAccessoryFeatures;
import io.mpos.errors.MposError;
import io.mpos.mock.MockConfiguration;
import io.mpos.mock.MockDelay;
import io.mpos.shared.accessories.modules.GenericInteractionModule;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.communicationmodules.CommunicationModule;
import io.mpos.shared.communicationmodules.SuccessFailureListener;
import io.mpos.shared.config.DelayConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's own card reader for MOCK mode: contact, contactless and magstripe, refunds, a display,
 * a printer and a barcode scanner. The card it reads and the barcode it scans come from the mock
 * configuration; it never decides approval itself. It supports the accessibility mode, which it
 * switches on and off without fail. Its serial number is the name the link reports on connect. The
 * battery starts full on connect and loses one percent per card read; below 20 percent it is LOW.
 * Reader steps run one after another on the reader's own thread.
 */
public class MockPaymentAccessory extends AbstractPaymentAccessory implements AccessibilityModeFriendlyAccessory {

    /**
     * At 20 percent the state stays OK and at 19 it turns LOW, which is 81 card reads after a
     * connect.
     */
    private static final int LOW_BATTERY_LEVEL = 20;

    private final MockDelay mMockDelay;
    /**
     * One thread, so reader steps never overlap and run in the order queued. It is a daemon, so it
     * does not hold the JVM open.
     */
    private final ExecutorService mReaderThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "mock-accessory");
        thread.setDaemon(true);
        return thread;
    });

    public MockPaymentAccessory(MockConfiguration mockConfiguration, CommunicationModule communicationModule, MockDelay mockDelay, DelayConfig delayConfig) {
        super(communicationModule);
        mMockDelay = mockDelay;
        mAccessoryFamily = AccessoryFamily.MOCK;
        mAccessoryType = AccessoryType.MOCK;
        mTypeProvidedByAccessory = true;
        mPaymentAccessoryFeatures.add(PaymentAccessoryFeatures.NFC);
        mPaymentAccessoryFeatures.add(PaymentAccessoryFeatures.REFUND);
        // The card, scanner and battery steps all queue on this accessory's reader thread.
        mCardProcessingModule = new MockCardProcessingModule(this, mockConfiguration, mockDelay);
        mDisplayModule = new MockDisplayModule(this, delayConfig);
        mInteractionModule = new GenericInteractionModule(this);
        mPrinterModule = new MockPrinterModule(this);
        mBarcodeScannerModule = new MockBarcodeScannerModule(this, mockConfiguration, mockDelay);
    }

    @Override
    protected void startConnection(final SuccessFailureListener successFailureListener) {
        mCommunicationModule.connect(this, new SuccessFailureListener() {
            @Override
            public void onSuccess(Object result) {
                // The result must be a String. The mock link passes its name, which becomes the
                // serial number.
                mAccessoryDetails = new AccessoryDetails((String) result);
                // Every connect restores a full battery.
                setBatteryLevel(100);
                setAccessoryBatteryState(AccessoryBatteryState.OK);
                successFailureListener.onSuccess(result);
            }

            @Override
            public void onFailure(MposError error) {
                successFailureListener.onFailure(error);
            }
        });
    }

    @Override
    protected void endConnection(SuccessFailureListener listener) {
        // A pending idle screen is cancelled before the link goes down, so it does not change the
        // display after disconnect.
        mDisplayModule.cancelDisplayIdleScreenAfterTimeout();
        mCommunicationModule.disconnect(listener);
    }

    /**
     * The mock link only echoes what was sent, so there is nothing to answer.
     */
    @Override
    protected void handleQueuedData() {
        // The data is fetched and dropped without a reply.
        getCurrentQueuedData();
    }

    /**
     * Clears an abort left over from the previous transaction.
     */
    @Override
    public void resetGlobalStateBeforeTransaction() {
        ((MockCardProcessingModule) mCardProcessingModule).reset();
    }

    @Override
    public void readBatteryState(final GenericOperationSuccessFailureListener<Accessory, AccessoryBatteryState> listener) {
        runOnReader(() -> {
            mMockDelay.waitDelayShort();
            // Runs on the reader thread, so the level includes every card read queued before it.
            listener.onOperationSuccess(this, getBatteryState());
        });
    }

    @Override
    public boolean setAccessibilityModeEnabled(boolean enabled) {
        // Always reports success, and the mode changes nothing on the mock.
        return true;
    }

    @Override
    public boolean isAccessibilityModeSupported() {
        return true;
    }

    /**
     * Package-private so that only the mock modules queue reader steps.
     */
    void runOnReader(Runnable step) {
        mReaderThread.execute(step);
    }

    void drainBatteryForCardRead() {
        // The level never drops below 0.
        setBatteryLevel(Math.max(0, getBatteryLevel() - 1));
        setAccessoryBatteryState(getBatteryLevel() < LOW_BATTERY_LEVEL ? AccessoryBatteryState.LOW : AccessoryBatteryState.OK);
    }
}
