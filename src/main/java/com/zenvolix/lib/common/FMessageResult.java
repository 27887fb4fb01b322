/*
 * A parcelable pass-or-fail reply. buildSuccess leaves the message null and buildError fills it;
 * the boolean travels as an int, so both sides must keep the success-then-message order.
 */
package com.zenvolix.lib.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outcome of a service call: a success flag and a message for the user. Parcel layout is success,
 * message.
 */
public final class FMessageResult implements Parcelable {

    public boolean success;

    public String message;

    public FMessageResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public FMessageResult(Parcel in) {
        // Any nonzero int reads as success, matching the 1 or 0 written below.
        this.success = in.readInt() != 0;
        this.message = in.readString();
    }

    public static FMessageResult buildSuccess() {
        // A success carries no message, so readers must allow null.
        return new FMessageResult(true, null);
    }

    public static FMessageResult buildError(String message) {
        return new FMessageResult(false, message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no plain boolean write at every API level, hence the int.
        dest.writeInt(this.success ? 1 : 0);
        dest.writeString(this.message);
    }

    public static final Creator<FMessageResult> CREATOR = new Creator<FMessageResult>() {
        @Override
        public FMessageResult createFromParcel(Parcel source) {
            return new FMessageResult(source);
        }

        @Override
        public FMessageResult[] newArray(int size) {
            return new FMessageResult[size];
        }
    };
}
