/*
 * Receives broadcasts for the host and forwards the wrapped target intent, with its user id, to
 * the activity manager service for delivery. goAsync keeps the broadcast open after onReceive
 * returns, and the pending result is passed along so the broadcast can be completed later.
 */
package com.zenvolix.lib.client.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.zenvolix.lib.common.am.PendingResultData;
import com.zenvolix.mirror.android.content.BroadcastReceiverPendingResultContext;

import top.niunaijun.blackreflection.BlackReflection;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.FActivityManagerService;
import kotlin.jvm.internal.Intrinsics;

public final class ProxyBroadcastReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion(null);
    public static final String TAG = "ProxyBroadcastReceiver";

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // The class loader must be set before getParcelableExtra so the nested target Intent can
        // be unparcelled with this app's classes.
        intent.setExtrasClassLoader(context.getClassLoader());
        Intrinsics.checkNotNullParameter(intent, "intent");
        Intent target = intent.getParcelableExtra("target");
        int userId = intent.getIntExtra("user_id", 0);
        // With no target, nothing is forwarded and goAsync is never called, so the broadcast
        // completes normally on return.
        if (target == null) {
            return;
        }
        // Once obtained, this pending result has to be finished. On success it travels inside
        // PendingResultData; if the remote call throws RemoteException, it is finished in the
        // catch so the broadcast is not left open.
        BroadcastReceiver.PendingResult pendingResult = goAsync();
        BlackReflection.create(BroadcastReceiverPendingResultContext.class, pendingResult, false).mToken();
        try {
            // the call below can throw RemoteException without declaring it
            if (false) {
                throw (RemoteException) null;
            }
            Intrinsics.checkNotNull(target);
            FActivityManagerService.service.scheduleBroadcastReceiver(target, new PendingResultData(pendingResult), userId);
        } catch (RemoteException e) {
            pendingResult.finish();
        }
    }
}
