/*
 * Holds an export archive's header fields and parcels them, with the accounts list written as
 * typed FAccount entries. It declares no CREATOR, so it is rebuilt by calling the Parcel
 * constructor directly rather than through readParcelable.
 */
package com.zenvolix.lib.system.server.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvolix.lib.system.server.accounts.FAccount;

import java.util.List;

/**
 * Header of an exported data archive (its app.data entry). Parcel layout is flags, packageName,
 * accounts, version: writeToParcel and the Parcel constructor must keep this order.
 */
public final class FAppData implements Parcelable {

    public int flags;

    public String packageName;

    public List<FAccount> accounts;

    public int version;

    public FAppData(int flags, String packageName, List<FAccount> accounts, int version) {
        this.flags = flags;
        this.packageName = packageName;
        this.accounts = accounts;
        this.version = version;
    }

    public FAppData(Parcel in) {
        this.flags = in.readInt();
        this.packageName = in.readString();
        // A null list is written as -1 and reads back as null, while an empty list reads back as
        // empty, so accounts keeps that difference across the round trip.
        this.accounts = in.createTypedArrayList(FAccount.CREATOR);
        this.version = in.readInt();
    }

    public String toString() {
        return "FAppData{flags=" + this.flags + ", packageName='" + this.packageName + "', accounts=" + this.accounts
                + ", version=" + this.version + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.flags);
        dest.writeString(this.packageName);
        dest.writeTypedList(this.accounts);
        dest.writeInt(this.version);
    }
}
