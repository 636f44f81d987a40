/*
 * Opens a fresh socket on each connect, giving up after ten seconds, and serves the streams and
 * close from the last socket that connected.
 */
package io.mpos.comlinks.tcp.obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A plain socket to the accessory's host and port.
 */
public class TcpSocketConnection implements TcpConnection {

    /**
     * If the host has not accepted within this time, connect throws SocketTimeoutException.
     */
    private static final int CONNECT_TIMEOUT_MILLISECONDS = 10000;

    private final String mHost;
    private final int mPort;
    private volatile Socket mSocket;

    public TcpSocketConnection(String host, int port) {
        mHost = host;
        mPort = port;
    }

    @Override
    public void connect() throws IOException {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(mHost, mPort), CONNECT_TIMEOUT_MILLISECONDS);
        // Stored only once connected; volatile so the reading thread and the threads that send or
        // close see it once set.
        mSocket = socket;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return mSocket.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return mSocket.getOutputStream();
    }

    @Override
    public void close() throws IOException {
        // Before any connect there is no socket, so close does nothing.
        if (mSocket != null) {
            mSocket.close();
        }
    }
}
