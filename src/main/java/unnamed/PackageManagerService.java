/*
 * Keeps the box's installed packages in a name-sorted map, which is loaded from the key-value
 * store when the singleton is built and saved back one package at a time on each change. Install
 * parses an APK and copies it into the package's app dir. A package new to the box gets the next
 * free appId, the installing user gets a state, and the host's proxy receiver is registered again
 * with every declared receiver action. The query methods copy the map under its lock and turn the
 * stored FPackage components into framework info objects through PackageInfoFactory, passing the
 * caller's user state. Uninstall works per user; when the last user state goes, the package, its
 * files and its stored entry go with it.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageParser;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Parcel;
import android.os.UserHandle;

import androidx.core.content.ContextCompat;

import com.zenvolix.lib.FCore;
import com.zenvolix.lib.client.proxy.ProxyBroadcastReceiver;
import com.zenvolix.lib.common.pm.InstallOption;
import com.zenvolix.lib.common.pm.InstallResult;
import com.zenvolix.lib.common.pm.InstalledPackage;
import com.zenvolix.lib.system.server.pm.FPackage;
import com.zenvolix.lib.system.server.pm.FPackageSettings;
import com.zenvolix.lib.system.server.pm.FPackageUserState;
import com.zenvolix.lib.system.server.pm.IFPackageManagerService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The box's package manager. A package's FPackageSettings hold its parsed FPackage, its uid (its
 * appId) and one FPackageUserState per user it is installed for; moduleEnabled there is the
 * per-user switch PackageInfoFactory.isAvailable reads, so it is set for every user the package is
 * installed for.
 */
public class PackageManagerService extends IFPackageManagerService.Stub {
    /**
     * Built when the class loads, so the constructor's read of PackageStorage runs once per
     * process, on first use of the class.
     */
    public static final PackageManagerService packageManagerService = new PackageManagerService();

    private static final String TAG = "PackageManagerService";
    private static final String KEY_PREFIX = "_f_package_";
    /**
     * The lowest appId nextUid hands out. With no packages the first install gets 10000, and each
     * later new package gets one more than the highest appId stored.
     */
    private static final int FIRST_UID = 10000;
    /** Takes in the host the implicit broadcasts meant for the boxed apps' receivers. */
    private static final ProxyBroadcastReceiver PROXY_RECEIVER = new ProxyBroadcastReceiver();

    /**
     * Keyed by package name. The TreeMap keeps iteration in name order, and that order decides
     * which match the resolve methods return first. Every access holds this map's lock; readers
     * work on the copy from allSettings.
     */
    private final Map<String, FPackageSettings> mPackages = new TreeMap<>();

