package io.mpos.core.common.obfuscated;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.errors.MposError;
import io.mpos.provider.listener.AccessoryConnectListener;
import io.mpos.shared.provider.DefaultProvider;

/**
 * The accessory a read, scan or print process runs on: the one already connected, or else the one
 * its accessory parameters name, which the process connects to first and disconnects from at its end.
 */
final class ProcessAccessory implements AccessoryConnectListener {

    /**
     * Receives the accessory to use, or the error that prevented connecting to it.
     */
    interface Ready {
        void onAccessory(Accessory accessory);

        void onFailure(MposError error);
    }

    private final DefaultProvider provider;
    private Ready ready;
    private Accessory connecting;
    private boolean connectedHere;

    ProcessAccessory(DefaultProvider provider) {
        this.provider = provider;
    }

    /**
     * An accessory that is already connected is handed over at once with no listener.
     * connectedHere stays false, so release() then leaves it connected.
     */
    synchronized void obtain(Accessory connected, AccessoryParameters accessoryParameters, Ready ready) {
        if (connected != null) {
            ready.onAccessory(connected);
            return;
        }
        this.ready = ready;
        provider.addAccessoryConnectListener(this);
        // The returned accessory is kept so that success reports for other connections can be
        // ignored, and so release() knows what to disconnect.
        connecting = provider.connectToAccessory(accessoryParameters);
    }

    @Override
    public synchronized void onAccessoryConnectSuccess(Accessory accessory) {
        if (accessory == connecting) {
            provider.removeAccessoryConnectListener(this);
            connectedHere = true;
            ready.onAccessory(accessory);
        }
    }

    @Override
    public synchronized void onAccessoryConnectFailure(MposError error) {
        // A failure report names no accessory, so any failure reported while waiting ends the
        // wait.
        provider.removeAccessoryConnectListener(this);
        ready.onFailure(error);
    }

    /** Disconnects from the accessory this process connected to itself. */
    synchronized void release() {
        // The flag is cleared first, so a second release() does not disconnect again.
        if (connectedHere) {
            connectedHere = false;
            provider.disconnectFromAccessory(connecting);
        }
    }
}
