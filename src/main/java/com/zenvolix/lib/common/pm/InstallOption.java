/*
 * Carries install options as a bit set and sends them across binder as a single int. hasFlag tests
 * bits, so options combine by OR; for example, flags 5 holds both 1 and 4.
 */
package com.zenvolix.lib.common.pm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a package is put into the box. Flag 1: the package is also installed on the device, whose
 * own info is then preferred; 2: on Q and later the source dir is derived from the host's; 4: the
 * package is an xposed module.
 */
public final class InstallOption implements Parcelable {
    public int flags;

    public InstallOption() {
    }

    public InstallOption(Parcel in) {
        flags = in.readInt();
    }

    public boolean hasFlag(int flag) {
        // This is a nonzero test, so a mask of several bits passes when any one of them is set.
        // For example, hasFlag(3) is true when flags is 2.
        return (flags & flag) != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.flags);
    }

    public static final Creator<InstallOption> CREATOR = new Creator<InstallOption>() {
        @Override
        public InstallOption createFromParcel(Parcel source) {
            return new InstallOption(source);
        }

        @Override
        public InstallOption[] newArray(int size) {
            return new InstallOption[size];
        }
    };
}
