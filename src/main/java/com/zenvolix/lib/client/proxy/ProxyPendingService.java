/*
 * A service that starts the wrapped Intent in the box for the user from "user_id", which defaults
 * to 0. It then stops itself for that start only; binding is refused.
 */
package com.zenvolix.lib.client.proxy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.FActivityManagerService;

/**
 * Stands in for a boxed app's pending intent to a service: FIActivityManager's getIntentSender
 * points the sender here with the boxed intent in "target" and the user in "user_id". Each start
 * starts "target" in the box as the app's own startService does, then stops this service.
 */
public final class ProxyPendingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Null refuses every bind, so the service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The class loader must be set before reading "target" so the nested Intent can be
        // unparcelled.
        intent.setExtrasClassLoader(getClassLoader());
        Intent target = intent.getParcelableExtra("target");
        // Without a target there is nothing to start.
        if (target != null) {
            FActivityManagerService.INSTANCE.startService(target, null, intent.getIntExtra("user_id", 0));
        }
        // Stopping by startId leaves the service running if a newer start arrived meanwhile.
        stopSelf(startId);
        // Not restarted if the process is killed, so a lost start is not replayed.
        return START_NOT_STICKY;
    }
}
