/*
 * Base for card-reader accessories that sit on a `CommunicationModule` and receive its data and
 * state callbacks. `connect` and `disconnect` notify the registered plugin listeners and defer to
 * the subclass's `startConnection` and `endConnection`. Incoming bytes are appended to a
 * synchronized receive buffer, and the subclass's `handleQueuedData` drains it through
 * `getCurrentQueuedData`. Outgoing data is logged, sent through the module, and reported to the
 * plugin listeners. State changes other than connected are reported to the provider, which must be
 * set through `setProvider` before such a change, then posted on the event bus. Identity rests on
 * a random ID created per instance.
 */
package io.mpos.shared.accessories;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.accessories.AccessoryConnectionType;
import io.mpos.accessories.AccessoryDetails;
import io.mpos.accessories.AccessoryFamily;
import io.mpos.accessories.AccessoryType;
import io.mpos.shared.accessories.debug.AccessoryDataLogger;
import io.mpos.shared.communicationmodules.CommunicationDelegate;
import io.mpos.shared.communicationmodules.CommunicationModule;
import io.mpos.shared.communicationmodules.SuccessFailureListener;
import io.mpos.shared.events.AccessoryConnectionStateChangedEvent;
import io.mpos.shared.events.BusProvider;
import io.mpos.shared.helper.Helper;
import io.mpos.shared.helper.Log;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.localization.LocalizationServer;
import io.mpos.shared.provider.AbstractProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

public abstract class AbstractAccessory implements Accessory, CommunicationDelegate {
    public static final String TAG = "AbstractAccessory";

    public CommunicationModule mCommunicationModule;

    public AccessoryType mAccessoryType = AccessoryType.UNKNOWN;
    protected AccessoryFamily mAccessoryFamily = AccessoryFamily.UNKNOWN;
    public AccessoryDetails mAccessoryDetails;
    protected Locale mLocale = LocalizationServer.FALLBACK_DEFAULT;
    /**
     * −1 until a battery level is set through `setBatteryLevel`.
     */
    public int mBatteryLevel = -1;
    public AccessoryBatteryState mAccessoryBatteryState = AccessoryBatteryState.UNKNOWN;

    protected Profiler mProfiler;
    private AbstractProvider mProvider;

    /**
     * Random UUID created in the constructor, and the only field `equals` and `hashCode` use. Two
     * accessory objects are therefore equal only if they are the same instance.
     */
    private final String mInternalUniqueId;
    /**
     * Shared between the data-delivery thread in `onIncomingData` and readers in
     * `getCurrentQueuedData`, so both lock on it.
     */
    private final ByteArrayOutputStream mReceiveBuffer;

    public AbstractAccessory(CommunicationModule communicationModule) {
        mInternalUniqueId = Helper.createRandomUUID();

        mCommunicationModule = communicationModule;
        mReceiveBuffer = new ByteArrayOutputStream();
    }

    public AbstractAccessory(CommunicationModule communicationModule, Locale locale) {
        this(communicationModule);
        setLocale(locale);
    }

    /**
     * Plugin listeners hear about the connect attempt before the subclass starts the connection.
     */
    public final void connect(SuccessFailureListener successFailureListener) {
        for (AccessoryCommunicationPlugins.CommunicationListener listener : AccessoryCommunicationPlugins.getListeners()) {
            listener.onConnect(this);
        }

        startConnection(successFailureListener);
    }

    @Override
    public void connectionStateChanged(AccessoryConnectionState state) {
        // Every state other than connected is passed to the provider, including intermediate ones.
        // `mProvider` must have been set, or this throws `NullPointerException`.
        if (state != AccessoryConnectionState.CONNECTED) {
            mProvider.internalReactToAccessoryDisconnect(this);
        }

        Log.i(TAG, "Accessory changed state to: " + state);

        AccessoryConnectionStateChangedEvent event = new AccessoryConnectionStateChangedEvent(this, state);
        BusProvider.getInstance().post(event);

        // Only the fully disconnected state notifies plugin listeners, and only after the event
        // has been posted.
        if (state == AccessoryConnectionState.DISCONNECTED) {
            internal_notifyFullyDisconnected();
        }
    }

    public final void disconnect(final SuccessFailureListener listener) {
        endConnection(listener);
    }

