/*
 * Reflective view of BroadcastReceiver.PendingResult that reads the hidden mToken binder field
 * from an instance.
 */
package com.zenvolix.mirror.android.content;

import android.os.IBinder;

import top.niunaijun.blackreflection.annotation.BClassNameNotProcess;
import top.niunaijun.blackreflection.annotation.BFieldNotProcess;

@BClassNameNotProcess("android.content.BroadcastReceiver$PendingResult")
public interface BroadcastReceiverPendingResultContext {
    @BFieldNotProcess()
    IBinder mToken();
}
