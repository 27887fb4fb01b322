/*
 * Moves a boxed module's package name, description and switch across binder, in that order. The
 * Parcel constructor reads exactly the order writeToParcel writes, so the two must change
 * together.
 */
package com.zenvolix.lib.common.pm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A boxed xposed module: its package, the description from its "xposeddescription" meta-data and
 * its switch.
 */
public final class InstalledModule implements Parcelable {
    public String packageName;
    public String desc;
    public boolean enable;

    public InstalledModule(String packageName, String desc, boolean enable) {
        this.packageName = packageName;
        this.desc = desc;
        this.enable = enable;
    }

    public InstalledModule(Parcel in) {
        packageName = in.readString();
        desc = in.readString();
        // The switch travels as an int, 1 for true; any nonzero value reads back as enabled.
        enable = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(desc);
        dest.writeInt(enable ? 1 : 0);
    }

    public static final Creator<InstalledModule> CREATOR = new Creator<InstalledModule>() {
        @Override
        public InstalledModule createFromParcel(Parcel source) {
            return new InstalledModule(source);
        }

        @Override
        public InstalledModule[] newArray(int size) {
            return new InstalledModule[size];
        }
    };
}
