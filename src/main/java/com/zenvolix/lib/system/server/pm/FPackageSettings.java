/*
 * Holds one package's settings (its package record, an app id, an install option and a map from
 * user id to per-user state) and turns them into Parcel bytes and back. getUserState never returns
 * a map entry itself: it returns a copy, and may force its moduleEnabled flag on from
 * XposedConfig.CURRENT or a user id of -1. save writes the marshalled parcel to
 * PackageStorage.store under a key built from the package name. The Parcel constructor reads
 * fields in the exact order writeToParcel writes them, so the two must change together.
 */
package com.zenvolix.lib.system.server.pm;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvolix.lib.common.pm.InstallOption;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.PackageStorage;
import unnamed.XposedConfig;

public final class FPackageSettings implements Parcelable {

    public FPackage packageInfo;
    public int appId;
    public InstallOption installOption;

    /**
     * Keyed by user id; entries exist only for users put here, and lookups for other users fall
     * back to default state.
     */
    public Map<Integer /*UserId*/, FPackageUserState> userStates = new HashMap<>();

    public FPackageSettings() {
    }

    /**
     * The copy lets callers change the result without touching the stored map. A missing user
     * yields defaults (moduleEnabled false, enabled true, stopped false). moduleEnabled is only
     * ever forced to true, never to false: once when install option flag 4 is set and both
     * XposedConfig checks pass, and again for userId -1.
     */
    public final FPackageUserState getUserState(int userId) {
        FPackageUserState fPackageUserState = userStates.get(userId);
        if (fPackageUserState == null) {
            fPackageUserState = new FPackageUserState();
        }
        FPackageUserState fus = new FPackageUserState(fPackageUserState);
        if (getInstallOption().hasFlag(4)) {
            if (XposedConfig.CURRENT.isModuleEnable(packageInfo.packageName) && XposedConfig.CURRENT.isXPEnable()) {
                fus.moduleEnabled = true;
            }
        }
        if (userId == -1) {
            fus.moduleEnabled = true;
        }
        return fus;
    }

    public FPackageSettings(Parcel in) {
        packageInfo = in.readParcelable(FPackage.class.getClassLoader());
        appId = in.readInt();
        // A null install option in the parcel throws NullPointerException here, while a null
        // packageInfo is accepted.
        installOption = Objects.requireNonNull(in.readParcelable(InstallOption.class.getClassLoader()));
        int userStateSize = in.readInt();
        userStates = new HashMap<>(userStateSize);
        if (userStateSize > 0) {
            for (int i = 0; i < userStateSize; i++) {
                // Keys were written with writeValue, so they are read back with readValue as boxed
                // Integers; the loop consumes exactly the count written before them.
                Integer userId = (Integer) in.readValue(int.class.getClassLoader());
                FPackageUserState fPackageUserState = Objects.requireNonNull(in.readParcelable(FPackageUserState.class.getClassLoader()));
                userStates.put(userId, fPackageUserState);
            }
        }
    }

    // Persists the parcelled settings under a per-package key.
    public final boolean save() {
        // Locking serializes concurrent save calls on this instance. Any Throwable from parcelling
        // or storage is printed and turns into a false result, and the parcel is recycled on every
        // path.
        synchronized (this) {
            boolean result = false;
            final Parcel parcel = Parcel.obtain();
            try {
                writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                PackageStorage.store.putBytes(
                        "_f_package_" + packageInfo.packageName,
                        parcel.marshall()
                );
                result = true;
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                parcel.recycle();
            }
            return result;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.packageInfo, flags);
        dest.writeInt(this.appId);
        dest.writeParcelable(this.getInstallOption(), flags);
        // The entry count goes first so the reading constructor knows how many key/value pairs
        // follow.
        dest.writeInt(userStates.size());
        for (Map.Entry<Integer, FPackageUserState> entry : this.userStates.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    public final InstallOption getInstallOption() {
        return installOption;
    }

    public static final Creator<FPackageSettings> CREATOR = new Creator<FPackageSettings>() {
        @Override
        public FPackageSettings createFromParcel(Parcel source) {
            return new FPackageSettings(source);
        }

        @Override
        public FPackageSettings[] newArray(int size) {
            return new FPackageSettings[size];
        }
    };
}
