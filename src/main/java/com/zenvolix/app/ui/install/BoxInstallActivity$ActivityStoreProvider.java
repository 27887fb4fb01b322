package com.zenvolix.app.ui.install;

import androidx.activity.ComponentActivity;

import unnamed.bt0;
import unnamed.ci;
import unnamed.ct0;
import unnamed.vr0;

/**
 * Yields this activity's own view-model store, so InstallViewModel is scoped to this activity
 * alone.
 */
public final class BoxInstallActivity$ActivityStoreProvider extends ct0 implements vr0 {
    public final ComponentActivity activity;

    @Override
    public Object s() {
        ci viewModelStore = this.activity.k();
        bt0.d(viewModelStore, "viewModelStore");
        return viewModelStore;
    }

    public BoxInstallActivity$ActivityStoreProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }
}
