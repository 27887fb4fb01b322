/*
 * Matches SSL sockets whose runtime class lies in a given package, and builds an
 * OpenSslSocketAdapter for them. matchesSocket compares the class name with the package prefix.
 * buildSocketAdapter walks up the socket's class hierarchy to the first class with the simple name
 * OpenSSLSocketImpl and passes that class to the adapter.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import javax.net.ssl.SSLSocket;

public final class PlatformSocketMatcher implements SocketAdapter.SocketAdapterFactory {
    public final String packagePrefix;

    public PlatformSocketMatcher(String packagePrefix) {
        this.packagePrefix = packagePrefix;
    }

    @Override
    public boolean matchesSocket(SSLSocket sslSocket) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        String name = sslSocket.getClass().getName();
        Intrinsics.checkNotNullExpressionValue(name, "sslSocket.javaClass.name");
        // The appended dot means only whole package segments match: prefix a.b matches a.b.X and
        // a.b.c.X but not a.bc.X; case is significant.
        return StringsKt.startsWith(name, this.packagePrefix + '.', false);
    }

    @Override
    public SocketPlatform buildSocketAdapter(SSLSocket sslSocket) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        Class<?> socketClass = sslSocket.getClass();
        Class<?> candidate = socketClass;
        // The walk starts at the socket's own class and compares simple names only, so an
        // OpenSSLSocketImpl in any package qualifies.
        while (true) {
            if (candidate != null) {
                if (Intrinsics.areEqual(candidate.getSimpleName(), "OpenSSLSocketImpl")) {
                    break;
                }
                candidate = candidate.getSuperclass();
            } else {
                // The walk reached null past the top of the hierarchy without a match, so an
                // AssertionError naming the socket's class is thrown.
                StringBuilder sb = new StringBuilder();
                sb.append("No OpenSSLSocketImpl superclass of socket of type ");
                sb.append(socketClass);
                throw new AssertionError(sb.toString());
            }
        }
        Intrinsics.checkNotNull(candidate);
        return new OpenSslSocketAdapter(candidate);
    }
}
