/*
 * Removes the dead client's entry from the shared map, then unlinks itself, since that binder can
 * never call it again.
 */
package unnamed

import android.os.IBinder

/** Drops a dead client's wrapper from BluetoothProfileProxy.connections. */
class BluetoothDeathRecipient(private val binder: IBinder) : IBinder.DeathRecipient {
    override fun binderDied() {
        BluetoothProfileProxy.connections.remove(binder)
        binder.unlinkToDeath(this, 0)
    }
}
