/*
 * A trampoline activity that closes itself and forwards the intent it carries. onCreate queues
 * finish first, reads the wrapped Intent from the extras with this class's loader, and hands it
 * with the user id to the activity manager service over binder. No reply is awaited and nothing is
 * set as a result, so the pending intent's sender learns nothing of the outcome. Remote failures
 * are only printed, and a missing target ends the activity without any call.
 */
package com.zenvolix.lib.client.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.zenvolix.lib.system.server.am.IFActivityManagerService;

import unnamed.ActivityManagerHolder;

/**
 * Stands in for a boxed app's pending intent to an activity: FIActivityManager's getIntentSender
 * points the sender at P<n> (run in proxy process :p<n>) with the boxed intent in "target" and the
 * user in "user_id". When the sender fires, this closes at once and has the activity manager
 * service start "target" in the box, as the app's own startActivity does. The nested P0 to P49
 * add no code and only give one class per proxy process.
 */
public class ProxyPendingActivity extends Activity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // finish only queues the close, so the forwarding below still runs, and the activity
        // closes even when it returns early or the call fails.
        finish();
        Intent intent = getIntent();
        // The class loader must be set before reading "target" so the nested Intent can be
        // unparcelled.
        intent.setExtrasClassLoader(getClassLoader());
        // Null when the extra is absent or is not an Intent.
        Intent target = intent.getParcelableExtra("target");
        // Without a target there is nothing to start.
        if (target == null) {
            return;
        }
        try {
            ((IFActivityManagerService) ActivityManagerHolder.accessor.get()).startActivity(target, intent.getIntExtra("user_id", 0));
        } catch (RemoteException e) {
            // The failure is printed only, and the activity is already finishing, so the sender
            // sees no error.
            e.printStackTrace();
        }
    }

    /**
     * Static nested classes with the inherited no-argument constructor, so the framework can
     * instantiate each by name; any change to the forwarding is made once in the base class.
     */
    public static final class P0 extends ProxyPendingActivity {
    }

    public static final class P1 extends ProxyPendingActivity {
    }

    public static final class P2 extends ProxyPendingActivity {
    }

    public static final class P3 extends ProxyPendingActivity {
    }

    public static final class P4 extends ProxyPendingActivity {
    }

    public static final class P5 extends ProxyPendingActivity {
    }

    public static final class P6 extends ProxyPendingActivity {
    }

    public static final class P7 extends ProxyPendingActivity {
    }

    public static final class P8 extends ProxyPendingActivity {
    }

    public static final class P9 extends ProxyPendingActivity {
    }

    public static final class P10 extends ProxyPendingActivity {
    }

    public static final class P11 extends ProxyPendingActivity {
    }

    public static final class P12 extends ProxyPendingActivity {
    }

    public static final class P13 extends ProxyPendingActivity {
    }

    public static final class P14 extends ProxyPendingActivity {
    }

    public static final class P15 extends ProxyPendingActivity {
    }

    public static final class P16 extends ProxyPendingActivity {
    }

    public static final class P17 extends ProxyPendingActivity {
    }

    public static final class P18 extends ProxyPendingActivity {
    }

    public static final class P19 extends ProxyPendingActivity {
    }

    public static final class P20 extends ProxyPendingActivity {
    }

    public static final class P21 extends ProxyPendingActivity {
    }

    public static final class P22 extends ProxyPendingActivity {
    }

    public static final class P23 extends ProxyPendingActivity {
    }

    public static final class P24 extends ProxyPendingActivity {
    }

    public static final class P25 extends ProxyPendingActivity {
    }

    public static final class P26 extends ProxyPendingActivity {
    }

    public static final class P27 extends ProxyPendingActivity {
    }

    public static final class P28 extends ProxyPendingActivity {
    }

    public static final class P29 extends ProxyPendingActivity {
    }

    public static final class P30 extends ProxyPendingActivity {
    }

    public static final class P31 extends ProxyPendingActivity {
    }

    public static final class P32 extends ProxyPendingActivity {
    }

    public static final class P33 extends ProxyPendingActivity {
    }

    public static final class P34 extends ProxyPendingActivity {
    }

    public static final class P35 extends ProxyPendingActivity {
    }

    public static final class P36 extends ProxyPendingActivity {
    }

    public static final class P37 extends ProxyPendingActivity {
    }

    public static final class P38 extends ProxyPendingActivity {
    }

    public static final class P39 extends ProxyPendingActivity {
    }

    public static final class P40 extends ProxyPendingActivity {
    }

    public static final class P41 extends ProxyPendingActivity {
    }

    public static final class P42 extends ProxyPendingActivity {
    }

    public static final class P43 extends ProxyPendingActivity {
    }

    public static final class P44 extends ProxyPendingActivity {
    }

    public static final class P45 extends ProxyPendingActivity {
    }

    public static final class P46 extends ProxyPendingActivity {
    }

    public static final class P47 extends ProxyPendingActivity {
    }

    public static final class P48 extends ProxyPendingActivity {
    }

    public static final class P49 extends ProxyPendingActivity {
    }
}
