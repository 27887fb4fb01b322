/*
 * Reflective handle to the static ContentProviderNative.asInterface, which wraps a raw provider
 * binder as an interface.
 */
package com.zenvolix.mirror.android.content;

import android.os.IBinder;
import android.os.IInterface;

import top.niunaijun.blackreflection.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.content.ContentProviderNative")
public interface ContentProviderNativeStatic {
    IInterface asInterface(IBinder binder);
}
