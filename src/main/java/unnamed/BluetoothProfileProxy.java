/*
 * Forwards both callbacks of a profile connection to the app's own connection object, and logs
 * each connect with the app's package from userSpace. connections is keyed by the client's binder.
 * BluetoothDeathRecipient removes an entry when its client dies.
 */
package unnamed;

import android.bluetooth.IBluetoothProfileServiceConnection;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.RemoteException;

import com.zenvolix.lib.system.binder.FInvocationHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the Bluetooth service gets in place of a boxed app's profile connection: it passes each
 * callback on to the app's connection. One per client binder, kept in connections until that
 * binder dies.
 */
public final class BluetoothProfileProxy extends IBluetoothProfileServiceConnection.Stub {
    /**
     * Concurrent because death notices remove entries on binder threads while other threads may
     * touch the map.
     */
    public static final Map<IBinder, BluetoothProfileProxy> connections = new ConcurrentHashMap<>();

    private final IBluetoothProfileServiceConnection connection;
    private final FInvocationHandler.UserSpace userSpace;

    public BluetoothProfileProxy(IBluetoothProfileServiceConnection connection, FInvocationHandler.UserSpace userSpace) {
        this.connection = connection;
        this.userSpace = userSpace;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) throws RemoteException {
        Logger.debug("BluetoothProfileProxy", name + " connected for " + userSpace.packageName);
        // Forwarded as is; a RemoteException from the app's connection propagates back to the
        // caller of this callback.
        connection.onServiceConnected(name, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) throws RemoteException {
        connection.onServiceDisconnected(name);
    }
}
