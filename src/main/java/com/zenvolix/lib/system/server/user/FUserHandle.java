/*
 * Wraps one integer user id as a Parcelable; that id is the sole state written to and read from a
 * Parcel and the sole basis of equality and hashing.
 */
package com.zenvolix.lib.system.server.user;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class FUserHandle implements Parcelable {

    public final int userId;

    /**
     * Handles are equal when their ids match; a non-null object that is not an FUserHandle makes
     * the cast throw ClassCastException, which is swallowed so the result stays false.
     */
    public boolean equals(Object other) {
        boolean equal = false;
        if (other != null) {
            try {
                if (this.userId == ((FUserHandle) other).userId) {
                    equal = true;
                }
            } catch (ClassCastException unused) {
            }
        }
        return equal;
    }

    public int hashCode() {
        return this.userId;
    }

    public String toString() {
        return new StringBuilder("UserHandle{").append(this.userId).append('}').toString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the single int that the Parcel constructor reads back, so the two must stay in step.
     */
    public void writeToParcel(Parcel out, int flag) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeInt(this.userId);
    }

    public static final Creator<FUserHandle> CREATOR = new Creator<FUserHandle>() {

        @Override
        public FUserHandle createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            return new FUserHandle(in);
        }

        @Override
        public FUserHandle[] newArray(int size) {
            return new FUserHandle[size];
        }

    };

    public FUserHandle(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "in");
        this.userId = parcel.readInt();
    }

}
