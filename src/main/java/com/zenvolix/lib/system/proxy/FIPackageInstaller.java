package com.zenvolix.lib.system.proxy;

import com.zenvolix.lib.system.binder.FInvocationHandler;
import com.zenvolix.lib.system.proxy.hook.ProxyMethod;
import android.content.pm.PackageInstaller;
import com.zenvolix.mirror.android.content.pm.PackageInstallerSessionInfoContext;
import com.zenvolix.mirror.android.content.pm.PackageInstallerSessionInfoStatic;
import com.zenvolix.mirror.android.content.pm.ParceledListSliceStatic;

import java.lang.reflect.Method;
import java.util.Collections;

import top.niunaijun.blackreflection.BlackReflection;

import unnamed.BaseProxy;
import unnamed.HookCallback;
import unnamed.MethodHook;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ProxyTarget;

/**
 * @noinspection all
 */
@ProxyTarget("android.content.pm.IPackageInstaller")
public final class FIPackageInstaller extends BaseProxy {

    /**
     * Never asks the real installer service; each call builds a list of one fresh SessionInfo for
     * the caller.
     */
    @ProxyMethod("getMySessions")
    public static final class GetMySessions extends MethodHook {

        @Override
        public java.lang.Object hook(FInvocationHandler.UserSpace userSpace, Method method, Object[] args, HookCallback callBack) {
            Intrinsics.checkNotNullParameter(userSpace, "userSpace");
            Intrinsics.checkNotNullParameter(method, "method");
            Intrinsics.checkNotNullParameter(callBack, "callBack");
            // A new, empty instance is created by reflection, so fields not set below keep their
            // constructor defaults.
            PackageInstaller.SessionInfo sessionInfo = BlackReflection.create(PackageInstallerSessionInfoStatic.class, null, false)._new();
            PackageInstallerSessionInfoContext sessionInfoRef = BlackReflection.create(PackageInstallerSessionInfoContext.class, sessionInfo, false);
            sessionInfoRef._set_active(Boolean.TRUE);
            sessionInfoRef._set_appPackageName(userSpace.packageName);
            // The session is marked active and carries userSpace.packageName, so it reports the
            // calling package as its own. The caller expects it in a ParceledListSlice.
            return BlackReflection.create(ParceledListSliceStatic.class, null, false)._new(Collections.singletonList(sessionInfo));
        }
    }
}
