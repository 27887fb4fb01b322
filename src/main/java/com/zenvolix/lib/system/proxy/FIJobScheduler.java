/*
 * Blocks job scheduling: schedule and enqueue calls that go through this proxy are answered with
 * JobScheduler.RESULT_FAILURE and never reach the real job scheduler service.
 */
package com.zenvolix.lib.system.proxy;

import android.app.job.JobScheduler;

import com.zenvolix.lib.system.binder.FInvocationHandler;
import com.zenvolix.lib.system.proxy.hook.ProxyMethod;

import java.lang.reflect.Method;

import unnamed.BaseProxy;
import unnamed.HookCallback;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MethodHook;
import unnamed.ProxyTarget;

@ProxyTarget("android.app.job.IJobScheduler")
public final class FIJobScheduler extends BaseProxy {
    @ProxyMethod("schedule")
    public static final class Schedule extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace, Method method, Object[] args, HookCallback callBack) {
            Intrinsics.checkNotNullParameter(userSpace, "userSpace");
            Intrinsics.checkNotNullParameter(method, "method");
            Intrinsics.checkNotNullParameter(callBack, "callBack");
            // callBack is unused, so no job is handed to the system and the caller receives the
            // failure code.
            return JobScheduler.RESULT_FAILURE;
        }
    }

    @ProxyMethod("enqueue")
    public static final class Enqueue extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace, Method method, Object[] args, HookCallback callBack) {
            Intrinsics.checkNotNullParameter(userSpace, "userSpace");
            Intrinsics.checkNotNullParameter(method, "method");
            Intrinsics.checkNotNullParameter(callBack, "callBack");
            // Enqueued work is rejected the same way as schedule, with the same failure code and
            // no call to the real service.
            return JobScheduler.RESULT_FAILURE;
        }
    }
}
