/*
 * Wraps a list of the system's RunningAppProcessInfo so it crosses binder as one Parcelable. The
 * list is written and read as a typed list with the platform's own CREATOR.
 */
package com.zenvolix.lib.common.am;

import android.app.ActivityManager;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** The system's ActivityManager.RunningAppProcessInfo entries of one boxed app, as a parcel. */
public class RunningAppProcessInfo implements Parcelable {
    /**
     * Starts empty, so a new instance never returns null from getList.
     */
    public List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();

    public RunningAppProcessInfo() {
    }

    protected RunningAppProcessInfo(Parcel in) {
        // Replaces the default list; if a null list was written, this reads back null.
        processes = in.createTypedArrayList(ActivityManager.RunningAppProcessInfo.CREATOR);
    }

    /**
     * Returns the live list, so changes by the caller change this object.
     */
    public List<ActivityManager.RunningAppProcessInfo> getList() {
        return processes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(processes);
    }

    public static final Creator<RunningAppProcessInfo> CREATOR = new Creator<RunningAppProcessInfo>() {
        @Override
        public RunningAppProcessInfo createFromParcel(Parcel in) {
            return new RunningAppProcessInfo(in);
        }

        @Override
        public RunningAppProcessInfo[] newArray(int size) {
            return new RunningAppProcessInfo[size];
        }
    };
}
