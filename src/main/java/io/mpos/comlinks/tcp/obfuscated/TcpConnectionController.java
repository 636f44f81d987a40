/*
 * Links a TcpConnection to a TcpConnectionListener: connect starts the reading thread, disconnect
 * and send act on the caller's thread, and failures to open, write or close reach the listener as
 * MposError values. The thread and disconnect share mConnected and mDisconnectRequested under this
 * object's lock. A disconnect made while the connection is still opening is therefore settled by
 * the thread, which closes the new connection without reporting it.
 */
package io.mpos.comlinks.tcp.obfuscated;

import io.mpos.comlinks.tcp.TcpConnectionListener;
import io.mpos.errors.ErrorType;
import io.mpos.shared.errors.DefaultMposError;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Connects on its own thread and then reads until the connection is closed or breaks; the end of
 * reading is reported as disconnected. Disconnecting without a connection reports it at once.
 */
public class TcpConnectionController {

    private final TcpConnection mConnection;
    private final TcpConnectionListener mListener;
    private volatile boolean mConnected;
    private boolean mDisconnectRequested;

    public TcpConnectionController(TcpConnection connection, TcpConnectionListener listener) {
        mConnection = connection;
        mListener = listener;
    }

    public void connect() {
        synchronized (this) {
            mDisconnectRequested = false;
        }
        new Thread(this::run, "tcp-accessory").start();
    }

    public void disconnect() {
        boolean connected;
        synchronized (this) {
            connected = mConnected;
            mDisconnectRequested = !connected;
        }
        if (!connected) {
            mListener.onDisconnected();
            return;
        }
        try {
            // Closing ends the blocking read in run, which then reports disconnected; this method
            // does not report it itself.
            mConnection.close();
        } catch (IOException e) {
            mListener.onError(new DefaultMposError(ErrorType.ACCESSORY_ERROR, e.getMessage()));
        }
    }

    public void send(byte[] data) {
        try {
            mConnection.getOutputStream().write(data);
        } catch (IOException e) {
            mListener.onError(new DefaultMposError(ErrorType.ACCESSORY_ERROR, e.getMessage()));
        }
    }

    private void run() {
        try {
            mConnection.connect();
        } catch (IOException e) {
            // A failed open reports only this error, and this thread then reports nothing else.
            mListener.onError(new DefaultMposError(ErrorType.ACCESSORY_NOT_FOUND, e.getMessage()));
            return;
        }
        boolean cancelled;
        // Paired with the lock in disconnect: either disconnect sees mConnected and closes, or
        // this sees its request and closes.
        synchronized (this) {
            cancelled = mDisconnectRequested;
            mConnected = !cancelled;
        }
        if (cancelled) {
            try {
                mConnection.close();
            } catch (IOException e) {
                // disconnected was already reported
            }
            return;
        }
        mListener.onConnected();
        byte[] buffer = new byte[1024];
        try {
            InputStream in = mConnection.getInputStream();
            int read;
            while ((read = in.read(buffer)) >= 0) {
                // The buffer is reused, so each chunk is copied to its exact length: a 10-byte
                // read hands over a new 10-byte array.
                mListener.onDataReceived(Arrays.copyOf(buffer, read));
            }
        } catch (IOException e) {
            // a closed socket ends the read
        }
        // Reached both when the peer ends the stream and when a local close breaks the read.
        mConnected = false;
        mListener.onDisconnected();
    }
}