    protected abstract void endConnection(SuccessFailureListener listener);

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof AbstractAccessory)) {
            return false;
        }

        AbstractAccessory that = (AbstractAccessory) o;

        // Equal when both IDs are null or both are equal strings. The ID is always set in the
        // constructor, so only the equality branch matters in practice.
        return !(mInternalUniqueId != null ? !mInternalUniqueId.equals(that.mInternalUniqueId) : that.mInternalUniqueId != null);

    }

    @Override
    public AccessoryDetails getAccessoryDetails() {
        return mAccessoryDetails;
    }

    @Override
    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    @Override
    public AccessoryBatteryState getBatteryState() {
        return mAccessoryBatteryState;
    }

    @Override
    public AccessoryConnectionState getConnectionState() {
        return mCommunicationModule.getConnectionState();
    }

    @Override
    public AccessoryConnectionType getConnectionType() {
        return mCommunicationModule.getConnectionType();
    }

    /**
     * Returns everything received so far and empties the buffer in one locked step. Bytes arriving
     * meanwhile wait for the next call, and an empty buffer yields an empty array.
     */
    protected byte[] getCurrentQueuedData() {
        byte[] data;

        synchronized (mReceiveBuffer) {
            data = mReceiveBuffer.toByteArray();
            mReceiveBuffer.reset();
        }

        return data;
    }

    @Override
    public AccessoryFamily getFamily() {
        return mAccessoryFamily;
    }

    @Override
    public Locale getLocale() {
        return mLocale;
    }

    public AbstractProvider getProvider() {
        return mProvider;
    }

    @Override
    public AccessoryType getType() {
        return mAccessoryType;
    }

    protected abstract void handleQueuedData();

    @Override
    public int hashCode() {
        return mInternalUniqueId != null ? mInternalUniqueId.hashCode() : 0;
    }

    protected void internal_notifyFullyDisconnected() {
        for (AccessoryCommunicationPlugins.CommunicationListener listener : AccessoryCommunicationPlugins.getListeners()) {
            listener.onDisconnected(this);
        }
    }

    @Override
    public void onIncomingData(final byte[] data) {
        AccessoryDataLogger.onIncomingData(data);
        // Null or empty input is logged but otherwise ignored: nothing is buffered, no listeners
        // are called and `handleQueuedData` does not run.
        if (!(data == null || data.length == 0)) {
            try {
                synchronized (mReceiveBuffer) {
                    // On an `IOException` the chunk is dropped with a log line, but listeners and
                    // `handleQueuedData` still run.
                    mReceiveBuffer.write(data);
                }
            } catch (IOException e) {
                Log.e(TAG, "exception queueing incoming data");
            }

            for (AccessoryCommunicationPlugins.CommunicationListener listener : AccessoryCommunicationPlugins.getListeners()) {
                listener.onResponseReceived(this, data);
            }

            // Runs after each non-empty chunk. The subclass sees all data buffered so far, not
            // just this chunk, and must handle partial messages itself.
            handleQueuedData();
        }
    }

    public void sendData(byte[] data) {
        AccessoryDataLogger.logOutgoingData(data, mAccessoryFamily);
        mCommunicationModule.sendData(data);

        for (AccessoryCommunicationPlugins.CommunicationListener listener : AccessoryCommunicationPlugins.getListeners()) {
            listener.onCommandSent(this, data);
        }
    }

    /**
     * Same as `sendData(byte[])`, except the `blocking` flag is passed through to the
     * communication module.
     */
    public void sendData(byte[] data, boolean blocking) {
        AccessoryDataLogger.logOutgoingData(data, mAccessoryFamily);
        mCommunicationModule.sendData(data, blocking);

        for (AccessoryCommunicationPlugins.CommunicationListener listener : AccessoryCommunicationPlugins.getListeners()) {
            listener.onCommandSent(this, data);
        }
    }

    /**
     * Logged as stream data and always sent non-blocking.
     */
    public void sendDataStream(byte[] commands) {
        AccessoryDataLogger.logOutgoingStreamData(commands);
        mCommunicationModule.sendData(commands, false);

        for (AccessoryCommunicationPlugins.CommunicationListener listener : AccessoryCommunicationPlugins.getListeners()) {
            listener.onCommandSent(this, commands);
        }
    }

    public void setAccessoryBatteryState(AccessoryBatteryState state) {
        mAccessoryBatteryState = state;
    }

    public void setBatteryLevel(int batteryLevel) {
        mBatteryLevel = batteryLevel;
    }

    @Override
    public void setLocale(Locale locale) {
        // The locale is not stored as given; `LocalizationServer` checks it and may replace it
        // with a language-level fallback.
        this.mLocale = LocalizationServer.checkAndAssignLocaleWithFallbackToLanguage(locale);
    }

    public void setProfiler(final Profiler profiler) {
        mProfiler = profiler;
    }

    public void setProvider(AbstractProvider provider) {
        mProvider = provider;
    }

    protected abstract void startConnection(SuccessFailureListener successFailureListener);

    @Override
    public String toString() {
        return "AbstractAccessory{" +
                ", mAccessoryType=" + mAccessoryType +
                ", mAccessoryFamily=" + mAccessoryFamily +
                ", mAccessoryDetails=" + getAccessoryDetails() +
                ", mLocale=" + mLocale +
                ", mBatteryLevel=" + mBatteryLevel +
                ", mAccessoryBatteryState=" + mAccessoryBatteryState +
                ", mInternalUniqueId='" + mInternalUniqueId + '\'' +
                '}';
    }

}
