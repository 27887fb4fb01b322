/*
 * Converts a stored FPackage and its per-user FPackageUserState into framework PackageInfo,
 * ApplicationInfo, ActivityInfo, ServiceInfo and ProviderInfo objects. Each converter first calls
 * isAvailable and returns null when the package state fails it. toPackageInfo is the whole-package
 * entry point: it builds one ApplicationInfo, then builds components with copyApplicationInfo
 * false and attaches that shared object to activities, receivers and services. toApplicationInfo
 * merges three sources: the host app's ApplicationInfo, the package's system-installed or archive
 * ApplicationInfo, and per-user paths from AppDirs. toApplicationInfo also overwrites
 * p.applicationInfo as a side effect.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ConfigurationInfo
import android.content.pm.FeatureInfo
import android.content.pm.InstrumentationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PackageParser
import android.content.pm.PermissionInfo
import android.content.pm.ProviderInfo
import android.content.pm.ServiceInfo
import android.os.Build

import com.zenvolix.lib.FCore
import com.zenvolix.lib.system.server.pm.FPackage
import com.zenvolix.lib.system.server.pm.FPackageUserState
import com.zenvolix.mirror.android.content.pm.PackageParserSigningDetailsContext
import com.zenvolix.mirror.android.content.pm.SigningInfoStatic

import top.niunaijun.blackreflection.BlackReflection

import java.io.File
import java.util.Arrays
import java.util.Collections

@SuppressLint("SdCardPath", "NewApi")
object PackageInfoFactory {

    /**
     * True only when moduleEnabled is set and stopped is not; for example, an enabled but stopped
     * package gives false, so every converter returns null for it.
     */
    @JvmStatic
    fun isAvailable(state: FPackageUserState): Boolean {
        return state.moduleEnabled && !state.stopped
    }

    @JvmStatic
    fun toActivityInfo(
        a: FPackage.Activity?, flags: Int,
        state: FPackageUserState, userId: Int, copyApplicationInfo: Boolean,
    ): ActivityInfo? {
        // Both values are dereferenced before the availability check, so a null activity or
        // activityInfo throws even when the state is unavailable.
        val activityInfo = a!!.activityInfo!!
        if (!isAvailable(state)) {
            return null
        }
        // Edits go to a copy, so the metaData and processName changes below do not touch the
        // ActivityInfo held by the FPackage.
        val info = ActivityInfo(activityInfo)
        info.metaData = a.metaData
        // The process name is resolved by PackageManagerService.getProcessName from the package
        // name and the declared process name.
        info.processName = PackageManagerService.getProcessName(info.packageName, info.processName)
        if (copyApplicationInfo) {
            // Each call builds a fresh ApplicationInfo, whereas toPackageInfo passes false and
            // attaches its own shared one instead.
            info.applicationInfo = toApplicationInfo(a.owner, flags, state, userId)
        }
        return info
    }

    @JvmStatic
    fun toActivityInfoWithDefaults(
        a: FPackage.Activity?, flags: Int,
        state: FPackageUserState, userId: Int, copyApplicationInfo: Boolean, activityInfoDefaults: Int,
    ): ActivityInfo? {
        // The bit can only force true, never false: defaults 0x10 with false passed gives true,
        // while defaults 0 keeps the caller's value.
        var copyApplicationInfo = copyApplicationInfo
        // bit 0x10 selects the default (true) for copyApplicationInfo
        if (activityInfoDefaults and 0x10 != 0) {
            copyApplicationInfo = true
        }
        return toActivityInfo(a, flags, state, userId, copyApplicationInfo)
    }

    /**
     * Returns null when the state is unavailable or the host lookup fails; otherwise returns a
     * copy of the package's ApplicationInfo with paths, uid and libraries rewritten.
     */
    @JvmStatic
    fun toApplicationInfo(
        p: FPackage?, flags: Int,
        state: FPackageUserState,
        userId: Int,
    ): ApplicationInfo? {
        p!!
        if (!isAvailable(state)) {
            return null
        }
        // The host's ApplicationInfo supplies the scan dirs and, on Q and later, the sourceDir
        // template; any exception here returns null before p is modified.
        val hostApplicationInfo: ApplicationInfo = try {
            val context = FCore.getContext()
            val packageName = FCore.getHostPkg()

            context.packageManager.getApplicationInfo(packageName, flags)
        } catch (e: Exception) {
            return null
        }


        // Install option flag 1 decides, together with a successful system lookup below, which
        // ApplicationInfo becomes the base.
        val hasInstalled = p.installOption!!.hasFlag(1)
        val mPackageName = p.packageName

        val packageArchiveInfoPath = p.codePath!!

        // runCatching turns any lookup failure, such as the package being absent from the device,
        // into null.
        val packageInstalledInfo =
            runCatching { FCore.getContext().packageManager.getPackageInfo(mPackageName, flags) }.getOrNull()

        // Either branch overwrites p.applicationInfo on every call; the archive branch uses !!, so
        // an archive that cannot be parsed throws.
        if (hasInstalled && packageInstalledInfo != null) {
            p.applicationInfo = packageInstalledInfo.applicationInfo
        } else {
            val packageArchiveInfo = FCore.getContext().packageManager.getPackageArchiveInfo(packageArchiveInfoPath, 0)
            p.applicationInfo = packageArchiveInfo!!.applicationInfo
        }

        val ai = ApplicationInfo(p.applicationInfo)
        // metaData is copied from the FPackage only when GET_META_DATA is requested; otherwise the
        // copy keeps whatever the base ApplicationInfo had.
        if (flags and PackageManager.GET_META_DATA != 0) {
            ai.metaData = p.metaData
        }
        ai.processName = PackageManagerService.getProcessName(mPackageName, ai.processName)

        // The uid comes from the package setting's appId field, not from the copied
        // ApplicationInfo.
        ai.uid = p.packageSetting!!.appId
        // The ABI and both scan dirs are written through the Logger.mirror setters, with the scan
        // dirs taken from the host rather than from the package.
        Logger.mirror(ai)._set_primaryCpuAbi(Build.CPU_ABI)
        Logger.mirror(ai)._set_scanPublicSourceDir(Logger.mirror(hostApplicationInfo).scanPublicSourceDir())
        Logger.mirror(ai)._set_scanSourceDir(Logger.mirror(hostApplicationInfo).scanSourceDir())
        if (Versions.isAtLeastQ()) {
            if (p.installOption!!.hasFlag(2)) {
                // point at the host's source dir, with the host package name swapped for this package
                ai.sourceDir = hostApplicationInfo.sourceDir.replace(FCore.getHostPkg(), mPackageName)
                ai.publicSourceDir = ai.sourceDir
            }
        } else {
            // Before Q, the source paths point at the stored codePath and the data dirs come from
            // AppDirs for this userId.
            ai.publicSourceDir = packageArchiveInfoPath
            ai.sourceDir = packageArchiveInfoPath
            ai.dataDir = AppDirs.userDataDir(ai.packageName, userId).absolutePath
            if (Versions.isAtLeastN()) {
                ai.deviceProtectedDataDir = AppDirs.deviceDataDir(p.packageName, userId).absolutePath
                // Each hidden field is written only when its _check_ accessor returns non-null:
                // the device-encrypted and device-protected fields get the device dir, and the
                // credential fields get dataDir.
                if (Logger.mirrorN(ai)._check_deviceEncryptedDataDir() != null) {
                    Logger.mirrorN(ai)._set_deviceEncryptedDataDir(ai.deviceProtectedDataDir)
                }
                if (Logger.mirrorN(ai)._check_credentialEncryptedDataDir() != null) {
                    Logger.mirrorN(ai)._set_credentialEncryptedDataDir(ai.dataDir)
                }
                if (Logger.mirrorN(ai)._check_deviceProtectedDataDir() != null) {
                    Logger.mirrorN(ai)._set_deviceProtectedDataDir(ai.deviceProtectedDataDir)
                }
                if (Logger.mirrorN(ai)._check_credentialProtectedDataDir() != null) {
                    Logger.mirrorN(ai)._set_credentialProtectedDataDir(ai.dataDir)
                }
            }
        }


        // Packages installed with native libs keep their existing nativeLibraryDir; all others
        // point at the AppDirs lib dir.
        if (!hasInstalled || !p.hasNativeLibs()) {
            ai.nativeLibraryDir = AppDirs.libDir(ai.packageName).absolutePath
        }


        // The split-library path never adds to this set, so sharedLibraryFiles ends up as an empty
        // array there.
        val usesLibraryFiles = HashSet<String>()
        if (Versions.hasSplitLibraries()) {
            val newNames = ArrayList<String>()
            val newPaths = ArrayList<String?>()
            if (ai.splitNames != null) {
                Collections.addAll(newNames, *ai.splitNames)
            }
            if (ai.splitSourceDirs != null) {
                Collections.addAll(newPaths, *ai.splitSourceDirs)
            }
            // The legacy HTTP jar is appended as an extra split, keeping names and paths parallel;
            // for example, splitNames ["a"] becomes ["a", "org.apache.http.legacy.boot"].
            newNames.add("org.apache.http.legacy.boot")
            newPaths.add("/system/framework/org.apache.http.legacy.jar")
            ai.splitNames = newNames.toTypedArray()
            ai.splitSourceDirs = newPaths.toTypedArray()
        } else {
            // Q and later, or the P preview
            val hardcodeLegacyUsesLibrary = Versions.isAtLeastQ() ||
                    (Versions.isAtLeastP() && Build.VERSION.PREVIEW_SDK_INT == 1)
            // At most one jar is added: the non-boot jar is preferred and the boot jar is the
            // fallback; older releases look only for the boot jar.
            if (hardcodeLegacyUsesLibrary) {
                if (File("/system/framework/org.apache.http.legacy.jar").exists()) {
                    usesLibraryFiles.add("/system/framework/org.apache.http.legacy.jar")
                } else if (File("/system/framework/org.apache.http.legacy.boot.jar").exists()) {
                    usesLibraryFiles.add("/system/framework/org.apache.http.legacy.boot.jar")
                }
            } else {
                if (File("/system/framework/org.apache.http.legacy.boot.jar").exists()) {
                    usesLibraryFiles.add("/system/framework/org.apache.http.legacy.boot.jar")
                }
            }
        }
        // Replaces any sharedLibraryFiles from the base ApplicationInfo instead of merging with
        // them.
        ai.sharedLibraryFiles = usesLibraryFiles.toTypedArray()
        return ai
    }

    /**
     * Builds a PackageInfo, filling each optional section only when its GET_* flag is set, and
     * takes signatures from the system copy when the package is installed there.
     */
    @JvmStatic
    fun toPackageInfo(
        p: FPackage, flags: Int,
        firstInstallTime: Long, lastUpdateTime: Long,
        state: FPackageUserState, userId: Int,
    ): PackageInfo? {
        // Timing starts before the availability check; the total is logged below if it exceeds
        // three seconds.
        val now = System.currentTimeMillis()
        if (!isAvailable(state)) {
            return null
        }
        val pi = PackageInfo()
        pi.packageName = p.packageName
        pi.versionCode = p.versionCode
        pi.versionName = p.versionName
        pi.sharedUserId = p.sharedUserId
        pi.sharedUserLabel = p.sharedUserLabel
        // This may be null if the host lookup failed, and that null is then shared into the
        // components below.
        pi.applicationInfo = toApplicationInfo(p, flags, state, userId)
        pi.firstInstallTime = firstInstallTime
        pi.lastUpdateTime = lastUpdateTime
        if (flags and PackageManager.GET_GIDS != 0) {
            // GET_GIDS always yields an empty array and never real group ids.
            pi.gids = IntArray(0)
        }
        if (flags and PackageManager.GET_CONFIGURATIONS != 0) {
            // Lists are copied into exactly sized arrays; an empty or null list leaves the field
            // unset.
            val N = if (p.configPreferences != null) p.configPreferences!!.size else 0
            if (N > 0) {
                pi.configPreferences = arrayOfNulls<ConfigurationInfo>(N)
                p.configPreferences!!.toArray(pi.configPreferences)
            }
            val featureCount = if (p.reqFeatures != null) p.reqFeatures!!.size else 0
            if (featureCount > 0) {
                pi.reqFeatures = arrayOfNulls<FeatureInfo>(featureCount)
                p.reqFeatures!!.toArray(pi.reqFeatures)
            }
        }
        if (flags and PackageManager.GET_ACTIVITIES != 0) {
            pi.activities = null
            var size = p.activities.size
            if (size > 0) {
                val res = arrayOfNulls<ActivityInfo>(size)
                var num = 0
                if (size > 0) {
                    var i = 0
                    do {
                        // Components are built without their own ApplicationInfo and then all
                        // point at the single pi.applicationInfo object.
                        val a = toActivityInfo(p.activities[i++], flags, state, userId, false)
                        if (a != null) {
                            a.applicationInfo = pi.applicationInfo
                        }
                        res[num++] = a
                    } while (i < size)
                }
                pi.activities = if (num == 0) null else if (size != num) Arrays.copyOf(
                    res,
                    num
                ) else res
            }
        }
        if (flags and PackageManager.GET_RECEIVERS != 0) {
            pi.receivers = null
            var size = p.receivers.size
            if (size > 0) {
                val res = arrayOfNulls<ActivityInfo>(size)
                var num = 0
                if (size > 0) {
                    var i = 0
                    do {
                        // Receivers are converted as ActivityInfo through the same path as
                        // activities.
                        val a = toActivityInfo(p.receivers[i++], flags, state, userId, false)
                        if (a != null) {
                            a.applicationInfo = pi.applicationInfo
                        }
                        res[num++] = a
                    } while (i < size)
                }
                pi.receivers = if (num == 0) null else if (size != num) Arrays.copyOf(
                    res,
                    num
                ) else res
            }
        }
        if (flags and PackageManager.GET_SERVICES != 0) {
            pi.services = null
            var size = p.services.size
            if (size > 0) {
                val res = arrayOfNulls<ServiceInfo>(size)
                var num = 0
                if (size > 0) {
                    var i = 0
                    do {
                        // Services follow the same pattern, through toServiceInfo.
                        val a = toServiceInfo(p.services[i++], flags, state, userId, false)
                        if (a != null) {
                            a.applicationInfo = pi.applicationInfo
                        }
                        res[num++] = a
                    } while (i < size)
                }
                pi.services = if (num == 0) null else if (size != num) Arrays.copyOf(
                    res,
                    num
                ) else res
            }
        }
        if (flags and PackageManager.GET_PROVIDERS != 0) {
            pi.providers = null
            var size = p.providers.size
            if (size > 0) {
                val res = arrayOfNulls<ProviderInfo>(size)
                var num = 0
                if (size > 0) {
                    var i = 0
                    do {
                        // Null results are skipped and the array is trimmed: for example, three
                        // providers with one lacking an authority give num 2 and a two-element
                        // copy, and none valid gives null. Providers never get pi.applicationInfo
                        // attached here.
                        val o = toProviderInfo(p.providers[i++], flags, state, userId, false)
                        if (o != null) {
                            res[num++] = o
                        }
                    } while (i < size)
                }
                pi.providers = if (num != 0) if (size != num) Arrays.copyOf(
                    res,
                    num
                ) else res else null
            }
        }
        if (flags and PackageManager.GET_INSTRUMENTATION != 0) {
            pi.instrumentation = null
            val N = p.instrumentations.size
            if (N > 0) {
                pi.instrumentation = arrayOfNulls<InstrumentationInfo>(N)
                var i = 0
                do {
                    val c = p.instrumentations[i]
                    // Without GET_META_DATA the stored InstrumentationInfo object itself is placed
                    // in the array; with it, a copy carrying metaData is placed. Null entries stay
                    // null.
                    pi.instrumentation!![i] = if (c == null) null else if (flags and PackageManager.GET_META_DATA == 0) c.instrumentationInfo else InstrumentationInfo(
                        c.instrumentationInfo
                    ).also {
                        it.metaData = c.metaData
                    }
                } while (++i < N)
            }
        }
        if (flags and PackageManager.GET_PERMISSIONS != 0) {
            pi.permissions = null
            val N = p.permissions.size
            if (N > 0) {
                pi.permissions = arrayOfNulls<PermissionInfo>(N)
                var i = 0
                do {
                    val permission = p.permissions[i]
                    // Permissions use the same rule as instrumentation; permissionInfo must be
                    // non-null only on the metadata path.
                    pi.permissions!![i] = if (permission == null) null else if (flags and PackageManager.GET_META_DATA == 0) permission.permissionInfo else PermissionInfo(
                        permission.permissionInfo!!
                    ).also {
                        it.metaData = permission.metaData
                    }
                } while (++i < N)
            }
            pi.requestedPermissions = null
            val size = p.requestedPermissions.size
            if (size > 0) {
                pi.requestedPermissions = arrayOfNulls<String>(size)
                // Only the permission names are copied; requestedPermissionsFlags is allocated at
                // the same size but left all zeros.
                pi.requestedPermissionsFlags = IntArray(size)
                var i = 0
                do {
                    val perm = p.requestedPermissions[i]
                    pi.requestedPermissions!![i] = perm
                } while (++i < size)
            }
        }
        // One system lookup serves both signature branches; only NameNotFoundException is caught,
        // so other failures propagate.
        val packageInstalledInfo = try {
            FCore.getContext().packageManager.getPackageInfo(p.packageName!!, flags)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        if (flags and PackageManager.GET_SIGNATURES != 0) {
            if (packageInstalledInfo == null) {
                // Falls back to the signatures stored on the FPackage when the package is not
                // installed on the device.
                pi.signatures = p.signatures
            } else {
                pi.signatures = packageInstalledInfo.signatures
            }
        }
        if (Versions.isAtLeastP() && flags and PackageManager.GET_SIGNING_CERTIFICATES != 0) {
            if (packageInstalledInfo == null) {
                val signingDetails = PackageParser.SigningDetails(PackageParser.SigningDetails.UNKNOWN)
                // SigningInfo is built through reflection from a copy of UNKNOWN that takes the
                // stored signingDetails signatures.
                val signingDetailsContext = BlackReflection.create(
                    PackageParserSigningDetailsContext::class.java, signingDetails, false
                )
                // Requires p.signingDetails to be non-null; its signatures replace those in the
                // UNKNOWN copy before SigningInfo is built.
                signingDetailsContext._set_signatures(p.signingDetails!!.signatures)
                val mirror = BlackReflection.create(SigningInfoStatic::class.java, null, false)
                pi.signingInfo = mirror._new(signingDetails)
            } else {
                pi.signingInfo = packageInstalledInfo.signingInfo
            }
        }
        val elapsed = System.currentTimeMillis() - now
        // Only slow calls are logged, under the tag "PackageManagerCompat", with the elapsed
        // milliseconds.
        if (elapsed > 3000L) {
            Logger.log(
                "PackageManagerCompat",
                "generatePackageInfo: ${elapsed}ms"
            )
        }
        return pi
    }

    /**
     * Returns null for an unavailable state or a provider without an authority, which
     * toPackageInfo then drops from its array.
     */
    @JvmStatic
    fun toProviderInfo(
        p: FPackage.Provider?, flags: Int,
        state: FPackageUserState, userId: Int, copyApplicationInfo: Boolean,
    ): ProviderInfo? {
        val providerInfo = p!!.providerInfo!!
        if (!isAvailable(state)) {
            return null
        }
        val pi = ProviderInfo(providerInfo)
        if (pi.authority == null) return null
        pi.metaData = p.metaData
        pi.processName = PackageManagerService.getProcessName(pi.packageName, pi.processName)



        // Patterns are kept only when GET_URI_PERMISSION_PATTERNS is requested; otherwise the
        // copy's field is cleared.
        if (flags and PackageManager.GET_URI_PERMISSION_PATTERNS == 0) {
            pi.uriPermissionPatterns = null
        }
        if (copyApplicationInfo) {
            pi.applicationInfo = toApplicationInfo(p.owner, flags, state, userId)
        }
        return pi
    }

    /**
     * Mirrors toActivityInfo for services: it throws on a null service or serviceInfo, returns
     * null when unavailable, and attaches its own ApplicationInfo only on request.
     */
    @JvmStatic
    fun toServiceInfo(
        p: FPackage.Service?, flags: Int,
        state: FPackageUserState, userId: Int, copyApplicationInfo: Boolean,
    ): ServiceInfo? {
        val serviceInfo = p!!.serviceInfo!!
        if (!isAvailable(state)) {
            return null
        }
        val ss = ServiceInfo(serviceInfo)
        ss.metaData = p.metaData
        ss.processName = PackageManagerService.getProcessName(ss.packageName, ss.processName)
        if (copyApplicationInfo) {
            ss.applicationInfo = toApplicationInfo(p.owner, flags, state, userId)
        }
        return ss
    }
}
