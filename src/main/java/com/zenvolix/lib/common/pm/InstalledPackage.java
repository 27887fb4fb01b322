/*
 * Pairs a package name with the user it belongs to and sends them across binder, user id first and
 * then name. The reading constructor must keep that order.
 */
package com.zenvolix.lib.common.pm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One boxed package of one user, as getInstalledPackagesAsUser lists it.
 */
public final class InstalledPackage implements Parcelable {
    public int userId;
    public String packageName;

    /**
     * The constructor takes the name first, while the parcel puts the user id first.
     */
    public InstalledPackage(String packageName, int userId) {
        this.packageName = packageName;
        this.userId = userId;
    }

    public InstalledPackage(Parcel in) {
        userId = in.readInt();
        packageName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(packageName);
    }

    public static final Creator<InstalledPackage> CREATOR = new Creator<InstalledPackage>() {
        @Override
        public InstalledPackage createFromParcel(Parcel source) {
            return new InstalledPackage(source);
        }

        @Override
        public InstalledPackage[] newArray(int size) {
            return new InstalledPackage[size];
        }
    };
}
