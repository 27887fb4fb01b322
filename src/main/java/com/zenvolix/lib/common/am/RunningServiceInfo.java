/*
 * Wraps a list of the system's RunningServiceInfo so it crosses binder as one Parcelable. The same
 * typed-list write and read as the process variant applies.
 */
package com.zenvolix.lib.common.am;

import android.app.ActivityManager;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** The system's ActivityManager.RunningServiceInfo entries of one boxed app, as a parcel. */
public class RunningServiceInfo implements Parcelable {
    /**
     * Starts empty, so a new instance never returns null from getList.
     */
    public List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();

    public RunningServiceInfo() {
    }

    protected RunningServiceInfo(Parcel in) {
        // Replaces the default list; a null list written on the other side reads back as null.
        services = in.createTypedArrayList(ActivityManager.RunningServiceInfo.CREATOR);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ActivityManager.RunningServiceInfo> getList() {
        return services;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(services);
    }

    public static final Creator<RunningServiceInfo> CREATOR = new Creator<RunningServiceInfo>() {
        @Override
        public RunningServiceInfo createFromParcel(Parcel in) {
            return new RunningServiceInfo(in);
        }

        @Override
        public RunningServiceInfo[] newArray(int size) {
            return new RunningServiceInfo[size];
        }
    };
}
