package unnamed;

import android.location.ILocationListener;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Stands between the location service and a boxed app's listener binder: onLocationChanged passes
 * through the ListenerCallback, every other call goes to the listener as it came.
 */
public final class ListenerBinderProxy extends Binder {
    private final IBinder binder;
    private final ListenerCallback callback;

    public ListenerBinderProxy(IBinder binder, ListenerCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != FIRST_CALL_TRANSACTION) {
            return binder.transact(code, data, reply, flags);
        }
        data.enforceInterface(ILocationListener.Stub.DESCRIPTOR);
        List<Location> locations = data.createTypedArrayList(Location.CREATOR);
        IBinder onComplete = data.readStrongBinder();
        Parcel out = Parcel.obtain();
        try {
            out.writeInterfaceToken(ILocationListener.Stub.DESCRIPTOR);
            out.writeTypedList(callback.onLocationChanged(locations));
            out.writeStrongBinder(onComplete);
            return binder.transact(code, out, reply, flags);
        } finally {
            out.recycle();
        }
    }
}
