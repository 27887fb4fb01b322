/*
 * getProxy wraps a provider binder in a dynamic IContentProvider proxy and records the provider
 * info against that proxy in a weak map. It returns a binder that hands out the proxy, and
 * getProviderName later reads the map back. On every call, invoke adjusts the caller identity in
 * the arguments before getResult forwards them. From S on, each AttributionSource argument is set
 * to the host uid and package. Otherwise replaceAppPkg runs on the arguments instead.
 */
package com.zenvolix.lib.system.proxy.content;

import android.content.pm.ProviderInfo;
import android.os.IBinder;
import android.os.IInterface;

import com.zenvolix.lib.FCore;
import com.zenvolix.lib.system.binder.FInvocationHandler;
import com.zenvolix.mirror.android.content.ContentProviderNativeStatic;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.WeakHashMap;

import top.niunaijun.blackreflection.BlackReflection;
import unnamed.BaseProxy;
import unnamed.FieldReflector;
import unnamed.Logger;
import unnamed.Versions;

/**
 * A boxed app's handle on a content provider (a system one or a boxed one served by a proxy
 * process): every call goes to the real provider as the host, since the boxed app runs under the
 * host's uid and the provider side checks the caller's package against it.
 */
public final class FIContentProvider extends FInvocationHandler {
    /**
     * Weak keys drop an entry once its proxy is no longer reachable. Every access synchronizes on
     * the map, because WeakHashMap is not thread-safe.
     */
    private static final Map<Object, ProviderInfo> sProviders = new WeakHashMap<>();

    /**
     * Wraps the provider behind binder; the returned binder hands the wrapper to
     * ContentProviderNative.asInterface. system tells a platform provider from a boxed one; both
     * get the same fix.
     */
    public static IBinder getProxy(IBinder binder, ProviderInfo info, boolean system) throws ClassNotFoundException {
        FIContentProvider handler = new FIContentProvider();
        // The handler is given the provider's real interface, built by the platform's
        // ContentProviderNative.asInterface through the reflection mirror.
        handler.attachCaller(BlackReflection.create(ContentProviderNativeStatic.class, null, false).asInterface(binder));
        Class<?> itf = Class.forName("android.content.IContentProvider");
        // The proxy also implements IInterface, so it can be cast and returned where an IInterface
        // is expected.
        IInterface hooked = (IInterface) Proxy.newProxyInstance(itf.getClassLoader(), new Class[]{itf, IInterface.class}, handler);
        synchronized (sProviders) {
            sProviders.put(hooked, info);
        }
        Logger.debug("FIContentProvider", "proxy " + info.authority + (system ? " (system)" : ""));
        return BaseProxy.hookedBinder(binder, hooked);
    }

    /** The authority of a provider made by getProxy; the class name for any other. */
    public static String getProviderName(Object provider) {
        synchronized (sProviders) {
            ProviderInfo info = sProviders.get(provider);
            // Any object not made by getProxy, or whose entry has been dropped, falls back to its
            // class name.
            return info != null ? info.authority : provider.getClass().getName();
        }
    }

    /** Makes an AttributionSource speak for uid and the host package. */
    public static void fixAttributionSourceState(Object attributionSource, int uid) {
        try {
            FieldReflector state = FieldReflector.onObject(attributionSource).field("mAttributionSourceState");
            Object source = state.get();
            // The uid and package are written into the inner state object reached through
            // mAttributionSourceState. A reflection failure is only logged, and the call goes on.
            FieldReflector.onObject(source).field("uid").set(source, uid);
            FieldReflector.onObject(source).field("packageName").set(source, FCore.getHostPkg());
        } catch (ReflectiveOperationException e) {
            Logger.error("FIContentProvider", "fixAttributionSourceState", e);
        }
    }

    @Override
    public Object invoke(UserSpace userSpace, Method method, Object[] args) throws Exception {
        // The else branch also catches a call with null arguments on S and later, so replaceAppPkg
        // sees null args there.
        if (args != null && Versions.isAtLeastS()) {
            for (Object arg : args) {
                // The class must match exactly, so a subclass of the attribution source type is
                // left unchanged.
                if (arg != null && arg.getClass() == Logger.getAttributionSourceClass()) {
                    fixAttributionSourceState(arg, FCore.getHostUid());
                }
            }
        } else {
            replaceAppPkg(userSpace, args);
        }
        return getResult(userSpace, method, args);
    }
}
