/*
 * Exercises the package manager service end to end: APKs built by TestApks are installed per user,
 * then resolved through intents, listed and uninstalled, both directly and through the binder
 * proxy. A second PackageManagerService is built to check that installs outlive the instance that
 * made them. The user manager and the Xposed module switches are checked in the same way.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcel;

import com.zenvolix.lib.TestApks;
import com.zenvolix.lib.common.pm.InstallOption;
import com.zenvolix.lib.common.pm.InstallResult;
import com.zenvolix.lib.system.server.pm.FXposedManagerService;
import com.zenvolix.lib.system.server.pm.IFPackageManagerService;
import com.zenvolix.lib.system.server.user.FUserHandle;
import com.zenvolix.lib.system.server.user.FUserInfo;
import com.zenvolix.lib.system.server.user.FUserManagerService;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageManagerServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String PKG = "com.box.sample";

    /**
     * In the MMKV stub, stores throw IllegalStateException until initialize sets their root
     * directory, and initialize also drops cached stores.
     */
    @Before
    public void setUp() {
        // what the app's start does before any store is opened
        MMKV.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Tests that install through the shared packageManagerService depend on this step to leave
        // no package behind for later tests.
        PackageManagerService.packageManagerService.uninstallPackage(PKG);
        PackageManagerService.packageManagerService.uninstallPackage("com.box.module");
    }

    @Test
    public void installQueryRestartUninstall() throws Exception {
        PackageManagerService pms = new PackageManagerService();
        // through the binder, as a client process calls it
        IFPackageManagerService client = new IFPackageManagerService.Stub.Proxy2(pms);
        // result.msg is shown if the install fails. Main, Svc, Rcv and the PING action below are
        // what the simpleApp APK is expected to declare.
        InstallResult result = client.installPackageAsUser(TestApks.simpleApp(tmp.getRoot(), PKG).getPath(), new InstallOption(), 0);
        assertTrue(result.msg, result.success);
        assertEquals(PKG, result.packageName);
        // Installs are per user: user 0 has the package and user 1 neither has it nor resolves it.
        assertTrue(pms.isInstalled(PKG, 0));
        assertFalse(pms.isInstalled(PKG, 1));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG);
        ResolveInfo main = pms.resolveActivity(launcher, 0, null, 0);
        assertEquals(PKG + ".Main", main.activityInfo.name);
        assertEquals(AppDirs.libDir(PKG).getAbsolutePath(), main.activityInfo.applicationInfo.nativeLibraryDir);
        assertNull(pms.resolveActivity(launcher, 0, null, 1));
        assertEquals(PKG + ".Svc", pms.resolveService(new Intent().setComponent(new ComponentName(PKG, PKG + ".Svc")), 0, null, 0).serviceInfo.name);
        List<ResolveInfo> receivers = pms.queryBroadcastReceivers(new Intent(PKG + ".PING"), 0, null, 0);
        assertEquals(PKG + ".Rcv", receivers.get(0).activityInfo.name);
        assertEquals(PKG, client.getInstalledPackagesAsUser(0).get(0).packageName);
        // The package's uid must map back to the package as the first entry for user 0.
        assertEquals(PKG, pms.getPackagesForUid(pms.getPackageUid(PKG), 0)[0]);

        // A new instance must still see the install, so the installed state is kept outside the
        // instance.
        PackageManagerService restarted = new PackageManagerService();
        assertTrue(restarted.isInstalled(PKG, 0));
        assertNotNull(restarted.resolveActivity(launcher, 0, null, 0));

        // Installing the APK copy that AppDirs keeps adds user 1, even with a null option. Each
        // uninstall removes only the user it names.
        restarted.installPackageAsUser(AppDirs.apkFile(PKG).getPath(), null, 1);
        restarted.uninstallPackageAsUser(PKG, 0);
        assertFalse(restarted.isInstalled(PKG, 0));
        assertTrue(restarted.isInstalled(PKG, 1));
        // Once no user holds the package, the kept APK file is deleted and a fresh instance no
        // longer sees it.
        restarted.uninstallPackageAsUser(PKG, 1);
        assertTrue(restarted.getInstalledPackagesAsUser(1).isEmpty());
        assertFalse(AppDirs.apkFile(PKG).exists());
        assertFalse(new PackageManagerService().isInstalled(PKG, 1));
    }

    @Test
    public void applicationInfoKeepsTheDeclaredProcess() throws Exception {
        // The extra manifest text sets android:process, which must come back as processName.
        File apk = TestApks.build(tmp.getRoot(), PKG, " android:process=\"com.box.sample.main\"", "");
        PackageManagerService pms = PackageManagerService.packageManagerService;
        assertTrue(pms.installPackageAsUser(apk.getPath(), new InstallOption(), 0).success);
        assertEquals("com.box.sample.main", pms.getApplicationInfo(PKG, 0, 0).processName);
    }

    @Test
    public void textFileIsNoApk() throws Exception {
        // A text file named .apk must give a failed result with a message, not an exception.
        File text = tmp.newFile("notes.apk");
        Files.writeString(text.toPath(), "not an apk");
        InstallResult result = new PackageManagerService().installPackageAsUser(text.getPath(), new InstallOption(), 0);
        assertFalse(result.success);
        assertNotNull(result.msg);
    }

    @Test
    public void usersAreCreatedListedAndParcelled() throws Exception {
        FUserManagerService users = FUserManagerService.get();
        // User 0 is expected from the start. Creating user 3 names it "User 3", and creating it
        // again returns the same FUserInfo.
        assertNotNull(users.getUserInfo(0));
        FUserInfo created = users.createUser(3);
        assertEquals("User 3", UserHelper.INSTANCE.getUserName(3));
        assertTrue(UserHelper.INSTANCE.getUsers().contains(created));
        assertSame(created, users.createUser(3));

        // Parcel reads and writes at its current position, so it is rewound before each step.
        // FUserInfo copies are compared by toString.
        Parcel parcel = Parcel.obtain();
        users.getUserInfo(0).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        FUserInfo back = FUserInfo.CREATOR.createFromParcel(parcel);
        assertEquals(users.getUserInfo(0).toString(), back.toString());
        parcel.setDataPosition(0);
        // A bare int 5 is read as an FUserHandle, so its parcel form is that one int. Writing it
        // back and reading again must give an equal handle.
        parcel.writeInt(5);
        parcel.setDataPosition(0);
        FUserHandle handle = FUserHandle.CREATOR.createFromParcel(parcel);
        parcel.setDataPosition(0);
        handle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(handle, FUserHandle.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    @Test
    public void xposedModuleFollowsBothSwitches() throws Exception {
        String module = "com.box.module";
        File apk = TestApks.build(tmp.getRoot(), module,
                "<meta-data android:name=\"xposedmodule\" android:value=\"true\"/><meta-data android:name=\"xposeddescription\" android:value=\"hooks\"/>");
        PackageManagerService pms = PackageManagerService.packageManagerService;
        pms.installPackageAsUser(apk.getPath(), new InstallOption(), 0);
        FXposedManagerService xp = FXposedManagerService.get();
        // The module is installed for user 0, and it shows for user 2 only after both
        // setModuleEnable and setXPEnable are on. The module's switch alone is not enough.
        assertFalse(pms.isInstalled(module, 2));
        xp.setModuleEnable(module, true);
        assertFalse(pms.isInstalled(module, 2));
        xp.setXPEnable(true);
        assertTrue(pms.isInstalled(module, 2));
        assertEquals("hooks", xp.getInstalledModules().get(0).desc);
    }
}
