package unnamed

import android.app.IServiceConnection
import android.os.IBinder
import com.zenvolix.lib.system.proxy.FIServiceConnection

/** Forgets a boxed app's service connection once its binder dies. */
class ConnectionDeathRecipient private constructor(
    private val binder: IBinder, private val connection: IServiceConnection?, private val store: ServiceRecordStore?
) : IBinder.DeathRecipient {
    constructor(connection: IServiceConnection, binder: IBinder) : this(binder, connection, null)

    constructor(binder: IBinder, store: ServiceRecordStore) : this(binder, null, store)

    override fun binderDied() {
        if (connection != null) {
            FIServiceConnection.sServiceConnectDelegate.remove(connection)
        }
        store?.let { synchronized(it.connectionRecords) { it.connectionRecords.remove(binder) } }
        binder.unlinkToDeath(this, 0)
    }
}
