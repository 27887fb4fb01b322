package com.zenvolix.app.ui.install;

import androidx.activity.ComponentActivity;

import unnamed.bi;
import unnamed.bt0;
import unnamed.ct0;
import unnamed.vr0;

/**
 * Yields this activity's default view-model factory. It is paired with ActivityStoreProvider when
 * building InstallViewModel.
 */
public final class BoxInstallActivity$ActivityFactoryProvider extends ct0 implements vr0 {
    public final ComponentActivity activity;

    @Override
    public Object s() {
        bi.b defaultViewModelProviderFactory = this.activity.j();
        bt0.d(defaultViewModelProviderFactory, "defaultViewModelProviderFactory");
        return defaultViewModelProviderFactory;
    }

    public BoxInstallActivity$ActivityFactoryProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }
}
