/*
 * Carries activity-manager style requests between processes over Android Binder: `Stub` is the
 * receiving side, and `Proxy2` is the sending side. A caller gets an instance from `asInterface`,
 * which returns the local `Stub` when the binder lives in the same process and otherwise wraps it
 * in a `Proxy2`. `Proxy2` writes the interface token and the arguments into a `Parcel` and sends
 * them under a numbered transaction code. `Stub.onTransact` checks the token, reads the arguments
 * in the same order, calls the matching abstract method and writes a no-exception marker and any
 * result. If a transaction is not handled and a default implementation was registered once through
 * `setDefaultImpl`, the proxy calls that implementation instead.
 */
package com.zenvolix.lib.system.server.am;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zenvolix.lib.common.AppConfig;
import com.zenvolix.lib.common.am.PendingResultData;
import com.zenvolix.lib.common.am.RunningAppProcessInfo;
import com.zenvolix.lib.common.am.RunningServiceInfo;

/* Binder interface for "com.zenvolix.lib.system.server.am.IFActivityManagerService". */
public interface IFActivityManagerService extends IInterface {
    /**
     * These five methods are the whole interface contract, so they are all that `Proxy2`
     * implements; the other operations served by `onTransact` exist only as abstract members of
     * `Stub`.
     */
    void restartProcess(String packageName, String processName, int userId) throws RemoteException;

    void startActivity(Intent intent, int userId) throws RemoteException;

    void onActivityCreated(int id, IBinder token, IBinder record) throws RemoteException;

    void finishBroadcast(PendingResultData pendingResultData) throws RemoteException;

    String getCallingPackage(IBinder token, int userId) throws RemoteException;

    /* Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements IFActivityManagerService {
        /**
         * The proxy writes this token first in every request, and `enforceInterface` compares it
         * on arrival, throwing `SecurityException` on a mismatch; the constructor also uses it as
         * the key for `queryLocalInterface`.
         */
        private static final String DESCRIPTOR = "com.zenvolix.lib.system.server.am.IFActivityManagerService";

        /**
         * Each code is used by exactly one case in `onTransact`, and the values 1 through 23 each
         * appear once; the number a proxy sends must equal the one listed here or the request
         * lands in the wrong case and reads its arguments wrongly.
         */
        public static final int TRANSACTION_acquireContentProviderClient = 9;
        public static final int TRANSACTION_finishBroadcast = 19;
        public static final int TRANSACTION_getCallingActivity = 21;
        public static final int TRANSACTION_getCallingPackage = 20;
        public static final int TRANSACTION_getPackageForIntentSender = 22;
        public static final int TRANSACTION_getRunningAppProcesses = 16;
        public static final int TRANSACTION_getRunningServices = 17;
        public static final int TRANSACTION_getUidForIntentSender = 23;
        public static final int TRANSACTION_initProcess = 1;
        public static final int TRANSACTION_onActivityCreated = 12;
        public static final int TRANSACTION_onActivityDestroyed = 14;
        public static final int TRANSACTION_onActivityResumed = 13;
        public static final int TRANSACTION_onFinishActivity = 15;
        public static final int TRANSACTION_peekService = 11;
        public static final int TRANSACTION_restartProcess = 2;
        public static final int TRANSACTION_scheduleBroadcastReceiver = 18;
        public static final int TRANSACTION_sendBroadcast = 10;
        public static final int TRANSACTION_startActivities = 5;
        public static final int TRANSACTION_startActivity = 3;
        public static final int TRANSACTION_startActivityAms = 4;
        public static final int TRANSACTION_startService = 6;
        public static final int TRANSACTION_stopService = 7;
        public static final int TRANSACTION_stopServiceToken = 8;

