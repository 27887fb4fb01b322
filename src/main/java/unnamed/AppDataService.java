package unnamed;

import android.os.Parcel;
import android.os.Trace;

import com.fdemo32.R;
import com.zenvolix.lib.FCore;
import com.zenvolix.lib.common.FMessageResult;
import com.zenvolix.lib.system.server.IFDataManagerService;
import com.zenvolix.lib.system.server.accounts.FAccount;
import com.zenvolix.lib.system.server.data.FAppData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kotlin.io.ByteStreamsKt;

/**
 * Binder-side service that packs an app's data for one user id into a zip archive and restores it
 * from one. INSTANCE is the shared object; NONE is always null.
 */
public final class AppDataService extends IFDataManagerService.Stub{
    public static final AppDataService NONE = null;
    public static final AppDataService INSTANCE = new AppDataService();

    /**
     * Export order: check that the package is installed, reset the staging directory, clear user
     * data, marshal the account list into app.data, then zip app.data with the private and
     * external data directories. The staging directory is deleted in the finally block, including
     * on the early not-installed return.
     */
    @Override
    public FMessageResult exportAppData(int userId, String packageName, String outFile) {
        File outDir, config;
        Parcel p;
        // The staging directory is named "<userId>-<packageName>" under the cache dir. For example,
        // user 0 and "com.example" give "0-com.example". Deleting it first keeps files from an
        // earlier run out of the archive.
        outDir = new File(FCore.Companion.getContext().getCacheDir(), userId + "-" + packageName);
        // importAppData looks for a zip entry named exactly "app.data", so this file name must
        // stay in step with that lookup.
        config = new File(outDir, "app.data");
        p = Parcel.obtain();
        try {
            Logger.info("FDataManagerService", "exportAppData userId: " + userId + ", packageName: " + packageName);
            /* Ensure that the app has been installed before proceeding */
            if (!PackageManagerService.packageManagerService.isInstalled(packageName, userId))
                return FMessageResult.buildError(FCore.Companion.getContext().getString(R.string.not_install_app));

            /* Clean up existing output directory if it exists */
            if (outDir.exists())
                FileUtils.deleteDir(outDir);

            /* Create necessary directories for output */
            FileUtils.mkdirs(outDir);

            /* Clear user data and prepare for exporting */
            AccountCleaner.INSTANCE.clearUserData(packageName, userId);

            /*  Prepare the list of items to compress for export */
            ArrayList<ArchiveItem> archiveItems = new ArrayList<>();

            List<FAccount> accounts = AccountManager.INSTANCE.getAccounts(userId, packageName);

            FAppData appData = new FAppData(0, packageName, accounts, 1);
            Logger.info("FDataManagerService", "appData " + appData);
            /* Write application data to parcel and save to file */
            appData.writeToParcel(p, 0);
            // These bytes are raw Parcel data. They can only be read back through
            // Parcel.unmarshall and the FAppData(Parcel) constructor, as importAppData does.
            p.setDataPosition(0);
            try (FileOutputStream outputStream = new FileOutputStream(config)) {
                outputStream.write(p.marshall());
            }

            /* Add saved application data file to archive list */
            archiveItems.add(new ArchiveItem(config.getAbsolutePath()));

            AppDirs appDirs = AppDirs.INSTANCE;
            /* Add private data directory to the archive list */
            File privateDataDir = appDirs.getPrivateDataDir(packageName, userId);
            // The "private" and "external" labels must match the "private/" and "external/"
            // prefixes that importAppData validates and extracts.
            archiveItems.add(new ArchiveItem(privateDataDir.getAbsolutePath(), "private"));

            /* Add external data directory to the archive list */
            File externalDataDir = appDirs.getExternalDataDir(packageName, userId);
            archiveItems.add(new ArchiveItem(externalDataDir.getAbsolutePath(), "external"));

            /* Compress all files into a single archive */
            boolean compressionResult = ArchiveUtils.compress(archiveItems, outFile);

            // The boolean from compress decides the outcome. The compress_error text is attached
            // either way and only applies when the flag is false.
            return new FMessageResult(compressionResult, FCore.Companion.getContext().getString(R.string.compress_error));
        } catch (Throwable e) {
            /* Log any errors during the export process */
            e.printStackTrace();
            Logger.error("FDataManagerService", "exportAppData", e);
            // Any failure, IO or otherwise, maps to export_data_error. The finally block still
            // recycles the parcel and removes the staging directory.
            return FMessageResult.buildError(FCore.Companion.getContext().getString(R.string.export_data_error));
        } finally {
            /* Clean up resources and temporary files */
            p.recycle();
            // This runs on every exit path, so the staging directory never outlives the call.
            FileUtils.deleteDir(outDir);

        }
    }

