package unnamed;

import com.zenvolix.lib.system.binder.FInvocationHandler;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

/** The non-null checks a hook makes on its parameters. */
public final class HookChecks {
    public static void checkParams(FInvocationHandler.UserSpace userSpace, String userSpaceName, Method method, String methodName, HookCallback callBack, String callBackName) {
        Intrinsics.checkNotNullParameter(userSpace, userSpaceName);
        Intrinsics.checkNotNullParameter(method, methodName);
        Intrinsics.checkNotNullParameter(callBack, callBackName);
    }

    public static void checkParamsAndArgs(FInvocationHandler.UserSpace userSpace, String userSpaceName, Method method, String methodName, HookCallback callBack, String callBackName, Object[] args) {
        checkParams(userSpace, userSpaceName, method, methodName, callBack, callBackName);
        Intrinsics.checkNotNull(args);
    }
}