        /**
         * Registering this object under `DESCRIPTOR` makes `queryLocalInterface` return it, which
         * lets `asInterface` skip parcelling for callers in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /* Cast an IBinder object into an IFActivityManagerService interface,
         * generating a proxy if needed. */
        public static IFActivityManagerService asInterface(IBinder obj) {
            // A null binder yields a null interface instead of a proxy around nothing.
            if (obj == null) {
                return null;
            }
            // In the service's own process this finds the object attached by the constructor; for
            // a remote binder it returns null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IFActivityManagerService) {
                return (IFActivityManagerService) iin;
            }
            // A fresh proxy is made on each call for a remote binder; proxies share only the
            // static `defaultImpl`.
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the binder, so the local and remote paths both hand out this same
            // object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case reads the request in the exact order its sender wrote it, calls the
            // abstract method, then writes `writeNoException` before any result, because the proxy
            // calls `readException` before it reads the value.
            switch (code) {
                // This reserved Binder code asks which interface the object serves, so it answers
                // with the descriptor and checks no token.
                case INTERFACE_TRANSACTION -> {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_initProcess -> {
                    // The token is checked before any argument is read, so a request meant for
                    // another interface fails before dispatch.
                    data.enforceInterface(DESCRIPTOR);
                    // Fields must be read in exactly the order the caller wrote them.
                    String packageName = data.readString();
                    String processName = data.readString();
                    int userId = data.readInt();
                    // A nullable result is sent as an int marker followed by the object only when
                    // the marker is 1; for example, a null config leaves just the single int 0
                    // after the no-exception header.
                    AppConfig config = initProcess(packageName, processName, userId);
                    reply.writeNoException();
                    if (config != null) {
                        reply.writeInt(1);
                        // Flag 1 is `PARCELABLE_WRITE_RETURN_VALUE`, the flag used for objects
                        // written as return values; proxies write arguments with flag 0.
                        config.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_restartProcess -> {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    String processName = data.readString();
                    int userId = data.readInt();
                    // Void calls still write the no-exception header, so the caller's
                    // `readException` finds a valid reply.
                    restartProcess(packageName, processName, userId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startActivity -> {
                    data.enforceInterface(DESCRIPTOR);
                    // A nullable `Intent` arrives as a marker int: 0 means null and nothing more
                    // is read for it; any other value means an `Intent` follows, and after it
                    // comes the user id.
                    Intent intent = (data.readInt() != 0) ? Intent.CREATOR.createFromParcel(data) : null;
                    int userId = data.readInt();
                    startActivity(intent, userId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startActivityAms -> {
                    data.enforceInterface(DESCRIPTOR);
                    // This transaction puts the user id first, unlike `startActivity`, so a sender
                    // must follow this order and not the argument order of the other start calls.
                    int userId = data.readInt();
                    Intent intent = (data.readInt() != 0) ? Intent.CREATOR.createFromParcel(data) : null;
                    String resolvedType = data.readString();
                    IBinder resultTo = data.readStrongBinder();
                    String resultWho = data.readString();
                    int requestCode = data.readInt();
                    int startFlags = data.readInt();
                    // The options bundle is read last and carries its own presence marker, so an
                    // absent bundle costs one int.
                    Bundle options = (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null;
                    // The int result is written right after the no-exception header and is all the
                    // reply carries.
                    int result = startActivityAms(userId, intent, resolvedType, resultTo, resultWho, requestCode, startFlags, options);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_startActivities -> {
                    data.enforceInterface(DESCRIPTOR);
                    int userId = data.readInt();
                    // `createTypedArray` rebuilds an array from a length followed by marked
                    // elements and returns null when the written length is -1; both arrays are
                    // passed on as read, with their lengths unchanged.
                    Intent[] intents = data.createTypedArray(Intent.CREATOR);
                    String[] resolvedTypes = data.createStringArray();
                    IBinder resultTo = data.readStrongBinder();
                    Bundle options = (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null;
                    int result = startActivities(userId, intents, resolvedTypes, resultTo, options);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_startService -> {
                    data.enforceInterface(DESCRIPTOR);
                    Intent intent = (data.readInt() != 0) ? Intent.CREATOR.createFromParcel(data) : null;
                    String resolvedType = data.readString();
                    int userId = data.readInt();
                    // A returned component uses the same marker scheme as other nullable results,
                    // so a null return is sent as a lone 0.
                    ComponentName component = startService(intent, resolvedType, userId);
                    reply.writeNoException();
                    if (component != null) {
                        reply.writeInt(1);
                        component.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_stopService -> {
                    data.enforceInterface(DESCRIPTOR);
                    Intent intent = (data.readInt() != 0) ? Intent.CREATOR.createFromParcel(data) : null;
                    String resolvedType = data.readString();
                    int userId = data.readInt();
                    int result = stopService(intent, resolvedType, userId);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_stopServiceToken -> {
                    data.enforceInterface(DESCRIPTOR);
                    // The component name is nullable and marked, but the token, start id and user
                    // id after it are always read.
                    ComponentName className = (data.readInt() != 0) ? ComponentName.CREATOR.createFromParcel(data) : null;
                    IBinder token = data.readStrongBinder();
                    int startId = data.readInt();
                    int userId = data.readInt();
                    stopServiceToken(className, token, startId, userId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_acquireContentProviderClient -> {
                    data.enforceInterface(DESCRIPTOR);
                    ProviderInfo providerInfo = (data.readInt() != 0) ? ProviderInfo.CREATOR.createFromParcel(data) : null;
                    // The provider binder is written with `writeStrongBinder`, which also accepts
                    // null, so a missing provider comes back to the caller as a null binder and
                    // not as a marker.
                    IBinder provider = acquireContentProviderClient(providerInfo);
                    reply.writeNoException();
                    reply.writeStrongBinder(provider);
                    return true;
                }
                case TRANSACTION_sendBroadcast -> {
                    data.enforceInterface(DESCRIPTOR);
                    Intent intent = (data.readInt() != 0) ? Intent.CREATOR.createFromParcel(data) : null;
                    String resolvedType = data.readString();
                    int userId = data.readInt();
                    // `sendBroadcast` returns an `Intent`, which travels back with the
                    // nullable-marker scheme.
                    Intent result = sendBroadcast(intent, resolvedType, userId);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_peekService -> {
                    data.enforceInterface(DESCRIPTOR);
                    Intent intent = (data.readInt() != 0) ? Intent.CREATOR.createFromParcel(data) : null;
                    String resolvedType = data.readString();
                    int userId = data.readInt();
                    // As with provider lookup, a null service binder can be written directly.
                    IBinder service = peekService(intent, resolvedType, userId);
                    reply.writeNoException();
                    reply.writeStrongBinder(service);
                    return true;
                }
                case TRANSACTION_onActivityCreated -> {
                    data.enforceInterface(DESCRIPTOR);
                    // `id`, `token` and `record` are read in that order, matching the writes in
                    // `Proxy2.onActivityCreated`.
                    int id = data.readInt();
                    IBinder token = data.readStrongBinder();
                    IBinder record = data.readStrongBinder();
                    onActivityCreated(id, token, record);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onActivityResumed -> {
                    data.enforceInterface(DESCRIPTOR);
                    // The resumed, destroyed and finish callbacks each carry only the activity
                    // token, so these three cases differ only in the method they call.
                    IBinder token = data.readStrongBinder();
                    onActivityResumed(token);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onActivityDestroyed -> {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder token = data.readStrongBinder();
                    onActivityDestroyed(token);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFinishActivity -> {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder token = data.readStrongBinder();
                    onFinishActivity(token);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRunningAppProcesses -> {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    int userId = data.readInt();
                    // A single `RunningAppProcessInfo` object, or null, is returned for one
                    // package and user.
                    RunningAppProcessInfo processes = getRunningAppProcesses(packageName, userId);
                    reply.writeNoException();
                    if (processes != null) {
                        reply.writeInt(1);
                        processes.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getRunningServices -> {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    int userId = data.readInt();
                    RunningServiceInfo services = getRunningServices(packageName, userId);
                    reply.writeNoException();
                    if (services != null) {
                        reply.writeInt(1);
                        services.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_scheduleBroadcastReceiver -> {
                    data.enforceInterface(DESCRIPTOR);
                    Intent intent = (data.readInt() != 0) ? Intent.CREATOR.createFromParcel(data) : null;
                    // The intent and the pending result each have their own marker, so either may
                    // be null on its own before the user id is read.
                    PendingResultData pendingResultData = (data.readInt() != 0) ? PendingResultData.CREATOR.createFromParcel(data) : null;
                    int userId = data.readInt();
                    scheduleBroadcastReceiver(intent, pendingResultData, userId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_finishBroadcast -> {
                    data.enforceInterface(DESCRIPTOR);
                    // `finishBroadcast` has no user id; the marked `PendingResultData` is the only
                    // argument.
                    PendingResultData pendingResultData = (data.readInt() != 0) ? PendingResultData.CREATOR.createFromParcel(data) : null;
                    finishBroadcast(pendingResultData);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCallingPackage -> {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder token = data.readStrongBinder();
                    int userId = data.readInt();
                    // Strings need no marker because `writeString` encodes null itself.
                    String callingPackage = getCallingPackage(token, userId);
                    reply.writeNoException();
                    reply.writeString(callingPackage);
                    return true;
                }
                case TRANSACTION_getCallingActivity -> {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder token = data.readStrongBinder();
                    int userId = data.readInt();
                    // The calling activity may be null, for example when no caller is recorded,
                    // and is sent with the usual marker.
                    ComponentName callingActivity = getCallingActivity(token, userId);
                    reply.writeNoException();
                    if (callingActivity != null) {
                        reply.writeInt(1);
                        callingActivity.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getPackageForIntentSender -> {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder target = data.readStrongBinder();
                    int userId = data.readInt();
                    String packageName = getPackageForIntentSender(target, userId);
                    reply.writeNoException();
                    reply.writeString(packageName);
                    return true;
                }
                case TRANSACTION_getUidForIntentSender -> {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder target = data.readStrongBinder();
                    int userId = data.readInt();
                    // The uid is a plain int with no marker, so the reply cannot distinguish "no
                    // uid" from whatever int the method returns.
                    int uid = getUidForIntentSender(target, userId);
                    reply.writeNoException();
                    reply.writeInt(uid);
                    return true;
                }
            }
            // Codes not listed above go to `Binder`, which handles its own system codes and
            // returns false for the rest, which the proxy sees as `_status == false`.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The abstract methods re-declare the operations without `throws RemoteException`, so
         * subclasses may not throw that checked exception from them.
         */
        public abstract IBinder acquireContentProviderClient(ProviderInfo providerInfo);

        @Override
        public abstract void finishBroadcast(PendingResultData pendingResultData);

        public abstract ComponentName getCallingActivity(IBinder token, int userId);

        @Override
        public abstract String getCallingPackage(IBinder token, int userId);

        public abstract String getPackageForIntentSender(IBinder target, int userId);

        public abstract RunningAppProcessInfo getRunningAppProcesses(String packageName, int userId);

        public abstract RunningServiceInfo getRunningServices(String packageName, int userId);

        public abstract int getUidForIntentSender(IBinder target, int userId);

        public abstract AppConfig initProcess(String packageName, String processName, int userId);

        @Override
        public abstract void onActivityCreated(int id, IBinder token, IBinder record);

        public abstract void onActivityDestroyed(IBinder token);

        public abstract void onActivityResumed(IBinder token);

        public abstract void onFinishActivity(IBinder token);

        public abstract IBinder peekService(Intent intent, String resolvedType, int userId);

        @Override
        public abstract void restartProcess(String packageName, String processName, int userId);

        public abstract void scheduleBroadcastReceiver(Intent intent, PendingResultData pendingResultData, int userId);

        public abstract Intent sendBroadcast(Intent intent, String resolvedType, int userId);

        public abstract int startActivities(int userId, Intent[] intents, String[] resolvedTypes, IBinder resultTo, Bundle options);

        @Override
        public abstract void startActivity(Intent intent, int userId);

        public abstract int startActivityAms(int userId, Intent intent, String resolvedType, IBinder resultTo, String resultWho, int requestCode, int startFlags,
                Bundle options);

        public abstract ComponentName startService(Intent intent, String resolvedType, int userId);

        public abstract int stopService(Intent intent, String resolvedType, int userId);

        public abstract void stopServiceToken(ComponentName className, IBinder token, int startId, int userId);

        /**
         * `Proxy2` marshals calls for a remote binder and needs no subclass; every method follows
         * the same steps of obtain, write, transact, fall back or read, and recycle.
         */
        public static class Proxy2 implements IFActivityManagerService {
            /**
             * The static field is shared by every proxy in the process and is set at most once,
             * through `setDefaultImpl`.
             */
            public static IFActivityManagerService defaultImpl;

            /**
             * `remote` is the binder passed in at construction; all transactions go through it.
             */
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void finishBroadcast(PendingResultData pendingResultData) throws RemoteException {
                // Parcels come from a pool and are returned in the `finally` block, which also
                // runs on the early return after a default-implementation call.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (pendingResultData != null) {
                        _data.writeInt(1);
                        // Arguments are written with flag 0; only return values use flag 1.
                        pendingResultData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 0 makes the call synchronous, so `transact` blocks until the remote
                    // `onTransact` has filled `_reply`.
                    boolean _status = remote.transact(Stub.TRANSACTION_finishBroadcast, _data, _reply, 0);
                    // A false status means the remote side did not handle the code; only then, and
                    // only if a default exists, is the call redirected locally, and its result
                    // replaces the remote one.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().finishBroadcast(pendingResultData);
                        return;
                    }
                    // `readException` rethrows an exception the stub wrote in place of the
                    // no-exception header, so remote failures surface here.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getCallingPackage(IBinder token, int userId) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    _data.writeInt(userId);
                    boolean _status = remote.transact(Stub.TRANSACTION_getCallingPackage, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // On fallback, the default implementation's string is returned directly
                        // and `_reply` is never read.
                        return getDefaultImpl().getCallingPackage(token, userId);
                    }
                    _reply.readException();
                    // The string is read only after `readException` succeeded, matching the stub's
                    // order of header then `writeString`.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onActivityCreated(int id, IBinder token, IBinder record) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // `id`, `token` and `record` must stay in this order because `onTransact`
                    // reads them the same way for code 12.
                    _data.writeInt(id);
                    _data.writeStrongBinder(token);
                    _data.writeStrongBinder(record);
                    boolean _status = remote.transact(Stub.TRANSACTION_onActivityCreated, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onActivityCreated(id, token, record);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void restartProcess(String packageName, String processName, int userId) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // packageName is written before processName to match the read order of
                    // TRANSACTION_restartProcess.
                    _data.writeString(packageName);
                    _data.writeString(processName);
                    _data.writeInt(userId);
                    boolean _status = remote.transact(Stub.TRANSACTION_restartProcess, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().restartProcess(packageName, processName, userId);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startActivity(Intent intent, int userId) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // With a non-null intent the parcel holds 1, the intent and then the user id;
                    // with a null intent it holds only 0 and then the user id.
                    if (intent != null) {
                        _data.writeInt(1);
                        intent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The user id goes after the intent because `TRANSACTION_startActivity` reads
                    // the intent first.
                    _data.writeInt(userId);
                    boolean _status = remote.transact(Stub.TRANSACTION_startActivity, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().startActivity(intent, userId);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The default can be set only once per process: a first call with an implementation stores
         * it and returns true, and any later call throws, even one passing null.
         */
        public static boolean setDefaultImpl(IFActivityManagerService impl) {
            if (Proxy2.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            // Passing null while no default is set changes nothing and returns false, so a later
            // call can still install one.
            if (impl != null) {
                Proxy2.defaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * The proxies read the default through this method after a transaction comes back
         * unhandled.
         */
        public static IFActivityManagerService getDefaultImpl() {
            return Proxy2.defaultImpl;
        }
    }
}
