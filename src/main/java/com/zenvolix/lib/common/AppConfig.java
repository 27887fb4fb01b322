/*
 * A Parcelable bundle of a boxed process's identity. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them, so adding a field means adding it at the same place
 * in both. ProcessRecord.getClientConfig fills it, copying fuid from getFuid rather than deriving
 * it here.
 */
package com.zenvolix.lib.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a boxed process is told about itself when it starts: its package, process, user, the
 * index of the proxy slot it runs in (fpid) and its real and virtual uids. Parcel layout is
 * packageName, processName, userId, fpid, uid, fuid.
 */
public final class AppConfig implements Parcelable {
    public String packageName;
    public String processName;
    public int userId;
    public int fpid;
    public int uid;
    /**
     * Stored as given, so it stays as set even if userId or uid change later.
     */
    public int fuid;

    public AppConfig() {
    }

    /**
     * Reads in writeToParcel's order; any mismatch shifts every later field.
     */
    public AppConfig(Parcel in) {
        this.packageName = in.readString();
        this.processName = in.readString();
        this.userId = in.readInt();
        this.fpid = in.readInt();
        this.uid = in.readInt();
        this.fuid = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back.
        dest.writeString(packageName);
        dest.writeString(processName);
        dest.writeInt(userId);
        dest.writeInt(fpid);
        dest.writeInt(uid);
        dest.writeInt(fuid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Names and ids only, fit for logs.
        return "AppConfig{packageName='" + packageName + "', processName='" + processName + "', userId=" + userId + ", fpid=" + fpid + ", uid=" + uid + ", fuid=" + fuid + '}';
    }

    public static final Creator<AppConfig> CREATOR = new Creator<AppConfig>() {
        @Override
        public AppConfig createFromParcel(Parcel source) {
            return new AppConfig(source);
        }

        @Override
        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };
}
