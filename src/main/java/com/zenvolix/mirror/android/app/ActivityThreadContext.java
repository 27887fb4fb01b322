/*
 * Declares reflective access for the BlackReflection library to the hidden
 * android.app.ActivityThread class named in the class-level annotation, with each member mirroring
 * a method or field of that class by name. Members without a field annotation invoke the
 * same-named method, and those marked as fields read the field. Each _check_ member returns the
 * matching java.lang.reflect Method or Field so callers can test whether it exists on the running
 * platform before use, and each _set_ member writes a field. Hidden parameter types are declared
 * as Object and tagged with their real class name.
 */
package com.zenvolix.mirror.android.app;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.IBinder;
import android.util.ArrayMap;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import top.niunaijun.blackreflection.annotation.BClassNameNotProcess;
import top.niunaijun.blackreflection.annotation.BFieldCheckNotProcess;
import top.niunaijun.blackreflection.annotation.BFieldNotProcess;
import top.niunaijun.blackreflection.annotation.BFieldSetNotProcess;
import top.niunaijun.blackreflection.annotation.BMethodCheckNotProcess;
import top.niunaijun.blackreflection.annotation.BParamClassName;

@BClassNameNotProcess("android.app.ActivityThread")
public interface ActivityThreadContext {

    @BMethodCheckNotProcess()
    Method _check_getProcessName();

    String getProcessName();

    @BMethodCheckNotProcess()
    Method _check_getSystemContext();

    Object getSystemContext();

    @BMethodCheckNotProcess()
    Method _check_performNewIntents(IBinder token, List intents);

    /**
     * Declared with the Void wrapper rather than void, like the other calls whose target returns
     * nothing; callers get no useful value back.
     */
    Void performNewIntents(IBinder token, List intents);

    @BFieldCheckNotProcess()
    Field _check_mH();

    /**
     * Reads the Handler field directly, while getHandler reaches a handler through the method;
     * _set_mH below can replace the field.
     */
    @BFieldNotProcess()
    Handler mH();

    @BFieldCheckNotProcess()
    Field _check_mActivities();

    /**
     * Keyed by activity token; values are typed Object because the per-activity record class is
     * hidden.
     */
    @BFieldNotProcess()
    Map<IBinder, Object> mActivities();

    @BFieldCheckNotProcess()
    Field _check_mLaunchingActivities();

    @BFieldNotProcess()
    Map<IBinder, Object> mLaunchingActivities();

    @BMethodCheckNotProcess()
    Method _check_getHandler();

    Handler getHandler();

    @BFieldCheckNotProcess()
    Field _check_mPackages();

    @BFieldNotProcess()
    Map<String, WeakReference<?>> mPackages();

    @BFieldCheckNotProcess()
    Field _check_mResourcePackages();

    @BFieldNotProcess()
    Map<String, WeakReference<?>> mResourcePackages();

    @BFieldCheckNotProcess()
    Field _check_mInstrumentation();

    @BFieldNotProcess()
    android.app.Instrumentation mInstrumentation();

    @BFieldCheckNotProcess()
    Field _check_mSystemContext();

    @BFieldNotProcess()
    ContextImpl mSystemContext();

    /**
     * The BParamClassName value names the real parameter class so the lookup can match the
     * signature even though the argument is declared as Object.
     */
    @BMethodCheckNotProcess()
    Method _check_handleCreateService(@BParamClassName("android.app.ActivityThread$CreateServiceData") Object createServiceData);

    Void handleCreateService(@BParamClassName("android.app.ActivityThread$CreateServiceData") Object createServiceData);

    @BFieldCheckNotProcess()
    Field _check_mServices();

    @BFieldNotProcess()
    ArrayMap<IBinder, android.app.Service> mServices();

    @BMethodCheckNotProcess()
    Method _check_handleStopService(IBinder token);

    Void handleStopService(IBinder token);

    @BMethodCheckNotProcess()
    Method _check_handleBindApplication(@BParamClassName("android.app.ActivityThread$AppBindData") Object data);

    Void handleBindApplication(@BParamClassName("android.app.ActivityThread$AppBindData") Object data);

    @BFieldCheckNotProcess()
    Field _check_mBoundApplication();

    @BFieldNotProcess()
    Object mBoundApplication();

    @BFieldCheckNotProcess()
    Field _check_mInitialApplication();

    @BFieldNotProcess()
    Application mInitialApplication();

    @BFieldCheckNotProcess()
    Field _check_mAllApplications();

    @BFieldNotProcess()
    ArrayList<Application> mAllApplications();

    @BFieldCheckNotProcess()
    Field _check_mProviderMap();

    @BFieldNotProcess()
    Map mProviderMap();

    /**
     * Setters take Object so any replacement value, such as a wrapping Instrumentation or Handler,
     * can be passed; the field getters above show what each slot holds.
     */
    @BFieldSetNotProcess()
    void _set_mInstrumentation(Object value);

    @BFieldSetNotProcess()
    void _set_mH(Object value);

    @BFieldSetNotProcess()
    void _set_mSystemContext(Object value);

    @BFieldSetNotProcess()
    void _set_mActivities(Object value);

    @BFieldSetNotProcess()
    void _set_mBoundApplication(Object value);

    @BFieldSetNotProcess()
    void _set_mInitialApplication(Object value);

    @BFieldSetNotProcess()
    void _set_mAllApplications(Object value);

    @BFieldSetNotProcess()
    void _set_mPackages(Object value);

    @BFieldSetNotProcess()
    void _set_mResourcePackages(Object value);

    @BFieldSetNotProcess()
    void _set_mLaunchingActivities(Object value);

    @BFieldSetNotProcess()
    void _set_mServices(Object value);

    @BFieldSetNotProcess()
    void _set_mProviderMap(Object value);

    /**
     * Returns the loaded-package object as Object; the second argument is a hidden
     * CompatibilityInfo instance passed untyped.
     */
    @BMethodCheckNotProcess()
    Method _check_getPackageInfoNoCheck(ApplicationInfo applicationInfo, @BParamClassName("android.content.res.CompatibilityInfo") Object compatibilityInfo);

    Object getPackageInfoNoCheck(ApplicationInfo applicationInfo, @BParamClassName("android.content.res.CompatibilityInfo") Object compatibilityInfo);

    @BMethodCheckNotProcess()
    Method _check_getApplicationThread();

    IBinder getApplicationThread();

    @BMethodCheckNotProcess()
    Method _check_getLaunchingActivity(IBinder binder);

    Object getLaunchingActivity(IBinder binder);

    /**
     * The parameters follow the target method's order exactly, since the lookup matches parameter
     * types in order: IBinder, String, int, int, Intent.
     */
    @BMethodCheckNotProcess()
    Method _check_sendActivityResult(IBinder token, String id, int requestCode, int resultCode, Intent data);

    Void sendActivityResult(IBinder token, String id, int requestCode, int resultCode, Intent data);

}
