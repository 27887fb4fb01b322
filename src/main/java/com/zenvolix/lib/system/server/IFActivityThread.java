/*
 * Hand-written binder interface for a boxed process. Stub receives calls on the process side and
 * dispatches them, while Proxy packs the same calls on the caller's side. Each Parcelable argument
 * travels behind an int marker: 1 followed by the object, or 0 for null. Each Proxy method's write
 * order must match the read order of its onTransact case. All calls are synchronous, and every
 * reply starts with an exception header that the caller checks before reading a result.
 */
package com.zenvolix.lib.system.server;

import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.zenvolix.lib.common.am.ReceiverData;

/* Binder interface of a boxed process's FActivityThread: what the activity manager asks a process to do. */
public interface IFActivityThread extends IInterface {
    void scheduleReceiver(ReceiverData data) throws RemoteException;

    IBinder acquireContentProviderClient(ProviderInfo providerInfo) throws RemoteException;

    String convertUriToFile(Uri uri) throws RemoteException;

    /* Creates the service under token if it is not running, then hands it the start. */
    void startService(IBinder token, ServiceInfo serviceInfo, Intent intent, int startId) throws RemoteException;

    /* Creates the service under token if it is not running and returns what its onBind returns. */
    IBinder bindService(IBinder token, ServiceInfo serviceInfo, Intent intent) throws RemoteException;

    void unbindService(IBinder token, Intent intent) throws RemoteException;

    void stopService(IBinder token) throws RemoteException;

    abstract class Stub extends Binder implements IFActivityThread {
        /**
         * Both sides must use the same string. Proxy writes it as the interface token and
         * onTransact enforces it, so a mismatch makes every call fail with a SecurityException.
         */
        private static final String DESCRIPTOR = "com.zenvolix.lib.system.server.IFActivityThread";
        /**
         * Codes run from 1, which equals IBinder.FIRST_CALL_TRANSACTION, through 7 with no gaps.
         * onTransact's range check and its default branch both rely on this, so a new code must
         * widen the range and get its own case.
         */
        static final int TRANSACTION_scheduleReceiver = 1;
        static final int TRANSACTION_acquireContentProviderClient = 2;
        static final int TRANSACTION_convertUriToFile = 3;
        static final int TRANSACTION_startService = 4;
        static final int TRANSACTION_bindService = 5;
        static final int TRANSACTION_unbindService = 6;
        static final int TRANSACTION_stopService = 7;

        public Stub() {
            // Registering this object under the descriptor lets asInterface in the same process
            // return it directly instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IFActivityThread asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder in the same process resolves to the local object, so calls skip parcelling
            // entirely. Only a remote binder is wrapped in Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IFActivityThread) {
                return (IFActivityThread) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static <T> T read(Parcel data, Parcelable.Creator<T> creator) {
            // Reads the 1/0 marker that Proxy.write puts before each Parcelable. A 0 yields null,
            // which is passed to the implementation unchanged.
            return data.readInt() != 0 ? creator.createFromParcel(data) : null;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor query is answered before the range check, because
            // INTERFACE_TRANSACTION lies far outside 1..7.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1..7 go to Binder's own handling; for example, code 8 never reaches
            // the switch.
            if (code < TRANSACTION_scheduleReceiver || code > TRANSACTION_stopService) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws when the caller wrote a different interface token, before any argument is
            // read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                // Cases with no result fall out of the switch to the shared writeNoException
                // below, so their reply holds only the header.
                case TRANSACTION_scheduleReceiver -> scheduleReceiver(read(data, ReceiverData.CREATOR));
                case TRANSACTION_acquireContentProviderClient -> {
                    IBinder result = acquireContentProviderClient(read(data, ProviderInfo.CREATOR));
                    reply.writeNoException();
                    reply.writeStrongBinder(result);
                    return true;
                }
                case TRANSACTION_convertUriToFile -> {
                    String result = convertUriToFile(read(data, Uri.CREATOR));
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                // Arguments are read as token, info, intent and startId, the order
                // Proxy.startService writes them.
                case TRANSACTION_startService -> startService(data.readStrongBinder(), read(data, ServiceInfo.CREATOR),
                        read(data, Intent.CREATOR), data.readInt());
                case TRANSACTION_bindService -> {
                    IBinder result = bindService(data.readStrongBinder(), read(data, ServiceInfo.CREATOR), read(data, Intent.CREATOR));
                    reply.writeNoException();
                    reply.writeStrongBinder(result);
                    return true;
                }
                case TRANSACTION_unbindService -> unbindService(data.readStrongBinder(), read(data, Intent.CREATOR));
                // default stands for code 7 only, because the range check above has already turned
                // away everything outside 1..7.
                default -> stopService(data.readStrongBinder());
            }
            reply.writeNoException();
            return true;
        }

        /* The caller's side of a FActivityThread in another process. */
        private static class Proxy implements IFActivityThread {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this, so passing the interface onward
                // sends the real target.
                return remote;
            }

            /**
             * Counterpart of Stub.read: writes a 1 followed by the object, or a lone 0 for null.
             * Flags 0 marks the object as an argument, not a return value.
             */
            private static void write(Parcel data, Parcelable p) {
                if (p != null) {
                    data.writeInt(1);
                    p.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }

            /* Sends one call; the reply is returned read past its exception header (recycle it). */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    // readException rethrows whatever exception the far side wrote into the
                    // header, so a remote failure surfaces here as a local one.
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    // On failure the reply is recycled here, since the caller never receives it.
                    // On success the caller owns the reply and must recycle it after reading.
                    reply.recycle();
                    throw e;
                } finally {
                    // The request parcel is recycled whether the call succeeded or not, so callers
                    // must not touch data after call returns.
                    data.recycle();
                }
                return reply;
            }

