package com.zenvolix.app.ui.install;

import androidx.activity.ComponentActivity;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.ViewModelStore;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Yields this activity's own view-model store, so InstallViewModel is scoped to this activity
 * alone.
 */
public final class BoxInstallActivity$ActivityStoreProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;

    @Override
    public Object invoke() {
        ViewModelStore viewModelStore = this.activity.getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
        return viewModelStore;
    }

    public BoxInstallActivity$ActivityStoreProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }
}
