package unnamed;

/**
 * Adapter for sockets of a platform OpenSSLSocketImpl class.
 */
public class OpenSslSocketAdapter implements SocketPlatform {
    public final Class<?> sslSocketClass;

    public OpenSslSocketAdapter(Class<?> sslSocketClass) {
        this.sslSocketClass = sslSocketClass;
    }
}
