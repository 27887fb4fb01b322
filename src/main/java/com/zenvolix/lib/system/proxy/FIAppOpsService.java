/*
 * Hooks for the app-ops service interface. The checkPackage and checkOperation hooks answer
 * MODE_ALLOWED without contacting the real service. noteProxyOperation also answers MODE_ALLOWED
 * when its interface method returns int; otherwise it rewrites the attribution source to the host
 * uid and forwards the call. noteOperation, startWatchingAsyncNoted and extractAsyncOps forward
 * through getResultAndReplace, so virtual package names and virtual uids in their arguments reach
 * the service as the stub package and real uid.
 */
package com.zenvolix.lib.system.proxy;

import static android.app.AppOpsManager.MODE_ALLOWED;

import com.zenvolix.lib.FCore;
import com.zenvolix.lib.system.binder.FInvocationHandler;
import com.zenvolix.lib.system.proxy.content.FIContentProvider;
import com.zenvolix.lib.system.proxy.hook.ProxyMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.BaseProxy;
import unnamed.HookCallback;
import unnamed.Logger;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MethodHook;
import unnamed.ProxyTarget;
import unnamed.Versions;

@ProxyTarget("com.android.internal.app.IAppOpsService")
public final class FIAppOpsService extends BaseProxy {
    @ProxyMethod("checkPackage")
    public static final class CheckPackage extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace, Method method, Object[] args, HookCallback callBack) {
            Intrinsics.checkNotNullParameter(userSpace, "userSpace");
            Intrinsics.checkNotNullParameter(method, "method");
            Intrinsics.checkNotNullParameter(callBack, "callBack");
            // callBack is never used, so the real checkPackage is not called.
            return MODE_ALLOWED;
        }
    }

    @ProxyMethod("checkOperation")
    public static final class CheckOperation extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace, Method method, Object[] args, HookCallback callBack) {
            Intrinsics.checkNotNullParameter(userSpace, "userSpace");
            Intrinsics.checkNotNullParameter(method, "method");
            Intrinsics.checkNotNullParameter(callBack, "callBack");
            // Same direct answer as checkPackage; the real service never sees the check.
            return MODE_ALLOWED;
        }
    }

    @ProxyMethod("noteProxyOperation")
    public static final class NoteProxyOperation extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace, Method method, Object[] args, HookCallback callBack) throws IllegalAccessException, InvocationTargetException {
            Intrinsics.checkNotNullParameter(userSpace, "userSpace");
            Intrinsics.checkNotNullParameter(method, "method");
            Intrinsics.checkNotNullParameter(callBack, "callBack");
            // The method's return type selects the behaviour: any signature that returns int gets
            // MODE_ALLOWED at once, and only other signatures reach the forwarding path below.
            if (Intrinsics.areEqual(method.getReturnType(), int.class)) {
                return MODE_ALLOWED;
            }
            if (args != null && args.length != 0) {
                // The second argument is rewritten only on R or later, when it is non-null and its
                // class is exactly the one from Logger.getAttributionSourceClass (a subclass does
                // not match). fixAttributionSourceState changes that object in place to the host
                // uid.
                Object attrSource = args[1];
                if (Versions.isAtLeastR()) {
                    if (attrSource != null) {
                        if (Intrinsics.areEqual(attrSource.getClass(), Logger.getAttributionSourceClass())) {
                            FIContentProvider.fixAttributionSourceState(attrSource, FCore.config.getHostUid());
                        }
                    }
                }
            }
            // Forwarding runs even when args is null or empty; the replace helpers return early on
            // null.
            return callBack.getResultAndReplace(userSpace, method, args);
        }
    }

    @ProxyMethod("noteOperation")
    public static final class NoteOperation extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace, Method method, Object[] args, HookCallback callBack) throws IllegalAccessException, InvocationTargetException {
            Intrinsics.checkNotNullParameter(userSpace, "userSpace");
            Intrinsics.checkNotNullParameter(method, "method");
            Intrinsics.checkNotNullParameter(callBack, "callBack");
            // Forwards with the package and uid swapped, so the operation is noted against host
            // identities.
            return callBack.getResultAndReplace(userSpace, method, args);
        }
    }

    @ProxyMethod("startWatchingAsyncNoted")
    public static final class StartWatchingAsyncNoted extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace, Method method, Object[] args, HookCallback callBack) throws IllegalAccessException, InvocationTargetException {
            Intrinsics.checkNotNullParameter(userSpace, "userSpace");
            Intrinsics.checkNotNullParameter(method, "method");
            Intrinsics.checkNotNullParameter(callBack, "callBack");
            // Same swap-then-forward path as noteOperation.
            return callBack.getResultAndReplace(userSpace, method, args);
        }
    }

    @ProxyMethod("extractAsyncOps")
    public static final class ExtractAsyncOps extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace, Method method, Object[] args, HookCallback callBack) throws IllegalAccessException, InvocationTargetException {
            Intrinsics.checkNotNullParameter(userSpace, "userSpace");
            Intrinsics.checkNotNullParameter(method, "method");
            Intrinsics.checkNotNullParameter(callBack, "callBack");
            // Same swap-then-forward path; the result of the real call is returned unchanged.
            return callBack.getResultAndReplace(userSpace, method, args);
        }
    }

}
