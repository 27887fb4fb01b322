/*
 * Each check compares the running SDK level with a named release, and hasSplitLibraries is true
 * exactly when the level is O or newer.
 */
package unnamed;

import android.os.Build;

/** The platform level checks. */
public final class Versions {
    /**
     * SDK_INT is fixed for the life of the process, so each check gives the same answer on every
     * call.
     */
    public static boolean isAtLeastN() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N; }
    public static boolean isAtLeastO() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O; }
    public static boolean isAtLeastP() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P; }
    public static boolean isAtLeastQ() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q; }
    public static boolean isAtLeastR() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R; }
    public static boolean isAtLeastS() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S; }
    public static boolean hasSplitLibraries() { return isAtLeastO(); }
}
