/*
 * Hooks for binding Bluetooth profile services. On R and later, bind replaces the caller's
 * connection (the last argument) with a BluetoothProfileProxy, which is cached in
 * BluetoothProfileProxy.connections under the connection's binder. Binding the same connection
 * again therefore reuses that wrapper. Unbind looks up the same cache so the real service receives
 * the object it was bound with. Before R both calls pass their arguments unchanged, and both
 * forward through getResult.
 */
package com.zenvolix.lib.system.proxy;

import android.bluetooth.IBluetoothProfileServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.zenvolix.lib.system.binder.FInvocationHandler;
import com.zenvolix.lib.system.proxy.hook.ProxyMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.BaseProxy;
import unnamed.BluetoothDeathRecipient;
import unnamed.BluetoothProfileProxy;
import unnamed.HookCallback;
import unnamed.HookException;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MethodHook;
import unnamed.ProxyTarget;
import unnamed.Versions;

@ProxyTarget("android.bluetooth.IBluetoothManager")
public final class FIBluetoothManager extends BaseProxy {
    @ProxyMethod("bindBluetoothProfileService")
    public static final class BindBluetoothProfileService extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace, Method method, Object[] args, HookCallback callBack) throws IllegalAccessException, InvocationTargetException, HookException {
            Intrinsics.checkNotNullParameter(userSpace, "userSpace");
            Intrinsics.checkNotNullParameter(method, "method");
            Intrinsics.checkNotNullParameter(callBack, "callBack");
            if (Versions.isAtLeastR()) {
                // On R and later args must be non-null, and the connection is taken to be the last
                // argument.
                Intrinsics.checkNotNull(args);
                int last = args.length - 1;
                // Wrap the profile connection so callbacks go through the proxy
                IBluetoothProfileServiceConnection connection = (IBluetoothProfileServiceConnection) args[last];
                Intrinsics.checkNotNullParameter(userSpace, "userSpace");
                if (connection != null) {
                    IBinder iBinder = connection.asBinder();
                    // The cache key is the binder, not the interface object, so two interface
                    // objects over one binder share a wrapper.
                    BluetoothProfileProxy wrapper = BluetoothProfileProxy.connections.get(iBinder);
                    if (wrapper == null) {
                        try {
                            // Registered once per binder, when the wrapper is first created. If
                            // linkToDeath throws, the error is only printed and the wrapper is
                            // still created and cached.
                            iBinder.linkToDeath(new BluetoothDeathRecipient(iBinder), 0);
                        } catch (RemoteException remoteException) {
                            remoteException.printStackTrace();
                        }
                        wrapper = new BluetoothProfileProxy(connection, userSpace);
                        Intrinsics.checkNotNullExpressionValue(iBinder, "iBinder");
                        BluetoothProfileProxy.connections.put(iBinder, wrapper);
                    }
                    // A null connection skips this block and is written back as null.
                    connection = wrapper;
                }
                // Writing back into args makes the real bind call receive the wrapper.
                args[last] = connection;
            }
            return callBack.getResult(userSpace, method, args);
        }
    }

    @ProxyMethod("unbindBluetoothProfileService")
    public static final class UnbindBluetoothProfileService extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace, Method method, Object[] args, HookCallback callBack) throws IllegalAccessException, InvocationTargetException, HookException {
            Intrinsics.checkNotNullParameter(userSpace, "userSpace");
            Intrinsics.checkNotNullParameter(method, "method");
            Intrinsics.checkNotNullParameter(callBack, "callBack");
            if (Versions.isAtLeastR()) {
                Intrinsics.checkNotNull(args);
                int last = args.length - 1;
                IInterface connection = (IBluetoothProfileServiceConnection) args[last];
                if (connection != null) {
                    // When nothing is cached for this binder, the caller's own connection passes
                    // through.
                    IInterface proxy = BluetoothProfileProxy.connections.get(connection.asBinder());
                    if (proxy != null) {
                        connection = proxy;
                    }
                }
                args[last] = connection;
            }
            // getResult throws HookException if no real service was attached.
            return callBack.getResult(userSpace, method, args);
        }
    }
}
