/*
 * Keeps three per-user flags for a package (module enabled, enabled, stopped) with a copy
 * constructor and a Parcel form of three bytes written and read in that same order.
 */
package com.zenvolix.lib.system.server.pm;

import android.os.Parcel;
import android.os.Parcelable;

public final class FPackageUserState implements Parcelable {
    public boolean moduleEnabled = false;

    public boolean enabled = true;

    public boolean stopped = false;

    public FPackageUserState() {
    }


    /**
     * Copies all three flags so the new object shares no state with the source.
     */
    public FPackageUserState(FPackageUserState fPackageUserState) {
        this.moduleEnabled = fPackageUserState.moduleEnabled;
        this.enabled = fPackageUserState.enabled;
        this.stopped = fPackageUserState.stopped;
    }

    public FPackageUserState(Parcel in) {
        // Any nonzero byte reads as true; writeToParcel only ever writes 0x01 or 0x00.
        moduleEnabled = in.readByte() != 0x00;
        enabled = in.readByte() != 0x00;
        stopped = in.readByte() != 0x00;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (moduleEnabled ? 0x01 : 0x00));
        dest.writeByte((byte) (enabled ? 0x01 : 0x00));
        dest.writeByte((byte) (stopped ? 0x01 : 0x00));
    }

    public static final Creator<FPackageUserState> CREATOR = new Creator<FPackageUserState>() {
        @Override
        public FPackageUserState createFromParcel(Parcel source) {
            return new FPackageUserState(source);
        }

        @Override
        public FPackageUserState[] newArray(int size) {
            return new FPackageUserState[size];
        }
    };
}
