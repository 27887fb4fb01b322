package com.zenvolix.app.ui.install;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelLazy;

import com.fdemo32.R;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.BaseActivity;
import unnamed.InstallEvent;
import unnamed.InstallFromPackagesAction;
import unnamed.InstallFromUriAction;
import unnamed.InstallViewModel;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Installs into the box either one APK from the "apkUri" extra or the packages listed in
 * "pkgList". When both are present, apkUri wins.
 */
public final class BoxInstallActivity extends BaseActivity {
    public static final KProperty<Object>[] properties;
    public static final BoxInstallActivity.Companion companion;
    public final Lazy viewModel;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    static {
        KProperty<Object>[] kProperties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(BoxInstallActivity.class, "binding", "getBinding()Lcom/zenvolix/databinding/ActivityInstallBinding;", 0);
        Reflection.property1(property);
        kProperties[0] = property;
        properties = kProperties;
        companion = new BoxInstallActivity.Companion(null);
    }

    /**
     * The view model is built through ViewModelLazy from this activity's own store and default factory.
     */
    public BoxInstallActivity() {
        BoxInstallActivity$ActivityFactoryProvider factoryProvider = new BoxInstallActivity$ActivityFactoryProvider(this);
        this.viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(InstallViewModel.class), new BoxInstallActivity$ActivityStoreProvider(this), factoryProvider);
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
        // packageListEmpty starts true and is cleared only for a non-null,
        // non-empty list.
        boolean packageListEmpty = true;
        setToolbarTitle(titleRes, true);
        ((InstallViewModel) this.viewModel.getValue()).events.observe(this, e -> ((TextView) findViewById(R.id.message)).setText(e.text(this)));
        // The URI is checked first, and a non-null apkUri means pkgList is never read.
        Uri apkUri = (Uri) getIntent().getParcelableExtra("apkUri");
        if (apkUri != null) {
            InstallViewModel installViewModel = (InstallViewModel) this.viewModel.getValue();
            Objects.requireNonNull(installViewModel);
            Intrinsics.checkNotNullParameter(apkUri, "uri");
            installViewModel.launch(new InstallFromUriAction(installViewModel, apkUri));
        } else {
            ArrayList<String> pkgList = getIntent().getStringArrayListExtra("pkgList");
            InstallViewModel installViewModel = (InstallViewModel) this.viewModel.getValue();
            Objects.requireNonNull(installViewModel);
            if (pkgList != null && !pkgList.isEmpty()) {
                packageListEmpty = false;
            }
            if (packageListEmpty) {
                // A null or empty pkgList posts InstallEvent.Empty instead of launching an
                // install.
                installViewModel.events.setValue(InstallEvent.Empty.INSTANCE);
            } else {
                installViewModel.launch(new InstallFromPackagesAction(installViewModel, pkgList));
            }
        }
    }
}
