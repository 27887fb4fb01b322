package unnamed;

/**
 * Adapter for sockets of a platform OpenSSLSocketImpl class.
 */
public class OpenSslSocketAdapter implements SocketPlatform {
    public static final Companion Companion = new Companion();

    public final Class<?> sslSocketClass;

    public OpenSslSocketAdapter(Class<?> sslSocketClass) {
        this.sslSocketClass = sslSocketClass;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
