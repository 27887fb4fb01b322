/*
 * Captures a BroadcastReceiver.PendingResult so it can be sent to another process and rebuilt
 * there. The capturing constructor reads the public getters and, by reflection, the private fields
 * the public API lacks. writeToParcel and the Parcel constructor use the same field order.
 * toPendingResult builds a new PendingResult from the saved values. Each capture gets a random id
 * that travels with it.
 */
package com.zenvolix.lib.common.am;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.util.UUID;

/** The parts of a BroadcastReceiver.PendingResult needed to finish it from another process. */
public class PendingResultData implements Parcelable {
    public String id;
    public int resultCode;
    public String resultData;
    public Bundle resultExtras;
    public int type;
    public boolean ordered;
    public boolean sticky;
    public IBinder token;
    public int sendingUser;
    public int flags;

    public PendingResultData(BroadcastReceiver.PendingResult pendingResult) {
        // A fresh random id per capture, so two captures of the same result differ; the copy from
        // a Parcel keeps the sender's id.
        id = UUID.randomUUID().toString();
        resultCode = pendingResult.getResultCode();
        resultData = pendingResult.getResultData();
        // false means no empty Bundle is created when there are no extras, so this can be null.
        resultExtras = pendingResult.getResultExtras(false);
        // These casts unbox the reflected values; if a field is missing, field throws and
        // construction fails.
        type = (Integer) field(pendingResult, "mType");
        ordered = (Boolean) field(pendingResult, "mOrderedHint");
        sticky = (Boolean) field(pendingResult, "mInitialStickyHint");
        token = (IBinder) field(pendingResult, "mToken");
        sendingUser = (Integer) field(pendingResult, "mSendingUser");
        flags = (Integer) field(pendingResult, "mFlags");
    }

    protected PendingResultData(Parcel in) {
        id = in.readString();
        resultCode = in.readInt();
        resultData = in.readString();
        // This class's loader is used for the extras, so classes it cannot load make the read
        // fail.
        resultExtras = in.readBundle(getClass().getClassLoader());
        type = in.readInt();
        ordered = in.readInt() != 0;
        sticky = in.readInt() != 0;
        token = in.readStrongBinder();
        sendingUser = in.readInt();
        flags = in.readInt();
    }

    /**
     * Looks up the field on PendingResult itself, so a name not declared there throws
     * NoSuchFieldException, wrapped as RuntimeException.
     */
    private static Object field(BroadcastReceiver.PendingResult pendingResult, String name) {
        try {
            Field field = BroadcastReceiver.PendingResult.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(pendingResult);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public BroadcastReceiver.PendingResult toPendingResult() {
        // The saved token is passed back, so finishing the rebuilt result reaches the same system
        // record as the original.
        return new BroadcastReceiver.PendingResult(resultCode, resultData, resultExtras, type, ordered, sticky, token, sendingUser, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(resultCode);
        dest.writeString(resultData);
        dest.writeBundle(resultExtras);
        dest.writeInt(type);
        dest.writeInt(ordered ? 1 : 0);
        dest.writeInt(sticky ? 1 : 0);
        // Sent as a live binder, so the receiving process gets a reference to the same object.
        dest.writeStrongBinder(token);
        dest.writeInt(sendingUser);
        // this.flags is the field; the parameter of the same name is the parcel flags.
        dest.writeInt(this.flags);
    }

    @Override
    public String toString() {
        return "PendingResultData{id=" + id + ", token=" + token + "}";
    }

    public static final Creator<PendingResultData> CREATOR = new Creator<PendingResultData>() {
        @Override
        public PendingResultData createFromParcel(Parcel in) {
            return new PendingResultData(in);
        }

        @Override
        public PendingResultData[] newArray(int size) {
            return new PendingResultData[size];
        }
    };
}
