/*
 * Calls the hidden static ServiceManager methods that list the registered service names and fetch
 * a service binder by name.
 */
package com.zenvolix.mirror.android.os;

import android.os.IBinder;

import top.niunaijun.blackreflection.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.ServiceManager")
public interface ServiceManagerStatic {
    String[] listServices();

    IBinder getService(String name);
}