    /**
     * Reads back every package saved under "_f_package_"; one that no longer parses is dropped.
     */
    public PackageManagerService() {
        // A null result means the store has no keys yet, and the box starts with no packages.
        String[] keys = PackageStorage.store.allKeys();
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            // Other keys in the same store are skipped; only package entries are parsed.
            if (!key.startsWith(KEY_PREFIX)) {
                continue;
            }
            Parcel parcel = Parcel.obtain();
            try {
                // A missing value leaves bytes null and makes the next line throw, which the catch
                // below logs like any other unreadable entry.
                byte[] bytes = PackageStorage.store.getBytes(key, null);
                parcel.unmarshall(bytes, 0, bytes.length);
                // unmarshall leaves the read position at the end of the data, so it is rewound
                // before FPackageSettings reads from it.
                parcel.setDataPosition(0);
                FPackageSettings ps = new FPackageSettings(parcel);
                // Gives the loaded package the same back link to its settings that
                // installPackageAsUser sets.
                ps.packageInfo.packageSetting = ps;
                // Keyed by the name stored inside the parcel, not by the store key.
                mPackages.put(ps.packageInfo.packageName, ps);
            } catch (Throwable e) {
                Logger.error(TAG, "bad settings " + key, e);
            } finally {
                // The parcel is recycled whether parsing worked or not.
                parcel.recycle();
            }
        }
    }

    /**
     * A component with no process name of its own runs in the process named after its package, so
     * ("com.a", null) gives "com.a".
     */
    public static String getProcessName(String packageName, String processName) {
        return processName == null ? packageName : processName;
    }

    /**
     * Installs or updates a package for one user and reports the outcome in an InstallResult
     * instead of throwing. Any exception ends as an error carrying its message, or its toString
     * when the message is null. packageName is set only on success.
     */
    @Override
    public InstallResult installPackageAsUser(String apkPath, InstallOption option, int userId) {
        InstallResult result = new InstallResult();
        try {
            // Parses the caller's file with flags 0. The package name read here decides where the
            // APK is copied and which settings entry is updated.
            PackageParser.Package parsed = new PackageParser().parsePackage(new File(apkPath), 0);
            String packageName = parsed.packageName;
            File apk = AppDirs.apkFile(packageName);
            FileUtils.mkdirs(apk.getParentFile());
            // When the caller already passes the box's own copy, the copy onto itself is skipped.
            // Otherwise an existing copy is replaced, which is how an update lands.
            if (!apk.getAbsolutePath().equals(new File(apkPath).getAbsolutePath())) {
                Files.copy(new File(apkPath).toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // FPackage is built from the box's copy rather than from the caller's path.
            parsed.baseCodePath = apk.getAbsolutePath();
            FPackage p = new FPackage(parsed);
            // A null option becomes a default one, so the flag test below and getModules always
            // have an option to read.
            p.installOption = option == null ? new InstallOption() : option;
            // A package that declares the xposedmodule meta-data key gets flag 4, the flag
            // getModules selects by.
            if (p.metaData != null && p.metaData.containsKey("xposedmodule")) {
                p.installOption.flags |= 4;
            }
            // Lookup, appId choice and save happen under one lock, so two installs cannot take the
            // same appId.
            synchronized (mPackages) {
                FPackageSettings ps = mPackages.get(packageName);
                // Only a package new to the box gets an appId. An update keeps the one it had, so
                // the package's uid stays the same across reinstalls.
                if (ps == null) {
                    ps = new FPackageSettings();
                    ps.appId = nextUid();
                }
                ps.packageInfo = p;
                ps.installOption = p.installOption;
                p.packageSetting = ps;
                // This user's state is replaced by a fresh one with moduleEnabled on, the switch
                // isInstalled reads. Other users' states stay as they were.
                FPackageUserState state = new FPackageUserState();
                state.moduleEnabled = true;
                ps.userStates.put(userId, state);
                // The user's data dirs exist before the install is reported.
                FileUtils.mkdirs(AppDirs.userDataDir(packageName, userId));
                FileUtils.mkdirs(AppDirs.deviceDataDir(packageName, userId));
                // A package new to the box enters the map only once its settings have been saved.
                if (!ps.save()) {
                    return result.installError("save failed: " + packageName);
                }
                mPackages.put(packageName, ps);
            }
            // Runs outside the lock and after the map holds the package, so the rebuilt filter
            // includes the new receivers' actions.
            registerReceivers();
            result.packageName = packageName;
        } catch (Throwable e) {
            Logger.error(TAG, "install " + apkPath, e);
            result.installError(e.getMessage() == null ? e.toString() : e.getMessage());
        }
        return result;
    }

    /**
     * Registers the host's ProxyBroadcastReceiver, in place of its last registration, for the
     * actions the installed packages' receivers declare (at the engine's start and after each
     * install), so implicit broadcasts for them reach the box.
     */
    public void registerReceivers() {
        // Collects only the actions of every receiver filter of every package. Categories, data
        // and types are dropped, so the host receiver takes any broadcast whose action matches.
        IntentFilter filter = new IntentFilter();
        for (FPackageSettings ps : allSettings()) {
            for (FPackage.Activity receiver : ps.packageInfo.receivers) {
                for (IntentFilter f : receiver.intents) {
                    f.actionsIterator().forEachRemaining(filter::addAction);
                }
            }
        }
        Context context = FCore.getContext();
        // Unregistered first so that only the filter built here stays in force. On the first call
        // there is nothing to unregister, and the IllegalArgumentException that follows is
        // ignored.
        try {
            context.unregisterReceiver(PROXY_RECEIVER);
        } catch (IllegalArgumentException e) {
            // not registered in this host yet
        }
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver; broadcasts from
        // the system still arrive.
        ContextCompat.registerReceiver(context, PROXY_RECEIVER, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Called only from installPackageAsUser, under mPackages' lock. Returns one past the highest
     * appId and never less than FIRST_UID: with appIds 10000 and 10003 it gives 10004, so a gap
     * below the highest is not reused.
     */
    private int nextUid() {
        int uid = FIRST_UID;
        for (FPackageSettings ps : mPackages.values()) {
            uid = Math.max(uid, ps.appId + 1);
        }
        return uid;
    }

    /**
     * A null name gives null without touching the map, since TreeMap.get throws on a null key with
     * natural ordering.
     */
    private FPackageSettings settings(String packageName) {
        synchronized (mPackages) {
            return packageName == null ? null : mPackages.get(packageName);
        }
    }

    /**
     * Returns a snapshot, so callers iterate without holding the lock and may call methods that
     * take it, such as uninstallPackageAsUser in deleteUser.
     */
    private List<FPackageSettings> allSettings() {
        synchronized (mPackages) {
            return new ArrayList<>(mPackages.values());
        }
    }

    /**
     * True only when the package exists and the user's state has moduleEnabled.
     * installPackageAsUser sets that flag, and uninstallPackageAsUser removes it together with the
     * state.
     */
    @Override
    public boolean isInstalled(String packageName, int userId) {
        FPackageSettings ps = settings(packageName);
        return ps != null && ps.getUserState(userId).moduleEnabled;
    }

    /**
     * Gives the bare appId with no user offset, or -1 for an unknown package or a null name.
     */
    public int getPackageUid(String packageName) {
        FPackageSettings ps = settings(packageName);
        return ps == null ? -1 : ps.appId;
    }

    /**
     * The packages installed as xposed modules (option flag 4).
     */
    public List<FPackage> getModules() {
        ArrayList<FPackage> list = new ArrayList<>();
        for (FPackageSettings ps : allSettings()) {
            if (ps.getInstallOption().hasFlag(4)) {
                list.add(ps.packageInfo);
            }
        }
        return list;
    }

    @Override
    public String[] getPackagesForUid(int uid, int userId) {
        ArrayList<String> names = new ArrayList<>();
        for (FPackageSettings ps : allSettings()) {
            // A full uid is reduced to its appId by the per-user range: uid 1010005 with a range
            // of 100000 gives 10005. The package must also be installed for the given user.
            if (ps.appId == uid % UserHandle.PER_USER_RANGE && isInstalled(ps.packageInfo.packageName, userId)) {
                names.add(ps.packageInfo.packageName);
            }
        }
        return names.toArray(new String[0]);
    }

    @Override
    public PackageInfo getPackageInfo(String packageName, int flags, int userId) {
        FPackageSettings ps = settings(packageName);
        if (ps == null) {
            return null;
        }
        // The APK file's modification time is passed for both time arguments. lastModified gives 0
        // when the file is missing.
        long time = new File(ps.packageInfo.codePath).lastModified();
        return PackageInfoFactory.toPackageInfo(ps.packageInfo, flags, time, time, ps.getUserState(userId), userId);
    }

    @Override
    public ApplicationInfo getApplicationInfo(String packageName, int flags, int userId) {
        FPackageSettings ps = settings(packageName);
        return ps == null ? null : PackageInfoFactory.toApplicationInfo(ps.packageInfo, flags, ps.getUserState(userId), userId);
    }

    /**
     * Searches by class name only, because the ComponentName's package already chose the settings;
     * the first match wins.
     */
    private static <T extends FPackage.Component> T find(List<T> components, ComponentName component, int kind) {
        for (T c : components) {
            if (component.getClassName().equals(name(c, kind))) {
                return c;
            }
        }
        return null;
    }

    // kind: 0 activity or receiver, 1 service, 2 provider
    private static String name(FPackage.Component c, int kind) {
        if (kind == 0) return ((FPackage.Activity) c).activityInfo.name;
        if (kind == 1) return ((FPackage.Service) c).serviceInfo.name;
        // Any kind other than 0 or 1 reads a provider's name.
        return ((FPackage.Provider) c).providerInfo.name;
    }

    @Override
    public ActivityInfo getActivityInfo(ComponentName component, int flags, int userId) {
        // Gives null for a null component, an unknown package or a class that is not among the
        // package's activities. Receivers are looked up separately, in getReceiverInfo.
        FPackageSettings ps = component == null ? null : settings(component.getPackageName());
        FPackage.Activity a = ps == null ? null : find(ps.packageInfo.activities, component, 0);
        return a == null ? null : PackageInfoFactory.toActivityInfo(a, flags, ps.getUserState(userId), userId, true);
    }

    @Override
    public ActivityInfo getReceiverInfo(ComponentName component, int flags, int userId) {
        FPackageSettings ps = component == null ? null : settings(component.getPackageName());
        FPackage.Activity a = ps == null ? null : find(ps.packageInfo.receivers, component, 0);
        return a == null ? null : PackageInfoFactory.toActivityInfo(a, flags, ps.getUserState(userId), userId, true);
    }

    @Override
    public ServiceInfo getServiceInfo(ComponentName component, int flags, int userId) {
        FPackageSettings ps = component == null ? null : settings(component.getPackageName());
        FPackage.Service s = ps == null ? null : find(ps.packageInfo.services, component, 1);
        return s == null ? null : PackageInfoFactory.toServiceInfo(s, flags, ps.getUserState(userId), userId, true);
    }

    @Override
    public ProviderInfo getProviderInfo(ComponentName component, int flags, int userId) {
        FPackageSettings ps = component == null ? null : settings(component.getPackageName());
        FPackage.Provider p = ps == null ? null : find(ps.packageInfo.providers, component, 2);
        return p == null ? null : PackageInfoFactory.toProviderInfo(p, flags, ps.getUserState(userId), userId, true);
    }

    /**
     * An explicit resolvedType takes the place of the intent's own type. IntentFilter.match
     * returns a negative code on a mismatch, so any value of 0 or more counts as a match on any
     * one filter.
     */
    private static boolean matches(FPackage.Component c, Intent intent, String resolvedType) {
        for (IntentFilter f : c.intents) {
            if (f.match(intent.getAction(), resolvedType != null ? resolvedType : intent.getType(), intent.getScheme(),
                    intent.getData(), intent.getCategories(), TAG) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The components of kind (0 activities, 1 services, 2 receivers) an intent reaches for a user: the
     * named one when it has a component, else those whose filters match, in the intent's package if
     * it names one.
     */
    private List<ResolveInfo> query(Intent intent, int flags, String resolvedType, int userId, int kind) {
        ArrayList<ResolveInfo> list = new ArrayList<>();
        // A null intent resolves to an empty list rather than throwing.
        if (intent == null) {
            return list;
        }
        ComponentName component = intent.getComponent();
        // An intent with no component but a selector is resolved through the selector, whose
        // component and package then decide the search.
        if (component == null && intent.getSelector() != null) {
            intent = intent.getSelector();
            component = intent.getComponent();
        }
        // A component's package takes precedence over the intent's package. With neither, every
        // package is searched.
        String pkg = component != null ? component.getPackageName() : intent.getPackage();
        for (FPackageSettings ps : allSettings()) {
            FPackage p = ps.packageInfo;
            if (pkg != null && !pkg.equals(p.packageName)) {
                continue;
            }
            FPackageUserState state = ps.getUserState(userId);
            // Kind 2 reads the receivers, which are FPackage.Activity objects like the activities,
            // so later steps treat kinds 0 and 2 alike.
            List<? extends FPackage.Component> components = kind == 0 ? p.activities : kind == 1 ? p.services : p.receivers;
            for (FPackage.Component c : components) {
                // Explicit intents match by class name alone and their filters are not checked;
                // implicit intents need a matching filter. Kind 2 reads names as kind 0 because
                // receivers are activity components.
                if (component != null ? !component.getClassName().equals(name(c, kind == 1 ? 1 : 0)) : !matches(c, intent, resolvedType)) {
                    continue;
                }
                ResolveInfo ri = new ResolveInfo();
                if (kind == 1) {
                    ri.serviceInfo = PackageInfoFactory.toServiceInfo((FPackage.Service) c, flags, state, userId, true);
                } else {
                    ri.activityInfo = PackageInfoFactory.toActivityInfo((FPackage.Activity) c, flags, state, userId, true);
                }
                // A component that the factory turns into null is left out. Kind 1 fills only
                // serviceInfo; the other kinds fill only activityInfo.
                if (ri.activityInfo != null || ri.serviceInfo != null) {
                    list.add(ri);
                }
            }
        }
        return list;
    }

    @Override
    public List<ResolveInfo> queryIntentActivities(Intent intent, int flags, String resolvedType, int userId) {
        return query(intent, flags, resolvedType, userId, 0);
    }

    @Override
    public List<ResolveInfo> queryIntentServices(Intent intent, int flags, int userId) {
        return query(intent, flags, null, userId, 1);
    }

    @Override
    public List<ResolveInfo> queryBroadcastReceivers(Intent intent, int flags, String resolvedType, int userId) {
        return query(intent, flags, resolvedType, userId, 2);
    }

    /**
     * Takes the first match, in package-name order and then declaration order; there is no chooser
     * and no priority.
     */
    @Override
    public ResolveInfo resolveActivity(Intent intent, int flags, String resolvedType, int userId) {
        List<ResolveInfo> list = queryIntentActivities(intent, flags, resolvedType, userId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Same as resolveActivity; the interface takes flags and resolvedType in the other order.
     */
    @Override
    public ResolveInfo resolveIntent(Intent intent, String resolvedType, int flags, int userId) {
        return resolveActivity(intent, flags, resolvedType, userId);
    }

    @Override
    public ResolveInfo resolveService(Intent intent, int flags, String resolvedType, int userId) {
        // Calls query directly, unlike queryIntentServices, so resolvedType takes part in filter
        // matching.
        List<ResolveInfo> list = query(intent, flags, resolvedType, userId, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public ProviderInfo resolveContentProvider(String authority, int flags, int userId) {
        // Walks the packages in name order and returns the first provider whose authority list,
        // split on ';', holds the exact authority. For example "a.files;a.docs" matches "a.docs"
        // but not "a".
        for (FPackageSettings ps : allSettings()) {
            for (FPackage.Provider p : ps.packageInfo.providers) {
                String authorities = p.providerInfo.authority;
                if (authorities != null && Arrays.asList(authorities.split(";")).contains(authority)) {
                    return PackageInfoFactory.toProviderInfo(p, flags, ps.getUserState(userId), userId, true);
                }
            }
        }
        return null;
    }

    /**
     * The providers of a user's packages, only those running in processName when it is given.
     */
    @Override
    public List<ProviderInfo> queryContentProviders(String processName, int uid, int flags, int userId) {
        ArrayList<ProviderInfo> list = new ArrayList<>();
        for (FPackageSettings ps : allSettings()) {
            for (FPackage.Provider p : ps.packageInfo.providers) {
                // The info is built before the process test, so the process name compared is the
                // one the factory gives. A null info is dropped.
                ProviderInfo info = PackageInfoFactory.toProviderInfo(p, flags, ps.getUserState(userId), userId, true);
                if (info != null && (processName == null || processName.equals(info.processName))) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    @Override
    public List<PackageInfo> getInstalledPackages(int flags, int userId) {
        ArrayList<PackageInfo> list = new ArrayList<>();
        for (FPackageSettings ps : allSettings()) {
            // Each entry is looked up again by name, so a package removed since the snapshot comes
            // back null and is skipped.
            PackageInfo info = getPackageInfo(ps.packageInfo.packageName, flags, userId);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public List<ApplicationInfo> getInstalledApplications(int flags, int userId) {
        ArrayList<ApplicationInfo> list = new ArrayList<>();
        for (FPackageSettings ps : allSettings()) {
            ApplicationInfo info = getApplicationInfo(ps.packageInfo.packageName, flags, userId);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Lists only packages whose state for this user has moduleEnabled, whereas
     * getInstalledPackages lists every package that has settings.
     */
    @Override
    public List<InstalledPackage> getInstalledPackagesAsUser(int userId) {
        ArrayList<InstalledPackage> list = new ArrayList<>();
        for (FPackageSettings ps : allSettings()) {
            if (isInstalled(ps.packageInfo.packageName, userId)) {
                list.add(new InstalledPackage(ps.packageInfo.packageName, userId));
            }
        }
        return list;
    }

    /**
     * Removes the package for one user with that user's data; the last user removes it from the box.
     */
    @Override
    public void uninstallPackageAsUser(String packageName, int userId) {
        // Held for the whole removal so that no install of the same package interleaves.
        // uninstallPackage takes the same lock again, which Java's reentrant monitors allow.
        synchronized (mPackages) {
            FPackageSettings ps = mPackages.get(packageName);
            // An unknown package, or a user without a state, returns at once. remove tests for the
            // state and drops it in one step.
            if (ps == null || ps.userStates.remove(userId) == null) {
                return;
            }
            // The package is stopped for this user before that user's data is deleted.
            stopPackage(packageName, userId);
            deleteUserData(packageName, userId);
            // With no user left, the package goes from the map, the disk and the store. Otherwise
            // only the changed settings are saved.
            if (ps.userStates.isEmpty()) {
                uninstallPackage(packageName);
            } else {
                ps.save();
            }
        }
    }

    @Override
    public void uninstallPackage(String packageName) {
        synchronized (mPackages) {
            // Removed from the map first, so a second call or a later lookup no longer finds it.
            FPackageSettings ps = mPackages.remove(packageName);
            if (ps == null) {
                return;
            }
            // Every user who still has a state is stopped and wiped. When called from
            // uninstallPackageAsUser this set is already empty.
            for (int userId : ps.userStates.keySet()) {
                stopPackage(packageName, userId);
                deleteUserData(packageName, userId);
            }
            // The app dir holding the copied APK is deleted, then the stored entry, so the
            // constructor does not load the package on the next start.
            FileUtils.deleteDir(AppDirs.appDir(packageName));
            PackageStorage.store.removeValueForKey(KEY_PREFIX + packageName);
        }
    }

    /**
     * Removes the user data, device data and external data dirs of one user. The app dir with the
     * APK is left to uninstallPackage.
     */
    private static void deleteUserData(String packageName, int userId) {
        FileUtils.deleteDir(AppDirs.userDataDir(packageName, userId));
        FileUtils.deleteDir(AppDirs.deviceDataDir(packageName, userId));
        FileUtils.deleteDir(AppDirs.getExternalDataDir(packageName, userId));
    }

    /**
     * Stops the package and leaves its data dirs empty.
     */
    @Override
    public void clearPackage(String packageName, int userId) {
        // Does nothing for a package that is not installed for this user.
        if (!isInstalled(packageName, userId)) {
            return;
        }
        stopPackage(packageName, userId);
        deleteUserData(packageName, userId);
        // The two data dirs are made again, empty, so the package starts with fresh data. The
        // external dir is not recreated.
        FileUtils.mkdirs(AppDirs.userDataDir(packageName, userId));
        FileUtils.mkdirs(AppDirs.deviceDataDir(packageName, userId));
    }

    @Override
    public void stopPackage(String packageName, int userId) {
        AccountCleaner.INSTANCE.killPackage(packageName, userId);
    }

    @Override
    public void stopAllPackages() {
        // Stops each package in every user it has a state for.
        for (FPackageSettings ps : allSettings()) {
            for (int userId : ps.userStates.keySet()) {
                stopPackage(ps.packageInfo.packageName, userId);
            }
        }
    }

    /**
     * Removes every package of a deleted user.
     */
    @Override
    public void deleteUser(int userId) {
        // Each package goes through uninstallPackageAsUser, which skips packages not installed for
        // this user and removes from the box any package whose only user this was.
        for (FPackageSettings ps : allSettings()) {
            uninstallPackageAsUser(ps.packageInfo.packageName, userId);
        }
    }
}