    /**
     * Import order: read app.data to learn the package, require it installed, and reject paths
     * that escape the target directories. All of this happens before clearUserData or any copying,
     * so a rejected archive leaves existing data untouched. The method then backs up, extracts,
     * restores the backups on failure, and finally re-adds the archived accounts.
     */
    @Override
    public FMessageResult importAppData(int userId, String inFile) {
        ZipFile zip = null;
        try {
            byte[] parcelBytes;
            Parcel p;
            FAppData appData;

            Logger.info("FDataManagerService", "importAppData userId: " + userId + ", file: " + inFile);
            /* Open the ZIP file for reading the application data */
            zip = new ZipFile(inFile);
            // getEntry returns null when app.data is absent. getInputStream then throws, and the
            // outer catch turns that into parse_data_error.
            ZipEntry configEntry = zip.getEntry("app.data");
            /* Extract the configuration file from the ZIP archive */
            try (InputStream inputStream = zip.getInputStream(configEntry)) {
                parcelBytes = ByteStreamsKt.readBytes(inputStream);
            }

            p = Parcel.obtain();
            p.unmarshall(parcelBytes, 0, parcelBytes.length);
            // The position is reset so the FAppData constructor reads from the first byte.
            p.setDataPosition(0);
            /* Read the application data from the configuration file */
            try {
                appData = new FAppData(p);
            } finally {
                // Recycling in finally returns the parcel to the pool even when the constructor
                // throws on malformed data.
                p.recycle();
            }
            Logger.info("FDataManagerService", "appData " + appData);
            String packageName = appData.packageName;

            /* Verify if the application is installed */
            if (!PackageManagerService.packageManagerService.isInstalled(packageName, userId))
                return FMessageResult.buildError(FCore.Companion.getContext().getString(R.string.not_install_app));

            AppDirs appDirs = AppDirs.INSTANCE;

            /* Retrieve directories for private and external data */
            File privateDataDir = appDirs.getPrivateDataDir(packageName, userId);
            File externalDataDir = appDirs.getExternalDataDir(packageName, userId);

            /* Every archived entry must resolve inside its target directory */
            if (!entriesStayInside(zip, "private/", privateDataDir)
                    || !entriesStayInside(zip, "external/", externalDataDir))
                return FMessageResult.buildError(FCore.Companion.getContext().getString(R.string.parse_data_error));

            /* Create a list of items to decompress from the archive */
            ArrayList<ArchiveItem> archiveItems = new ArrayList<>();
            /* Add private data and external data to the list of items */

            archiveItems.add(new ArchiveItem("private/", privateDataDir.getAbsolutePath()));
            // The target paths here are the same ones entriesStayInside just checked for these
            // prefixes.
            archiveItems.add(new ArchiveItem("external/", externalDataDir.getAbsolutePath()));

            /* Clear existing user data before importing new data */
            AccountCleaner.INSTANCE.clearUserData(packageName, userId);

            /* Prepare for backup of existing data */
            File privateDataBakDir = new File(appDirs.getPrivateDataDir(packageName, userId) + "_bak");
            // Backup paths are the data directory path with "_bak" appended, e.g. ".../dir"
            // becomes ".../dir_bak".
            File externalDataBakDir = new File(appDirs.getExternalDataDir(packageName, userId) + "_bak");

            /* Backup existing private and external directories */
            FileUtils.copyRecursiveWithEvents(privateDataDir, privateDataBakDir);
            // Backups are taken after clearUserData, so they capture the state left by that call,
            // not the state before it.
            FileUtils.copyRecursiveWithEvents(externalDataDir, externalDataBakDir);

            /* Decompress the archive and verify success */
            boolean decompressionResult = ArchiveUtils.decompress(archiveItems, inFile);
            if (!decompressionResult) {
                /* Restore directories if decompression fails */
                FileUtils.copyRecursiveWithEvents(privateDataBakDir, privateDataDir);
                FileUtils.copyRecursiveWithEvents(externalDataBakDir, externalDataDir);
                return FMessageResult.buildError(FCore.Companion.getContext().getString(R.string.decompression_error));
            }

            /* Clean up backup directories after successful decompression */
            FileUtils.trimDeepRecursiveFile(privateDataBakDir);
            // Backups are removed only once decompression has succeeded.
            FileUtils.trimDeepRecursiveFile(externalDataBakDir);

            // Accounts from the archive are added only after the files are in place. Every earlier
            // failure returns without adding them.
            AccountManager.INSTANCE.addAccounts(userId, appData.accounts);

            /* End the current trace section */
            Trace.endSection();

            /* Log the result of the decompression */
            Logger.info("FDataManagerService", "decompression " + decompressionResult);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error("FDataManagerService", "importAppData", e);
            // A missing entry, an unreadable parcel or an IO error all end here as
            // parse_data_error.
            return FMessageResult.buildError(FCore.Companion.getContext().getString(R.string.parse_data_error));
        } finally {
            /* Close the archive on every exit path */
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
        return FMessageResult.buildSuccess();
    }

    /**
     * Returns false if any entry under prefix resolves outside baseDir. Entries without the prefix
     * are ignored. Canonical paths resolve "..", so "private/../x" lands beside baseDir and is
     * rejected. The bare "private/" maps to baseDir itself and passes.
     */
    private static boolean entriesStayInside(ZipFile zip, String prefix, File baseDir) throws IOException {
        String base = baseDir.getCanonicalPath();
        Enumeration<? extends ZipEntry> entries = zip.entries();
        while (entries.hasMoreElements()) {
            String name = entries.nextElement().getName();
            if (!name.startsWith(prefix))
                continue;
            String target = new File(baseDir, name.substring(prefix.length())).getCanonicalPath();
            // The appended separator stops a sibling such as "/d/app2" from passing as inside
            // "/d/app".
            if (!target.equals(base) && !target.startsWith(base + File.separator))
                return false;
        }
        return true;
    }
}
