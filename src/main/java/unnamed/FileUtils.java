package unnamed;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.io.OnErrorAction;

/**
 * File tree helpers over kotlin.io.
 */
public final class FileUtils {

    /**
     * Deletes file, or a directory with everything in it. A missing file counts as deleted.
     */
    public static boolean deleteDir(File file) {
        return FilesKt.deleteRecursively(file);
    }

    /**
     * Creates the directory and its parents; true when it exists afterwards.
     */
    public static boolean mkdirs(File dir) {
        return dir.mkdirs() || dir.isDirectory();
    }

    /**
     * Makes dst an exact copy of src: dst is deleted first, so files that only dst had are gone.
     * A missing src leaves dst missing too. Returns false when a file could not be copied.
     */
    public static boolean copyRecursiveWithEvents(File src, File dst) {
        deleteDir(dst);
        if (!src.exists())
            return true;
        return FilesKt.copyRecursively(src, dst, true, (file, e) -> {
            e.printStackTrace();
            return OnErrorAction.TERMINATE;
        });
    }

    /**
     * Removes a file tree that is no longer needed, such as a backup copy.
     */
    public static boolean trimDeepRecursiveFile(File file) {
        return deleteDir(file);
    }
}
