/*
 * Checks that AppDataService can export a boxed app's data to a zip and import it again, under
 * Robolectric. setUp builds an APK with no components, installs it for user 0 and resolves its
 * private and external data folders. tearDown uninstalls it, so each test starts from a fresh
 * install. An archive holds app.data, a parceled FAppData, plus entries whose names start with
 * private/ or external/ and map to those two folders. Failure tests check that the FMessageResult
 * reports no success and carries the expected string resource.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.Context;
import android.os.Parcel;

import com.fdemo32.R;
import com.zenvolix.lib.TestApks;
import com.zenvolix.lib.common.FMessageResult;
import com.zenvolix.lib.common.pm.InstallOption;
import com.zenvolix.lib.system.server.accounts.FAccount;
import com.zenvolix.lib.system.server.data.FAppData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import kotlin.io.FilesKt;

@RunWith(RobolectricTestRunner.class)
public class AppDataServiceTest {
    private static final String PKG = "com.example.boxed";
    private Context context;
    /**
     * Both folders belong to user 0. Tests write files into them directly and read them back after
     * an import.
     */
    private File priv, ext;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        File apk = TestApks.build(context.getCacheDir(), PKG, "");
        // If the install fails, setUp throws and every test in the class stops before running.
        assertTrue(PackageManagerService.packageManagerService.installPackageAsUser(apk.getPath(), new InstallOption(), 0).success);
        priv = AppDirs.getPrivateDataDir(PKG, 0);
        ext = AppDirs.getExternalDataDir(PKG, 0);
    }

    @After
    public void tearDown() {
        PackageManagerService.packageManagerService.uninstallPackage(PKG);
    }

    /**
     * Creates any missing parent folders and replaces an existing file's text.
     */
    private static void write(File f, String text) {
        f.getParentFile().mkdirs();
        FilesKt.writeText(f, text, StandardCharsets.UTF_8);
    }

    private static String read(File f) {
        return FilesKt.readText(f, StandardCharsets.UTF_8);
    }

    /** Writes a zip with an app.data for pkg and accounts, then the name/text pairs given. */
    private File zip(String pkg, List<FAccount> accounts, String... entries) throws Exception {
        File out = new File(context.getCacheDir(), "in.zip");
        Parcel p = Parcel.obtain();
        new FAppData(0, pkg, accounts, 1).writeToParcel(p, 0);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
            zip.putNextEntry(new ZipEntry("app.data"));
            zip.write(p.marshall());
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                if (entries[i + 1] != null) zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        // The marshalled bytes are already in the zip, so the parcel can be recycled.
        p.recycle();
        return out;
    }

    /**
     * The expected message is resolved from the app's resources, so a change to the string's
     * wording does not break these checks.
     */
    private void assertError(int message, FMessageResult result) {
        assertFalse(result.success);
        assertEquals(context.getString(message), result.message);
    }

    @Test
    public void exportedFilesComeBackAfterImport() throws Exception {
        AppDataService service = AppDataService.INSTANCE;
        write(new File(priv, "shared_prefs/a.xml"), "v1");
        write(new File(ext, "files/b.txt"), "e1");
        File out = new File(context.getCacheDir(), "out.zip");

        // The private and external files come back under the prefixes private/ and external/,
        // alongside app.data.
        assertTrue(service.exportAppData(0, PKG, out.getPath()).success);
        try (ZipFile zip = new ZipFile(out)) {
            assertTrue(zip.getEntry("app.data") != null);
            assertTrue(zip.getEntry("private/shared_prefs/a.xml") != null);
            assertTrue(zip.getEntry("external/files/b.txt") != null);
        }
        // The private file is changed and the external folder deleted, so the later reads prove
        // the import restored both from the archive.
        write(new File(priv, "shared_prefs/a.xml"), "v2");
        FileUtils.deleteDir(ext);

        assertTrue(service.importAppData(0, out.getPath()).success);
        assertEquals("v1", read(new File(priv, "shared_prefs/a.xml")));
        assertEquals("e1", read(new File(ext, "files/b.txt")));
        // A folder named after the private data folder with _bak appended must not remain once the
        // import has succeeded.
        assertFalse(new File(priv.getPath() + "_bak").exists());
        // the archive is closed once imported
        assertFalse(openFiles().contains(out.getCanonicalPath()));
    }

    /** The files this process holds open. */
    private static List<String> openFiles() throws Exception {
        // Lists the targets of the symlinks in /proc/self/fd, which only works on Linux. A
        // descriptor can close between listing and reading, and that IOException is skipped.
        List<String> open = new ArrayList<>();
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    open.add(Files.readSymbolicLink(fd).toString());
                } catch (IOException closedMeanwhile) {
                }
            }
        }
        return open;
    }

    @Test
    public void importAddsTheArchivedAccounts() throws Exception {
        Account account = new Account("me", "com.example.account");
        // The FAccount is built by parceling PKG and then the Account, and reading the parcel back
        // through CREATOR. This order must match what CREATOR reads.
        Parcel p = Parcel.obtain();
        p.writeString(PKG);
        p.writeParcelable(account, 0);
        // Moves the read position back to the start; without this, CREATOR would read from the end
        // of the written data.
        p.setDataPosition(0);
        File in = zip(PKG, Collections.singletonList(FAccount.CREATOR.createFromParcel(p)), "private/f", "x");
        p.recycle();

        assertTrue(AppDataService.INSTANCE.importAppData(0, in.getPath()).success);
        // After the import, user 0's accounts for PKG begin with the archived account.
        assertEquals(account, AccountManager.INSTANCE.getAccounts(0, PKG).get(0).account);
    }

    @Test
    public void packageNotInstalledForTheUser() throws Exception {
        File out = new File(context.getCacheDir(), "none.zip");
        // The package is installed only for user 0, so an export for user 1 fails and writes no
        // file.
        assertError(R.string.not_install_app, AppDataService.INSTANCE.exportAppData(1, PKG, out.getPath()));
        assertFalse(out.exists());
        // The archive names a package that is not installed, so the import fails with the same
        // message.
        assertError(R.string.not_install_app, AppDataService.INSTANCE.importAppData(0, zip("com.example.other", null).getPath()));
    }

    @Test
    public void brokenArchiveGivesParseError() throws Exception {
        File notZip = new File(context.getCacheDir(), "broken.zip");
        write(notZip, "not a zip");
        assertError(R.string.parse_data_error, AppDataService.INSTANCE.importAppData(0, notZip.getPath()));

        File noAppData = new File(context.getCacheDir(), "empty.zip");
        // This is a valid zip with no entries, so it lacks app.data.
        new ZipOutputStream(new FileOutputStream(noAppData)).close();
        assertError(R.string.parse_data_error, AppDataService.INSTANCE.importAppData(0, noAppData.getPath()));
    }

    @Test
    public void escapingEntryIsRefusedBeforeAnythingIsTouched() throws Exception {
        write(new File(priv, "f"), "old");
        // The second entry climbs two levels above the external folder.
        File in = zip(PKG, null, "private/f", "new", "external/../../evil", "bad");

        assertError(R.string.parse_data_error, AppDataService.INSTANCE.importAppData(0, in.getPath()));
        assertEquals("old", read(new File(priv, "f")));
        // Nothing is written two levels above the external folder, where the escaping entry would
        // land. The private file still reads old, so the whole import was refused before
        // extraction began.
        assertFalse(new File(ext.getParentFile().getParentFile(), "evil").exists());
    }

    @Test
    public void failedDecompressionRestoresTheBackup() throws Exception {
        write(new File(priv, "f"), "old");
        write(new File(priv, "x/keep"), "k");
        // "private/x" as a file cannot replace the directory x, after f was already overwritten.
        File in = zip(PKG, null, "private/f", "new", "private/x", "file");

        // Extraction fails partway, and both the file already overwritten and the untouched folder
        // come back from the backup.
        assertError(R.string.decompression_error, AppDataService.INSTANCE.importAppData(0, in.getPath()));
        assertEquals("old", read(new File(priv, "f")));
        assertEquals("k", read(new File(priv, "x/keep")));
    }
}