            private static Parcel obtain() {
                Parcel data = Parcel.obtain();
                // Every request starts with the descriptor, which Stub checks before reading
                // anything else.
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void scheduleReceiver(ReceiverData receiverData) throws RemoteException {
                Parcel data = obtain();
                write(data, receiverData);
                // Even a call with no result waits for the reply and its exception header, then
                // recycles it.
                call(TRANSACTION_scheduleReceiver, data).recycle();
            }

            @Override
            public IBinder acquireContentProviderClient(ProviderInfo providerInfo) throws RemoteException {
                Parcel data = obtain();
                write(data, providerInfo);
                Parcel reply = call(TRANSACTION_acquireContentProviderClient, data);
                // The result is read before recycle, because a recycled parcel can be handed out
                // again.
                IBinder result = reply.readStrongBinder();
                reply.recycle();
                return result;
            }

            @Override
            public String convertUriToFile(Uri uri) throws RemoteException {
                Parcel data = obtain();
                write(data, uri);
                Parcel reply = call(TRANSACTION_convertUriToFile, data);
                String result = reply.readString();
                reply.recycle();
                return result;
            }

            @Override
            public void startService(IBinder token, ServiceInfo serviceInfo, Intent intent, int startId) throws RemoteException {
                Parcel data = obtain();
                // Binders go straight through writeStrongBinder with no marker, since a null
                // binder reads back as null.
                data.writeStrongBinder(token);
                write(data, serviceInfo);
                write(data, intent);
                data.writeInt(startId);
                call(TRANSACTION_startService, data).recycle();
            }

            @Override
            public IBinder bindService(IBinder token, ServiceInfo serviceInfo, Intent intent) throws RemoteException {
                Parcel data = obtain();
                data.writeStrongBinder(token);
                write(data, serviceInfo);
                write(data, intent);
                Parcel reply = call(TRANSACTION_bindService, data);
                IBinder result = reply.readStrongBinder();
                reply.recycle();
                return result;
            }

            @Override
            public void unbindService(IBinder token, Intent intent) throws RemoteException {
                Parcel data = obtain();
                data.writeStrongBinder(token);
                write(data, intent);
                call(TRANSACTION_unbindService, data).recycle();
            }

            @Override
            public void stopService(IBinder token) throws RemoteException {
                Parcel data = obtain();
                data.writeStrongBinder(token);
                call(TRANSACTION_stopService, data).recycle();
            }
        }
    }
}
