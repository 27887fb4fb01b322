package unnamed;

import android.os.Build;

/** The platform level checks. */
public final class Versions {
    public static boolean isAtLeastN() { return Build.VERSION.SDK_INT >= 24; }
    public static boolean isAtLeastO() { return Build.VERSION.SDK_INT >= 26; }
    public static boolean isAtLeastP() { return Build.VERSION.SDK_INT >= 28; }
    public static boolean isAtLeastQ() { return Build.VERSION.SDK_INT >= 29; }
    public static boolean isAtLeastR() { return Build.VERSION.SDK_INT >= 30; }
    public static boolean isAtLeastS() { return Build.VERSION.SDK_INT >= 31; }
    public static boolean hasSplitLibraries() { return isAtLeastO(); }
}
