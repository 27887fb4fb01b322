package unnamed;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

/**
 * Package queries about the box for the client side, answered by the box's package manager.
 */
public final class PackageHelper {
    public static final PackageHelper INSTANCE = new PackageHelper();

    private PackageHelper() {
    }

    public PackageInfo getPackageInfo(String packageName, int flags, int userId) {
        return PackageManagerService.packageManagerService.getPackageInfo(packageName, flags, userId);
    }

    public ResolveInfo resolveActivity(Intent intent, int flags, String resolvedType, int userId) {
        return PackageManagerService.packageManagerService.resolveActivity(intent, flags, resolvedType, userId);
    }
}
