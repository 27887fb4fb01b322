/*
 * Builds every path of the box's on-disk layout from one root, so each location is defined in one
 * method. Nothing here creates a directory; callers must make the paths they write to. Each call
 * rebuilds its File from the engine context, so the results always follow that context's files
 * dir.
 */
package unnamed;

import com.zenvolix.lib.FCore;

import java.io.File;

/**
 * Where a boxed app's files live, all under the host's files dir "box": its APK and native libs
 * under data/app/&lt;pkg&gt;, its data per user under data/user/&lt;user&gt;/&lt;pkg&gt; and
 * data/user_de/&lt;user&gt;/&lt;pkg&gt;, its external files under
 * storage/&lt;user&gt;/Android/data/&lt;pkg&gt;.
 */
public final class AppDirs {
    public static final AppDirs INSTANCE = new AppDirs();

    private AppDirs() {
    }

    /**
     * Resolved on every call, so the engine context must already be set. For example, a files dir
     * of /data/data/h/files gives /data/data/h/files/box.
     */
    public static File rootDir() {
        return new File(FCore.Companion.getContext().getFilesDir(), "box");
    }

    public static File appDir(String packageName) {
        return new File(rootDir(), "data/app/" + packageName);
    }

    public static File apkFile(String packageName) {
        return new File(appDir(packageName), "base.apk");
    }

    public static File libDir(String packageName) {
        return new File(appDir(packageName), "lib");
    }

    /**
     * For example, package p and user 10 give box/data/user/10/p; deviceDataDir gives
     * box/data/user_de/10/p for the same input.
     */
    public static File userDataDir(String packageName, int userId) {
        return new File(rootDir(), "data/user/" + userId + "/" + packageName);
    }

    public static File deviceDataDir(String packageName, int userId) {
        return new File(rootDir(), "data/user_de/" + userId + "/" + packageName);
    }

    /**
     * Returns exactly the path userDataDir builds, so the two methods always agree.
     */
    public static File getPrivateDataDir(String packageName, int userId) {
        return userDataDir(packageName, userId);
    }

    public static File getExternalDataDir(String packageName, int userId) {
        return new File(rootDir(), "storage/" + userId + "/Android/data/" + packageName);
    }
}
