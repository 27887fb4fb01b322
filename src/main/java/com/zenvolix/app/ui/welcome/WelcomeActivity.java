/*
 * Asks for external storage write permission as soon as it is created, passing callbacks built
 * from this activity for the denied and granted outcomes. A new intent delivered to an existing
 * instance skips the request and opens the main screen directly.
 */
package com.zenvolix.app.ui.welcome;

import android.content.Intent;
import android.os.Bundle;

import com.zenvolix.app.ui.main.MainActivity;

import java.util.Objects;

import unnamed.BaseActivity;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PermissionBuilder;
import unnamed.PermissionDeniedCallback;
import unnamed.PermissionGrantedCallback;
import unnamed.PermissionRequest;

public final class WelcomeActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Throws before starting anything if MainActivity.instance is null. Calling finish right after
     * startActivity removes this screen from the back stack, so Back from the main screen does not
     * return here.
     */
    public final void launchMainActivity() {
        Objects.requireNonNull(MainActivity.instance);
        Intrinsics.checkNotNullParameter(this, "activity");
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PermissionRequest permissionRequest = new PermissionBuilder(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE");
        // The denied callback is attached before request() is called, so it is already in place
        // when the outcome arrives.
        permissionRequest.deniedCallback = new PermissionDeniedCallback(this);
        permissionRequest.request(new PermissionGrantedCallback(this));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        launchMainActivity();
    }

}
