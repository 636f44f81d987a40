package io.mpos.shared.communicationmodules;

import io.mpos.accessories.AccessoryConnectionState;

/**
 * Receives what a communication module hears from its accessory.
 */
public interface CommunicationDelegate {
    /**
     * Called on every setConnectionState, also when the state did not change.
     */
    void connectionStateChanged(AccessoryConnectionState state);

    void onIncomingData(byte[] data);
}
