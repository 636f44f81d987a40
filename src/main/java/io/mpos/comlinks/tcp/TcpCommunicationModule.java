/*
 * Connects to an accessory over TCP using the host and port from the accessory parameters, through
 * a TcpConnectionController that reports to the inner listener. The listener's callbacks move the
 * module between DISCONNECTED, CONNECTED and CONNECTED_BUT_UNAVAILABLE. They also answer the
 * single pendingListener that connect or disconnect set. connect is allowed only from
 * DISCONNECTED, and sendData only in CONNECTED.
 */
package io.mpos.comlinks.tcp;

import bolts.Task;

import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.accessories.AccessoryConnectionType;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.comlinks.tcp.obfuscated.TcpConnection;
import io.mpos.comlinks.tcp.obfuscated.TcpConnectionController;
import io.mpos.comlinks.tcp.obfuscated.TcpSocketConnection;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.errors.MposRuntimeException;
import io.mpos.shared.communicationmodules.CommunicationDelegate;
import io.mpos.shared.communicationmodules.CommunicationModule;
import io.mpos.shared.communicationmodules.SuccessFailureListener;
import io.mpos.shared.concurrent.ConcurrentHelper;

public class TcpCommunicationModule extends CommunicationModule {
    /**
     * One listener serves the whole module lifetime; the constructor hands it to the controller.
     */
    private TcpConnectionListener connectionListener = new TcpConnectionListener() {
        @Override
        public void onDataReceived(byte[] data) {
            // A delegate exception is rethrown on the main thread rather than left as the task's
            // failure.
            Task.call(() -> {
                try {
                    if(mDelegate != null) {
                        mDelegate.onIncomingData(data);
                    }
                    return null;
                } catch (Exception e) {
                    ConcurrentHelper.throwUncaughtExceptionOnMainThread(e);
                    return null;
                }
            });
        }

        @Override
        public void onConnected() {
            // A repeated CONNECTED report returns early, leaving the state and any pending
            // listener untouched.
            if (mConnectionState == AccessoryConnectionState.CONNECTED) {
                return;
            }
            // The state changes to CONNECTED before the listener is completed, so the listener can
            // send at once.
            setConnectionState(AccessoryConnectionState.CONNECTED);

            completePending();
        }

        @Override
        public void onError(MposError error) {
            // The state is left unchanged, so after a failed connect from DISCONNECTED a new
            // connect is still allowed.
            failPending(error);
        }

        @Override
        public void onDisconnected() {
            setConnectionState(AccessoryConnectionState.DISCONNECTED);
            completePending();
            accessoryName = null;
        }

        @Override
        public void onConnectedButUnavailable() {
            // No listener is answered here, so a connect that ends in this state keeps its
            // listener until a later connected, error or disconnect callback.
            if (mConnectionState == AccessoryConnectionState.CONNECTED_BUT_UNAVAILABLE) {
                return;
            }

            setConnectionState(AccessoryConnectionState.CONNECTED_BUT_UNAVAILABLE);
        }
    };

    private String accessoryName;
    private TcpConnection tcpConnection;
    private TcpConnectionController connectionController;
    /**
     * Set by connect or disconnect; a new call replaces an unanswered listener.
     */
    private SuccessFailureListener pendingListener;

    public TcpCommunicationModule(final AccessoryParameters parameters) {
        super(parameters);

        mConnectionType = AccessoryConnectionType.TCP;
        tcpConnection = new TcpSocketConnection(parameters.getTcpRemote(), parameters.getTcpPort());
        connectionController = new TcpConnectionController(tcpConnection, connectionListener);
        setConnectionState(AccessoryConnectionState.DISCONNECTED);
    }

    /**
     * Both helpers clear the field after answering, so each listener gets at most one callback.
     */
    private void failPending(MposError mposError) {
        if (pendingListener != null) {
            pendingListener.onFailure(mposError);
            pendingListener = null;
        }
    }

    private void completePending() {
        if (pendingListener != null) {
            pendingListener.onSuccess(accessoryName);
            pendingListener = null;
        }
    }

    @Override
    public void connect(CommunicationDelegate communicationDelegate, SuccessFailureListener successFailureListener) {
        // Any other state, including CONNECTED_BUT_UNAVAILABLE, makes connect throw instead of
        // reporting through the listener.
        if (getConnectionState() != AccessoryConnectionState.DISCONNECTED) {
            throw new MposRuntimeException(ErrorType.ACCESSORY_ALREADY_CONNECTED, "Cannot connect to already connected accessory.");
        }

        // Delegate and listener are stored before the controller starts, so its callbacks find
        // them.
        setCommunicationDelegate(communicationDelegate);
        pendingListener = successFailureListener;
        connectionController.connect();
    }

    @Override
    public void disconnect(SuccessFailureListener successFailureListener) {
        // There is no state check here, unlike connect and sendData.
        pendingListener = successFailureListener;
        connectionController.disconnect();
    }

    @Override
    public void sendData(final byte[] bytes) {
        // CONNECTED_BUT_UNAVAILABLE is rejected as well; the message includes the current state.
        if (getConnectionState() != AccessoryConnectionState.CONNECTED) {
            throw new MposRuntimeException(ErrorType.ACCESSORY_NOT_CONNECTED, "Cannot send data to not connected accessory. Current state is " + getConnectionState());
        }
        connectionController.send(bytes);
    }
}
