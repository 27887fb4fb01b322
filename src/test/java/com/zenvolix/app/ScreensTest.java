/*
 * Drives the app's screens under Robolectric. Each test builds activities, clicks views, feeds
 * results back through shadow activities and checks the text the user would see. waitFor polls by
 * advancing the main looper clock with short real sleeps, so work on other threads can progress.
 * findText searches a view tree for text. Tests that install packages remove them at the end,
 * because installedApkShowsInGridAndItsMenuActs expects an empty grid at its start.
 */
package com.zenvolix.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.fdemo32.R;
import com.zenvolix.app.ui.install.BoxInstallActivity;
import com.zenvolix.app.ui.main.MainActivity;
import com.zenvolix.app.ui.main.ShortcutActivity;
import com.zenvolix.app.ui.setting.PreferenceActivity;
import com.zenvolix.app.ui.tab.UserSelectActivity;
import com.zenvolix.app.ui.welcome.WelcomeActivity;
import com.zenvolix.lib.TestApks;
import com.zenvolix.lib.client.SplashActivity;
import com.zenvolix.lib.system.server.pm.FXposedManagerService;
import com.zenvolix.lib.system.server.user.FUserInfo;
import com.zenvolix.lib.system.server.user.FUserManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import unnamed.AppListAdapter;
import unnamed.MenuItemData;
import unnamed.PackageManagerService;
import unnamed.UserViewModel;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final String PKG = "com.example.boxed";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs at most 300 rounds of 20 ms looper time and 10 ms real sleep, which is 6 s of looper
     * time and at least 3 s of real time.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a condition that turns true on the
        // last round still passes, and a timeout fails as a plain assertion.
        assertTrue(done.getAsBoolean());
    }

    private static View findText(View view, String text) {
        // Matches with contains rather than equals, so a message inside longer text also matches;
        // the first match in depth-first order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Sets up the install screen with the given extras and returns the first non-empty message it
     * shows; setClass changes the passed intent in place.
     */
    private String install(Intent extras) throws Exception {
        Activity activity = Robolectric.buildActivity(BoxInstallActivity.class, extras.setClass(app, BoxInstallActivity.class)).setup().get();
        TextView message = activity.findViewById(R.id.message);
        // The message is filled in later, so the test polls for it rather than reading it right
        // after setup.
        waitFor(() -> message.getText().length() > 0);
        return message.getText().toString();
    }

    /**
     * Waits for the message to show, then to go: under Robolectric a message that comes while
     * another still shows may never show.
     */
    private static void showsThenGoes(Activity main, String message) throws InterruptedException {
        waitFor(() -> findText(main.getWindow().getDecorView(), message) != null);
        waitFor(() -> findText(main.getWindow().getDecorView(), message) == null);
    }

    private static RecyclerView grid(MainActivity main) {
        return main.findViewById(R.id.recyclerView);
    }

    @Test
    public void welcomeOpensMainGrantedOrDenied() {
        // No permission has been granted yet, so the welcome screen asks for it during setup.
        ActivityController<WelcomeActivity> denied = Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(denied.get()).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        // The request is answered here with a denial; even then the main screen opens and welcome
        // finishes.
        denied.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(MainActivity.class.getName(), shadowOf(denied.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(denied.get().isFinishing());

        // Once the application holds the permission, a new welcome screen goes to main without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeActivity granted = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(granted).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void installedApkShowsInGridAndItsMenuActs() throws Exception {
        // An intent with neither apkUri nor pkgList gives the install_empty message.
        assertEquals(app.getString(R.string.install_empty), install(new Intent()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = grid(main);
        // The grid is expected to lay out four columns.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Waits until the empty list is loaded and laid out, so the later count of 1 comes from
        // the new install.
        waitFor(() -> grid.getAdapter().getItemCount() == 0 && !grid.isLayoutRequested());
        // The user picks an APK; the install screen gets it (apkUri wins over an empty pkgList).
        main.findViewById(R.id.fab).performClick();
        // The add button opens a content picker for a result, and the next line plays the user's
        // choice.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // TestApks writes an APK for PKG into a fresh temporary folder, and its file URI is the
        // picked content.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(TestApks.simpleApp(Files.createTempDirectory("apk").toFile(), PKG))));
        ShadowActivity.IntentForResult installing = shadowOf(main).getNextStartedActivityForResult();
        String result = install(installing.intent.putStringArrayListExtra("pkgList", new ArrayList<>()));
        // The full message serves as the failure text, so a wrong result shows what the screen
        // said.
        assertTrue(result, result.contains(PKG));
        // Even a cancelled result makes the main screen reload its grid, as the following wait
        // requires.
        shadowOf(main).receiveResult(installing.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> grid.getChildCount() == 1);
        assertNotNull(findText(grid, "Boxed app"));

        // Clicking the cell rather than its icon launches the app through SplashActivity; the icon
        // opens the menu instead, as pick shows.
        grid.getChildAt(0).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Each confirmed action names the app and reports it done.
        for (int action : new int[]{R.string.force_stop, R.string.clear_data}) {
            pick(grid, action);
            MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
            // The confirm text is the action's hint formatted with the app's label.
            assertNotNull(findText(confirm.getWindow().getDecorView(), app.getString(action == R.string.force_stop ? R.string.force_stop_hint : R.string.clear_data_hint, "Boxed app")));
            DialogActionExtKt.getActionButton(confirm, WhichButton.POSITIVE).performClick();
            // action_done is formatted with the action's own title and the label, for example the
            // force_stop text and Boxed app.
            String done = app.getString(R.string.action_done, app.getString(action), "Boxed app");
            showsThenGoes(main, done);
        }

        // Export writes the data into the file the user picks.
        pick(grid, R.string.export_data);
        // Export asks for a document to create, and the result URI below points at a cache file.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        File out = new File(app.getCacheDir(), "picked.zip");
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        String exported = app.getString(R.string.action_done, app.getString(R.string.export_data), "Boxed app");
        // One poll needs both bytes in the file and the done message on screen; then the message
        // must leave.
        waitFor(() -> out.length() > 0 && findText(main.getWindow().getDecorView(), exported) != null);
        waitFor(() -> findText(main.getWindow().getDecorView(), exported) == null);
        // With no file picker on the device the export fails with open_fail.
        shadowOf(app).checkActivities(true);
        pick(grid, R.string.export_data);
        showsThenGoes(main, app.getString(R.string.open_fail));
        // Turned back off so that later steps need no handler for the activities they start.
        shadowOf(app).checkActivities(false);

        pick(grid, R.string.app_shortcut);
        // The first pinned shortcut is taken as this app's, since this test pins only one.
        ShortcutInfo shortcut = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        // Opening the shortcut's own intent checks that its pkg and userId extras lead to a
        // launch, after which the activity finishes.
        Activity opened = Robolectric.buildActivity(ShortcutActivity.class, shortcut.getIntent()).setup().get();
        waitFor(opened::isFinishing);

        // A user without the app sees an empty grid; back on user 0 the app is there.
        UserViewModel users = new ViewModelProvider(main).get(UserViewModel.class);
        FUserInfo other = new FUserInfo();
        // User 1 has nothing installed.
        other.userId = 1;
        users.userInfo.setValue(other);
        waitFor(() -> grid.getChildCount() == 0);
        users.userInfo.setValue(new FUserInfo());
        waitFor(() -> grid.getChildCount() == 1);

        pick(grid, R.string.uninstall_app);
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        // The uninstall is also confirmed with the positive button, and the empty grid shows that
        // PKG is gone for later tests.
        waitFor(() -> grid.getChildCount() == 0);
        // The snackbar queue outlives the test: its last message goes before the next test.
        showsThenGoes(main, app.getString(R.string.action_done, app.getString(R.string.uninstall_app), "Boxed app"));
    }

    /** Taps the first app's icon and, in its menu, the row titled action. */
    private static void pick(RecyclerView grid, int action) {
        // The icon, unlike the cell, opens the app's menu sheet.
        grid.getChildAt(0).findViewById(R.id.icon).performClick();
        MaterialDialog sheet = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The sheet must name the app before any row is clicked.
        assertNotNull(findText(sheet.getWindow().getDecorView(), "Boxed app"));
        // The adapter's items give each row's title id, and item i is row i.
        AppListAdapter<MenuItemData> menu = (AppListAdapter<MenuItemData>) DialogListExtKt.getListAdapter(sheet);
        for (int i = 0; i < menu.items.size(); i++) {
            if (menu.items.get(i).titleRes == action) {
                // Looper time passes first so the sheet's list has laid out its rows before
                // getChildAt is called.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
                // getChildAt(i) is row i only while the list starts at its first row, as it does
                // in a short sheet.
                DialogListExtKt.getRecyclerView(sheet).getChildAt(i).performClick();
                return;
            }
        }
        // Fails with the title id that no row had.
        throw new AssertionError("no menu row " + action);
    }

    /** Runs the main screen's options menu entry itemId. */
    private static void menu(MainActivity main, int itemId) {
        // The screen fills a new RoboMenu, the test selects the item by id, and
        // onOptionsItemSelected must report that it handled it.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertTrue(main.onOptionsItemSelected(menu.findItem(itemId)));
    }

    @Test
    public void menuOpensSettingsAndInstallsChosenDeviceApps() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new box user becomes the screen's current user, so pages opened from the menu are for
        // that user.
        FUserInfo user = FUserManagerService.get().createUser(2);
        new ViewModelProvider(main).get(UserViewModel.class).userInfo.setValue(user);

        menu(main, R.string.app_setting);
        PreferenceActivity hook = Robolectric.buildActivity(PreferenceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The settings entry opens the hook page, checked here by simple class name.
        assertEquals("HookSettingsPage", hook.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getClass().getSimpleName());
        menu(main, R.string.fake_device_setting);
        PreferenceActivity fake = Robolectric.buildActivity(PreferenceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("FakeDeviceSettingsFragment", fake.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getClass().getSimpleName());
        // The fake-device page shows the current user's name as its subtitle.
        assertEquals(user.name, fake.getSupportActionBar().getSubtitle());

        // Two apps of the device, chosen from the list, land in the current user's grid.
        String[] pkgs = {"com.example.device1", "com.example.device2"};
        for (String pkg : pkgs) {
            // Each device package points its sourceDir at a generated APK, so the box can read a
            // real file when installing it.
            PackageInfo device = new PackageInfo();
            device.packageName = pkg;
            device.applicationInfo = new ApplicationInfo();
            device.applicationInfo.packageName = pkg;
            device.applicationInfo.sourceDir = TestApks.simpleApp(Files.createTempDirectory("apk").toFile(), pkg).getPath();
            shadowOf(app.getPackageManager()).installPackage(device);
        }
        menu(main, R.string.install_app);
        MaterialDialog list = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Lets the chooser list lay out so its rows can be found.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        // Each row is clicked through the parent of the text that shows the package name.
        for (String pkg : pkgs) {
            ((View) findText(list.getWindow().getDecorView(), pkg).getParent()).performClick();
        }
        DialogActionExtKt.getActionButton(list, WhichButton.POSITIVE).performClick();
        ShadowActivity.IntentForResult installing = shadowOf(main).getNextStartedActivityForResult();
        // Each chosen package adds one install_success line, in chosen order, joined by newlines.
        assertEquals(app.getString(R.string.install_success, pkgs[0]) + "\n" + app.getString(R.string.install_success, pkgs[1]), install(installing.intent));
        // RESULT_OK makes the grid reload, and the new user had no apps, so both packages appear
        // there.
        shadowOf(main).receiveResult(installing.intent, Activity.RESULT_OK, null);
        waitFor(() -> grid(main).getChildCount() == 2);
        for (String pkg : pkgs) {
            // Removed straight through the package manager service, not through the screen.
            PackageManagerService.packageManagerService.uninstallPackage(pkg);
        }
    }

    @Test
    public void unreadableOrMissingInputsShowAMessage() throws Exception {
        // A file under a folder that does not exist, so opening it fails.
        Uri missing = Uri.fromFile(new File(app.getCacheDir(), "missing/none"));
        // An apkUri that cannot be opened gives open_fail.
        assertEquals(app.getString(R.string.open_fail), install(new Intent().putExtra("apkUri", missing)));
        // A pkgList naming a package that is not on the device gives not_install_app.
        assertEquals(app.getString(R.string.not_install_app), install(new Intent().putStringArrayListExtra("pkgList", new ArrayList<>(Arrays.asList("com.example.none")))));

        // Installs PKG so the export entry can be reached in its menu.
        install(new Intent().putExtra("apkUri", Uri.fromFile(TestApks.simpleApp(Files.createTempDirectory("apk").toFile(), PKG))));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> grid(main).getChildCount() == 1);
        pick(grid(main), R.string.export_data);
        // Choosing the missing file as the export target makes the export fail with open_fail, and
        // the main screen stays open.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(missing));
        showsThenGoes(main, app.getString(R.string.open_fail));
        assertFalse(main.isFinishing());
        PackageManagerService.packageManagerService.uninstallPackage(PKG);
    }

    @Test
    public void shortcutToMissingAppShowsLaunchFail() throws Exception {
        // A shortcut intent for a package the box does not have; only a toast reports the failure.
        Robolectric.buildActivity(ShortcutActivity.class, new Intent().putExtra("pkg", "com.example.none").putExtra("userId", 0)).setup();
        // Polls the latest toast until its text is launch_fail.
        waitFor(() -> app.getString(R.string.launch_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsPagesPersistTheirSwitches() {
        // With no extras the settings screen shows the hook page.
        PreferenceActivity hook = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) hook.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertEquals("HookSettingsPage", page.getClass().getSimpleName());
        TwoStatePreference xposed = page.findPreference("xposed_enable");
        // One click turns the switch on, and the checks below require that it started off.
        xposed.performClick();
        // A new activity reads the stored value, which shows that the click was saved and not only
        // displayed.
        PreferenceFragmentCompat again = (PreferenceFragmentCompat) Robolectric.buildActivity(PreferenceActivity.class).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(((TwoStatePreference) again.findPreference("xposed_enable")).isChecked());
        // The xposed manager service sees the switch as well, so it reads what the page wrote.
        assertTrue(FXposedManagerService.get().isXPEnable());

        // Intent_Type 1 selects the fake-device page, and userID selects whose value it edits.
        Intent fake = new Intent(app, PreferenceActivity.class).putExtra("Intent_Type", 1).putExtra("userID", 0);
        PreferenceActivity device = Robolectric.buildActivity(PreferenceActivity.class, fake).setup().get();
        assertEquals("FakeDeviceSettingsFragment", device.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getClass().getSimpleName());
        assertEquals(unnamed.UserHelper.INSTANCE.getUserName(0), device.getSupportActionBar().getSubtitle());
        // The title is the fake_device_setting text.
        assertEquals(app.getString(R.string.fake_device_setting), device.getTitle());
        // The fake-device switch is kept per user.
        ((TwoStatePreference) ((PreferenceFragmentCompat) device.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).findPreference("fake_device")).performClick();
        // fake is changed in place, so the same intent now names user 1, whose switch must still
        // be off.
        PreferenceActivity user1 = Robolectric.buildActivity(PreferenceActivity.class, fake.putExtra("userID", 1)).setup().get();
        assertFalse(((TwoStatePreference) ((PreferenceFragmentCompat) user1.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).findPreference("fake_device")).isChecked());
    }

    @Test
    public void userSelectFinishesWithTheChosenUser() {
        UserSelectActivity select = Robolectric.buildActivity(UserSelectActivity.class).setup().get();
        // The user list is the first child of the content view.
        RecyclerView list = (RecyclerView) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        // There is one row per box user.
        assertEquals(unnamed.UserHelper.INSTANCE.getUsers().size(), list.getChildCount());
        View last = list.getChildAt(list.getChildCount() - 1);
        String name = ((TextView) last.findViewById(R.id.userName)).getText().toString();
        // Clicking a row finishes the screen with that user's id under userID; the default -1
        // would mean no id was returned.
        last.performClick();
        assertTrue(select.isFinishing());
        int id = shadowOf(select).getResultIntent().getIntExtra("userID", -1);
        // The returned id must name the user whose row was clicked.
        assertEquals(unnamed.UserHelper.INSTANCE.getUserName(id), name);
    }
}
