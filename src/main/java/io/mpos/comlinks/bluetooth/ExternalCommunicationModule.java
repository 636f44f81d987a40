/*
 * Connects to an external accessory over Bluetooth by creating a BluetoothConnectionManager with
 * this module as its listener. The manager's callbacks complete or fail the single pending
 * SuccessFailureListener, set the connection state and pass incoming bytes to the delegate.
 * connect must run before disconnect or sendData, because those use the manager that connect
 * creates. connectInProgress blocks a second connect until a connected callback, onError or
 * disconnect clears it.
 */
package io.mpos.comlinks.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;

import bolts.Task;

import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.accessories.AccessoryConnectionType;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.comlinks.bluetooth.obfuscated.BluetoothModuleListener;
import io.mpos.comlinks.bluetooth.obfuscated.BluetoothOptionsFactory;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.BluetoothAccessoryOptionsFilters;
import io.mpos.shared.communicationmodules.CommunicationDelegate;
import io.mpos.shared.communicationmodules.CommunicationModule;
import io.mpos.shared.communicationmodules.SuccessFailureListener;
import io.mpos.shared.concurrent.ConcurrentHelper;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;

public class ExternalCommunicationModule extends CommunicationModule implements BluetoothModuleListener {
    /**
     * Replaced on each accepted connect and used by disconnect, sendData and onError.
     */
    private BluetoothConnectionManager connectionManager;

    /**
     * Listener of the latest connect or disconnect; each callback that answers it also clears it,
     * except the failure path in sendData.
     */
    private SuccessFailureListener pendingListener;

    private Context appContext;

    private BluetoothAccessoryOptionsFilters optionsFilters;

    private boolean connectInProgress = false;

    public ExternalCommunicationModule(Context context, AccessoryParameters accessoryParameters) {


        super(accessoryParameters);
        mConnectionType = AccessoryConnectionType.EXTERNAL_ACCESSORY;
        pendingListener = null;
        appContext = context;
        // Built once and given to every manager that connect creates.
        optionsFilters = BluetoothOptionsFactory.createFilters(accessoryParameters);

        // Obtain the default adapter once on the main thread.
        new Handler(appContext.getMainLooper()).post(() -> BluetoothAdapter.getDefaultAdapter());
    }

    @Override
    public void connect(CommunicationDelegate delegate, SuccessFailureListener listener) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A disabled adapter is reported through the listener instead of thrown, and
        // connectInProgress stays false, so connect can be retried later.
        if (!bluetoothAdapter.isEnabled()) {
            listener.onFailure(new DefaultMposError(ErrorType.ACCESSORY_ERROR, "Bluetooth is deactivated on the phone. Please activate it."));
            return;
        }
        // A second connect during a running attempt throws and leaves the first attempt's listener
        // and delegate in place.
        if (connectInProgress) {
            throw new IllegalStateException("Cannot connect while isConnectInProgress == true");
        } else {
            // Listener and delegate are stored before start, so callbacks from the manager find
            // them already set.
            pendingListener = listener;
            mDelegate = delegate;
            connectInProgress = true;
            connectionManager = new BluetoothConnectionManager(appContext, this, optionsFilters);
            connectionManager.start();
        }
    }

    @Override
    public void disconnect(SuccessFailureListener listener) {
        // Replaces any unanswered listener; onDisconnected or onError later answers this one.
        pendingListener = listener;
        connectInProgress = false;
        connectionManager.close();
    }

    @Override
    public void onConnected(String name) {
        // Success carries the accessory name; with no pending listener, only the state changes.
        if (pendingListener != null) {
            pendingListener.onSuccess(name);
        }
        setConnectionState(AccessoryConnectionState.CONNECTED);
        connectInProgress = false;
        pendingListener = null;
    }

    @Override
    public void onConnectedButUnavailable(String name) {
        // Treated as a successful connect, like onConnected; only the resulting state differs.
        if (pendingListener != null) {
            pendingListener.onSuccess(name);
        }
        setConnectionState(AccessoryConnectionState.CONNECTED_BUT_UNAVAILABLE);
        connectInProgress = false;
        pendingListener = null;
    }

    @Override
    public void onDisconnected(String name) {
        // The state is set before the listener runs, so a listener reading it sees DISCONNECTED.
        setConnectionState(AccessoryConnectionState.DISCONNECTED);
        if (pendingListener != null) {
            pendingListener.onSuccess(name);
        }
        pendingListener = null;
    }

    @Override
    public void onError(MposError error) {
        Log.w("ExternalCommunicationModule", "onError() error=" + error);

        // The failure goes to whichever listener is pending, from connect or disconnect. This
        // method closes the manager only while a connect attempt is running.
        if (pendingListener != null) {
            pendingListener.onFailure(error);
        }
        if (connectInProgress) {
            Log.w("ExternalCommunicationModule", "shutting down thread due to error.");
            connectionManager.close();
            connectInProgress = false;
        }
        pendingListener = null;
    }

    @Override
    public void onIncomingData(final byte[] payload) {
        // An exception from the delegate is caught and rethrown on the main thread, so it surfaces
        // as uncaught instead of ending up as the task's failure.
        Task.call(() -> {
            try {
                // mDelegate is read once, so the null check and the call use the same value.
                final CommunicationDelegate delegate = mDelegate;
                if (delegate != null) {
                    delegate.onIncomingData(payload);
                }
                return null;
            } catch (Exception e) {
                ConcurrentHelper.throwUncaughtExceptionOnMainThread(e);
                return null;
            }
        });
    }

    @Override
    public void sendData(byte[] data) {
        try {
            connectionManager.write(data);
        } catch (Exception exc) {
            // A write failure goes to the pending listener with the exception's message; with none
            // pending, nothing is reported.
            if (pendingListener != null) {
                pendingListener.onFailure(new DefaultMposError(ErrorType.ACCESSORY_ERROR, exc.getLocalizedMessage()));
            }
        }
    }
}
