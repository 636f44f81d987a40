package io.mpos.comlinks.tcp.obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A stream connection to an accessory, opened anew by each connect.
 */
public interface TcpConnection {
    void connect() throws IOException;

    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream() throws IOException;

    void close() throws IOException;
}
