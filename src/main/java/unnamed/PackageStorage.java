/*
 * Holds the single MMKV instance, opened with its id on first use, from which package settings are
 * read and removed.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

/**
 * The store FPackageSettings are saved in, one entry per package under "_f_package_" + name.
 */
public final class PackageStorage {
    public static final MMKV store = MMKV.mmkvWithID("f_package");

    private PackageStorage() {
    }
}
