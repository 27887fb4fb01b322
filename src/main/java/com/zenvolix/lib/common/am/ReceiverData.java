/*
 * Carries one broadcast delivery as a single parcel: the Intent, the receiver's ActivityInfo and
 * the captured pending result, which can be finished from the receiving side. Each part is written
 * and read as a nullable Parcelable in the same order.
 */
package com.zenvolix.lib.common.am;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Parcel;
import android.os.Parcelable;

/** A broadcast handed to a boxed process: the intent, the receiver to run and its pending result. */
public class ReceiverData implements Parcelable {
    public Intent intent;
    public ActivityInfo activityInfo;
    public PendingResultData pendingResultData;

    public ReceiverData() {
    }

    /**
     * Each read uses that type's own loader and must follow the write order.
     */
    protected ReceiverData(Parcel in) {
        intent = in.readParcelable(Intent.class.getClassLoader());
        activityInfo = in.readParcelable(ActivityInfo.class.getClassLoader());
        pendingResultData = in.readParcelable(PendingResultData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as a null marker and reads back as null.
        dest.writeParcelable(intent, flags);
        dest.writeParcelable(activityInfo, flags);
        dest.writeParcelable(pendingResultData, flags);
    }

    public static final Creator<ReceiverData> CREATOR = new Creator<ReceiverData>() {
        @Override
        public ReceiverData createFromParcel(Parcel in) {
            return new ReceiverData(in);
        }

        @Override
        public ReceiverData[] newArray(int size) {
            return new ReceiverData[size];
        }
    };
}
