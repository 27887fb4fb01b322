/*
 * The factory pairs a test of an SSL socket with a builder of its SocketPlatform.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

/**
 * Holds the factory that picks a platform adapter for an SSL socket.
 */
public interface SocketAdapter {
    interface SocketAdapterFactory {
        boolean matchesSocket(SSLSocket sslSocket);

        SocketPlatform buildSocketAdapter(SSLSocket sslSocket);
    }
}
