/*
 * Carries the outcome of an install across binder as three fields. success travels as the int 1 or
 * 0 and reads back by comparing with zero.
 */
package com.zenvolix.lib.common.pm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of an install: the package installed, or success false with the reason in msg.
 */
public final class InstallResult implements Parcelable {
    /**
     * Defaults to true, so a result becomes a failure only through installError or a direct write
     * to this field.
     */
    public boolean success = true;
    public String packageName;
    public String msg;

    public InstallResult() {
    }

    public InstallResult(Parcel in) {
        success = in.readInt() != 0;
        packageName = in.readString();
        msg = in.readString();
    }

    public InstallResult installError(String msg) {
        this.success = false;
        this.msg = msg;
        // Returns this, so a failing path can build its answer and return it in one expression.
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(success ? 1 : 0);
        dest.writeString(packageName);
        dest.writeString(msg);
    }

    public static final Creator<InstallResult> CREATOR = new Creator<InstallResult>() {
        @Override
        public InstallResult createFromParcel(Parcel source) {
            return new InstallResult(source);
        }

        @Override
        public InstallResult[] newArray(int size) {
            return new InstallResult[size];
        }
    };
}
