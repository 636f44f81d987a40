package io.mpos.comlinks.bluetooth.obfuscated;

import io.mpos.errors.MposError;

/**
 * What a Bluetooth connection manager reports to its communication module.
 */
public interface BluetoothModuleListener {
    void onConnected(String name);

    void onConnectedButUnavailable(String name);

    void onDisconnected(String name);

    void onError(MposError error);

    void onIncomingData(byte[] payload);
}
