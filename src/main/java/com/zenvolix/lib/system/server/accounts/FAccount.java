/*
 * Pairs an account with the package that owns it and parcels them as package name, then Account.
 * Its only constructor reads a parcel, so instances come from a parcel unless the public fields
 * are filled later.
 */
package com.zenvolix.lib.system.server.accounts;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An account in the box, owned by one package. Parcel layout is packageName, account.
 */
public final class FAccount implements Parcelable {

    public String packageName;

    public Account account;

    public FAccount(Parcel in) {
        this.packageName = in.readString();
        // The Account class loader lets the nested Parcelable be rebuilt. writeParcelable puts the
        // class name in front, and readParcelable needs that name.
        this.account = in.readParcelable(Account.class.getClassLoader());
    }

    public String toString() {
        return "FAccount{packageName='" + this.packageName + "', account=" + this.account + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeParcelable(this.account, flags);
    }

    public static final Creator<FAccount> CREATOR = new Creator<FAccount>() {
        @Override
        public FAccount createFromParcel(Parcel source) {
            return new FAccount(source);
        }

        @Override
        public FAccount[] newArray(int size) {
            return new FAccount[size];
        }
    };
}
