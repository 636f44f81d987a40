package io.mpos.shared.communicationmodules;

import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.accessories.AccessoryConnectionType;
import io.mpos.accessories.parameters.AccessoryParameters;

/**
 * The link to one accessory. Subclasses set the connection type and report state changes
 * through setConnectionState, which tells the delegate.
 */
public abstract class CommunicationModule {

    protected AccessoryConnectionType mConnectionType = AccessoryConnectionType.UNKNOWN;
    /**
     * Volatile so getConnectionState sees the latest state from any thread; starts DISCONNECTED.
     */
    protected volatile AccessoryConnectionState mConnectionState = AccessoryConnectionState.DISCONNECTED;
    /**
     * Null until a delegate is set; state changes are then not passed on.
     */
    protected volatile CommunicationDelegate mDelegate;

    /**
     * The parameters are for the subclass's own link; the base needs none of them.
     */
    public CommunicationModule(AccessoryParameters accessoryParameters) {
    }

    public abstract void connect(CommunicationDelegate communicationDelegate, SuccessFailureListener successFailureListener);

    public abstract void disconnect(SuccessFailureListener successFailureListener);

    public abstract void sendData(byte[] data);

    /**
     * Links without a blocking mode send as usual.
     */
    public void sendData(byte[] data, boolean blocking) {
        sendData(data);
    }

    public AccessoryConnectionState getConnectionState() {
        return mConnectionState;
    }

    public AccessoryConnectionType getConnectionType() {
        return mConnectionType;
    }

    public void setCommunicationDelegate(CommunicationDelegate communicationDelegate) {
        mDelegate = communicationDelegate;
    }

    /**
     * Every call reaches the delegate, also when the state is unchanged.
     */
    protected void setConnectionState(AccessoryConnectionState connectionState) {
        // Stored before the delegate is told, so a delegate calling getConnectionState sees the
        // new value.
        mConnectionState = connectionState;
        // Read once into a local, so clearing the delegate between the check and the call cannot
        // cause a NullPointerException.
        CommunicationDelegate delegate = mDelegate;
        if (delegate != null) {
            delegate.connectionStateChanged(connectionState);
        }
    }
}
