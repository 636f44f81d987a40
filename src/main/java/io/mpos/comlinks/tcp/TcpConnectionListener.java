package io.mpos.comlinks.tcp;

import io.mpos.errors.MposError;

/**
 * What a TCP connection controller reports to its communication module.
 */
public interface TcpConnectionListener {
    void onDataReceived(byte[] data);

    void onConnected();

    void onError(MposError error);

    void onDisconnected();

    void onConnectedButUnavailable();
}
