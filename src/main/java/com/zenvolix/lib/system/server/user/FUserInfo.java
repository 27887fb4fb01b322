/*
 * Holds a user's id, status, name and creation time as a mutable Parcelable record; writeToParcel
 * and the Parcel constructor must handle the four fields in the same order: int id, int status
 * ordinal, string name, long time.
 */
package com.zenvolix.lib.system.server.user;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import unnamed.UserStatus;

public final class FUserInfo implements Parcelable {

    public int userId;

    public UserStatus status;

    public String name;

    public long createTime;

    /**
     * Leaves every field at its default: id 0, status and name null, time 0.
     */
    public FUserInfo() {
    }

    public String toString() {
        return new StringBuilder("FUserInfo{id=").append(this.userId).append(", status=").append(this.status)
                .append(", name='").append(this.name).append("', createTime=").append(this.createTime)
                .append('}').toString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeInt(this.userId);
        UserStatus userStatus = this.status;
        int ordinal;
        // A null status is written as -1 so the reader can tell it apart from ordinal 0, the first
        // enum constant.
        if (userStatus == null) {
            ordinal = -1;
        } else {
            Intrinsics.checkNotNull(userStatus);
            ordinal = userStatus.ordinal();
        }
        dest.writeInt(ordinal);
        dest.writeString(this.name);
        dest.writeLong(this.createTime);
    }

    public FUserInfo(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "in");
        this.userId = parcel.readInt();
        int ordinal = parcel.readInt();
        // Reverses the -1 sentinel; any other value indexes UserStatus.values(), so reordering the
        // enum constants changes which status a parcelled ordinal maps back to.
        this.status = ordinal == -1 ? null : UserStatus.values()[ordinal];
        this.name = parcel.readString();
        this.createTime = parcel.readLong();
    }

    public static final Creator<FUserInfo> CREATOR = new Creator<FUserInfo>() {

        @Override
        public FUserInfo createFromParcel(Parcel source) {
            Intrinsics.checkNotNullParameter(source, "source");
            return new FUserInfo(source);
        }

        @Override
        public FUserInfo[] newArray(int size) {
            return new FUserInfo[size];
        }

    };

}
