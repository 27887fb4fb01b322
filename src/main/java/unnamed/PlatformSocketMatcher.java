package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import javax.net.ssl.SSLSocket;

public final class PlatformSocketMatcher implements SocketAdapter.SocketAdapterFactory {
    public final String packagePrefix;

    public PlatformSocketMatcher(String str) {
        this.packagePrefix = str;
    }

    @Override
    public boolean matchesSocket(SSLSocket sslSocket) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        String name = sslSocket.getClass().getName();
        Intrinsics.checkNotNullExpressionValue(name, "sslSocket.javaClass.name");
        // The trailing dot restricts matches to whole package segments: prefix "a.b" matches
        // "a.b.Impl" but not "a.bc.Impl".
        return StringsKt.startsWith(name, this.packagePrefix + '.', false);
    }

    @Override
    public SocketPlatform buildSocketAdapter(SSLSocket sslSocket) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        OpenSslSocketAdapter.Companion companion = OpenSslSocketAdapter.Companion;
        Class<?> cls = sslSocket.getClass();
        Class<?> cls2 = cls;
        // Walks up from the socket's class to the first ancestor whose simple name is
        // OpenSSLSocketImpl. The adapter is built for that ancestor, not for the concrete class.
        while (true) {
            if (cls2 != null) {
                if (Intrinsics.areEqual(cls2.getSimpleName(), "OpenSSLSocketImpl")) {
                    break;
                }
                cls2 = cls2.getSuperclass();
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("No OpenSSLSocketImpl superclass of socket of type ");
                sb.append(cls);
                throw new AssertionError(sb.toString());
            }
        }
        Intrinsics.checkNotNull(cls2);
        return new OpenSslSocketAdapter(cls2);
    }
}
