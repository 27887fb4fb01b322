/*
 * Answers the device-owner query itself, naming the host package as owner instead of asking the
 * real device policy service.
 */
package com.zenvolix.lib.system.proxy;

import android.content.ComponentName;

import com.zenvolix.lib.FCore;
import com.zenvolix.lib.system.binder.FInvocationHandler;
import com.zenvolix.lib.system.proxy.hook.ProxyMethod;

import java.lang.reflect.Method;

import unnamed.BaseProxy;
import unnamed.HookCallback;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MethodHook;
import unnamed.ProxyTarget;

@ProxyTarget("android.app.admin.IDevicePolicyManager")
public final class FIDevicePolicyManager extends BaseProxy {
    @ProxyMethod("getDeviceOwnerComponent")
    public static final class GetDeviceOwnerComponent extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace, Method method, Object[] args, HookCallback callBack) {
            Intrinsics.checkNotNullParameter(userSpace, "userSpace");
            Intrinsics.checkNotNullParameter(method, "method");
            Intrinsics.checkNotNullParameter(callBack, "callBack");
            // Returns a non-null ComponentName with the host package and an empty class name, so
            // callers never see the real device owner or a null.
            return new ComponentName(FCore.config.getHostPackageName(), "");
        }
    }
}
