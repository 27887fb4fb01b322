/*
 * Hosts BoxAppFragment and starts the screens that change what the fragment shows. Three result
 * launchers are registered in onCreate: picking an APK, picking device apps and switching the user
 * all end in the install or user screen. Their results write userViewModel.userInfo, which the
 * fragment observes. Every outgoing intent carries the current user from userId(), which is 0
 * until a user is posted. Menu item ids are the string resource ids of their titles, so the same
 * constants build the menu and dispatch its clicks.
 */
package com.zenvolix.app.ui.main;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogMultiChoiceExtKt;
import com.fdemo32.R;
import com.zenvolix.app.ui.box.BoxAppFragment;
import com.zenvolix.app.ui.install.BoxInstallActivity;
import com.zenvolix.app.ui.setting.PreferenceActivity;
import com.zenvolix.app.ui.tab.UserSelectActivity;
import com.zenvolix.lib.system.server.user.FUserInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import unnamed.BaseActivity;
import unnamed.UserHelper;
import unnamed.UserViewModel;

/**
 * Main screen: the box's apps of the chosen user. Its button installs an APK the user picks, its
 * menu switches the user, installs apps of the device and opens the settings pages.
 */
public final class MainActivity extends BaseActivity {
    public static final Companion instance = new Companion();

    private UserViewModel userViewModel;
    /**
     * Used for both APK and device-app installs, so either one's return reloads the grid the same
     * way.
     */
    private ActivityResultLauncher<Intent> installLauncher;
    /**
     * GetContent with the APK MIME type, and its result goes to installApk.
     */
    private ActivityResultLauncher<String> apkLauncher;
    /**
     * Its result carries the chosen id in "userID".
     */
    private ActivityResultLauncher<Intent> userLauncher;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Scoped to this activity, so a configuration change keeps the same model and its current
        // user.
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        // Coming back from an install posts the same user again, so the grid reloads.
        installLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> userViewModel.userInfo.setValue(userViewModel.userInfo.getValue()));
        // Launchers must be registered before the activity is started, which is why all three are
        // made in onCreate rather than on click.
        apkLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), this::installApk);
        userLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A cancelled or backed-out pick has no data intent, so the user stays as it was.
            if (result.getData() != null) {
                FUserInfo userInfo = new FUserInfo();
                // Defaults to 0 if the extra is absent.
                userInfo.userId = result.getData().getIntExtra("userID", 0);
                userInfo.name = UserHelper.INSTANCE.getUserName(userInfo.userId);
                userViewModel.userInfo.setValue(userInfo);
            }
        });
        // After a recreate the fragment manager restores the fragment itself; replacing it again
        // would drop that state.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new BoxAppFragment()).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fragment's view exists from here on.
        findViewById(R.id.fab).setOnClickListener(v -> apkLauncher.launch("application/vnd.android.package-archive"));
    }

    private int userId() {
        FUserInfo userInfo = userViewModel.userInfo.getValue();
        // With no user posted yet, for example before the fragment sets one, every screen gets
        // user 0.
        return userInfo == null ? 0 : userInfo.userId;
    }

    private void installApk(Uri uri) {
        // GetContent yields null when the picker is dismissed, and then nothing is launched.
        if (uri != null) {
            installLauncher.launch(new Intent(this, BoxInstallActivity.class).putExtra("apkUri", uri).putExtra("userID", userId()));
        }
    }

    /** Lists the device's apps; the chosen ones go to the install screen in "pkgList". */
    private void pickDeviceApps() {
        PackageManager pm = getPackageManager();
        // Flags 0 asks for the plain list with no extra metadata; the dialog's indices are
        // positions in this same list.
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        List<CharSequence> labels = new ArrayList<>();
        for (ApplicationInfo info : apps) {
            labels.add(info.loadLabel(pm));
        }
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(R.string.install_app, null);
        // Material Dialogs arguments: no resource, the labels, no disabled items, nothing
        // preselected, wait for the positive button, and an empty selection not allowed, so the
        // callback only runs on Done with at least one app.
        DialogMultiChoiceExtKt.listItemsMultiChoice(dialog, null, labels, null, new int[0], true, false, (d, indices, texts) -> {
            ArrayList<String> pkgList = new ArrayList<>();
            for (int i : indices) {
                // Labels were added in the order of apps, so index i picks the same app's package
                // name.
                pkgList.add(apps.get(i).packageName);
            }
            installLauncher.launch(new Intent(this, BoxInstallActivity.class).putStringArrayListExtra("pkgList", pkgList).putExtra("userID", userId()));
            return Unit.INSTANCE;
        });
        dialog.negativeButton(R.string.cancel, null, null);
        dialog.positiveButton(R.string.done, null, null);
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reusing the string id as the item id keeps each item unique without a separate id table.
        menu.add(Menu.NONE, R.string.switch_user, Menu.NONE, R.string.switch_user);
        menu.add(Menu.NONE, R.string.install_app, Menu.NONE, R.string.install_app);
        menu.add(Menu.NONE, R.string.app_setting, Menu.NONE, R.string.app_setting);
        menu.add(Menu.NONE, R.string.fake_device_setting, Menu.NONE, R.string.fake_device_setting);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.string.switch_user) {
            // The current user goes along so the list can mark it as selected.
            userLauncher.launch(new Intent(this, UserSelectActivity.class).putExtra("userID", userId()));
        } else if (item.getItemId() == R.string.install_app) {
            pickDeviceApps();
        } else if (item.getItemId() == R.string.app_setting) {
            startActivity(new Intent(this, PreferenceActivity.class).putExtra("Intent_Type", 0));
        } else if (item.getItemId() == R.string.fake_device_setting) {
            startActivity(new Intent(this, PreferenceActivity.class).putExtra("Intent_Type", 1).putExtra("userID", userId()));
        } else {
            // Unknown items fall to the base class, which decides whether they are handled.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public static final class Companion {
    }
}
