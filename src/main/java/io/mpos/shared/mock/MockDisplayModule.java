/*
 * Simulates a display by storing the lines it would show in a volatile array instead of drawing
 * them. Text, PIN updates and the immediate idle screen finish synchronously by replacing that
 * array. Only the delayed idle screen runs later, on a daemon timer thread, guarded by the
 * synchronized schedule and cancel pair.
 */
package io.mpos.shared.mock;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.MposError;
import io.mpos.paymentdetails.PinInformation;
import io.mpos.shared.accessories.modules.AbstractDisplayModule;
import io.mpos.shared.accessories.modules.listener.DisplayIdleScreenListener;
import io.mpos.shared.accessories.modules.listener.DisplayPinUpdateListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.config.DelayConfig;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The mock reader's display: 20 characters a line, longer lines are cut. It keeps the lines it
 * shows, so a caller can read them. The idle screen shows the accessory's idle text; after a
 * transaction it comes back once the information display timeout (milliseconds) has passed.
 */
public class MockDisplayModule extends AbstractDisplayModule {

    private static final int LINE_WIDTH = 20;

    private final DelayConfig mDelayConfig;
    /**
     * A single daemon thread serves every delayed idle screen, so it does not keep the JVM
     * running.
     */
    private final ScheduledExecutorService mTimer = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "mock-display");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Holds the one outstanding idle-screen task; it is touched only inside the two synchronized
     * methods.
     */
    private ScheduledFuture<?> mPendingIdleScreen;
    /**
     * Always replaced as a whole and never changed in place, so a reader on another thread sees
     * either the old lines or the new ones.
     */
    private volatile String[] mDisplayedLines = new String[0];

    public MockDisplayModule(PaymentAccessory paymentAccessory, DelayConfig delayConfig) {
        super(paymentAccessory);
        mDelayConfig = delayConfig;
        setLineWidth(LINE_WIDTH);
    }

    public String[] getDisplayedLines() {
        // Returns a copy, so callers cannot change what the display holds.
        return mDisplayedLines.clone();
    }

    @Override
    public void displayText(String[] data, GenericOperationSuccessFailureListener<Accessory, String[]> listener) {
        String[] lines = new String[data.length];
        for (int i = 0; i < data.length; i++) {
            // Each line is cut to the current line width, 20 as set in the constructor: a
            // 25-character line keeps its first 20.
            lines[i] = cut(data[i]);
        }
        mDisplayedLines = lines;
        // The listener gets its own copy, so changing it leaves the stored lines untouched.
        listener.onOperationSuccess(mAccessory, lines.clone());
    }

    /**
     * Without PIN information the processing text is shown; PIN entry itself leaves the display.
     */
    @Override
    public void displayPinUpdate(PinInformation pinUpdate, String[] processing, final DisplayPinUpdateListener listener) {
        if (pinUpdate == null) {
            displayText(processing, new GenericOperationSuccessFailureListener<Accessory, String[]>() {
                @Override
                public void onOperationSuccess(Accessory sender, String[] result) {
                    listener.onOperationSuccess(sender, null);
                }

                @Override
                public void onOperationFailure(Accessory sender, MposError error) {
                    listener.onOperationFailure(sender, error);
                }
            });
            return;
        }
        // With PIN information the stored lines stay as they are, and the update itself is passed
        // back as the result.
        listener.onOperationSuccess(mAccessory, pinUpdate);
    }

    @Override
    public void displayIdleScreen(DisplayIdleScreenListener listener) {
        showIdleScreen();
        listener.onOperationSuccess(mAccessory, null);
    }

    @Override
    public synchronized void displayIdleScreenAfterTimeout() {
        // Any pending task is cancelled first, so repeated calls restart the timeout instead of
        // stacking idle screens.
        cancelDisplayIdleScreenAfterTimeout();
        mPendingIdleScreen = mTimer.schedule(this::showIdleScreen, mDelayConfig.getInformationDisplayTimeout(), TimeUnit.MILLISECONDS);
    }

    @Override
    public synchronized void cancelDisplayIdleScreenAfterTimeout() {
        if (mPendingIdleScreen != null) {
            // Passing false lets an idle screen that is already running finish instead of
            // interrupting it.
            mPendingIdleScreen.cancel(false);
            mPendingIdleScreen = null;
        }
    }

    private void showIdleScreen() {
        String idleText = mAccessory.getIdleScreenText();
        // A null idle text leaves the display empty instead of storing a null line.
        mDisplayedLines = idleText == null ? new String[0] : new String[]{cut(idleText)};
    }

    private String cut(String line) {
        return line.length() > getLineWidth() ? line.substring(0, getLineWidth()) : line;
    }
}
