package com.zenvolix.app.ui.install;

import android.net.Uri;
import android.os.Bundle;

import com.fdemo32.R;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.BaseActivity;
import unnamed.InstallEvent;
import unnamed.InstallFromPackagesAction;
import unnamed.InstallFromUriAction;
import unnamed.InstallViewModel;
import unnamed.ai;
import unnamed.bt0;
import unnamed.mt0;
import unnamed.ou0;
import unnamed.st0;
import unnamed.up0;
import unnamed.xs0;

/**
 * Installs into the box either one APK from the "apkUri" extra or the packages listed in
 * "pkgList". When both are present, apkUri wins.
 */
public final class BoxInstallActivity extends BaseActivity {
    public static final ou0<Object>[] properties;
    public static final BoxInstallActivity.Companion companion;
    public final up0 viewModel;

    public static final class Companion {
        public Companion(xs0 defaultConstructorMarker) {
        }
    }

    static {
        ou0<Object>[] kProperties = new ou0[1];
        mt0 property = new mt0(BoxInstallActivity.class, "binding", "getBinding()Lcom/zenvolix/databinding/ActivityInstallBinding;", 0);
        Objects.requireNonNull(st0.a);
        kProperties[0] = property;
        properties = kProperties;
        companion = new BoxInstallActivity.Companion(null);
    }

    /**
     * The view model is built through ai from this activity's own store and default factory.
     */
    public BoxInstallActivity() {
        BoxInstallActivity$ActivityFactoryProvider factoryProvider = new BoxInstallActivity$ActivityFactoryProvider(this);
        this.viewModel = new ai<>(st0.a(InstallViewModel.class), new BoxInstallActivity$ActivityStoreProvider(this), factoryProvider);
    }

    /**
     * Back finishes the activity outright.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_install);
        Integer titleRes = R.string.install_app;
        // bl stands for "package list empty". It starts true and is cleared only for a non-null,
        // non-empty list.
        Boolean bl = true;
        setToolbarTitle(titleRes, true);
        // The URI is checked first, and a non-null apkUri means pkgList is never read.
        Uri parcelableExtra = (Uri) getIntent().getParcelableExtra("apkUri");
        if (parcelableExtra != null) {
            InstallViewModel value = (InstallViewModel) this.viewModel.getValue();
            Objects.requireNonNull(value);
            bt0.e(parcelableExtra, "uri");
            value.launch(new InstallFromUriAction(value, parcelableExtra, null));
        } else {
            ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra("pkgList");
            InstallViewModel value2 = (InstallViewModel) this.viewModel.getValue();
            Objects.requireNonNull(value2);
            if (stringArrayListExtra != null && !stringArrayListExtra.isEmpty()) {
                bl = false;
            }
            if (bl) {
                // A null or empty pkgList posts InstallEvent.Empty instead of launching an
                // install.
                value2.events.i(InstallEvent.Empty.INSTANCE);
            } else {
                value2.launch(new InstallFromPackagesAction(value2, stringArrayListExtra, null));
            }
        }
    }
}
