/*
 * The AsyncContext argument is not read. The process is told first, then the connection's binder
 * is dropped from the store's two maps, and removal depends only on the record's start entries.
 */
package unnamed

import android.app.IServiceConnection
import android.content.Intent
import com.zenvolix.lib.common.ProcessRecord

/**
 * The last binding of a service is gone: the service is told so in its process, the connection is
 * forgotten, and a service no one started any more is destroyed.
 */
class UnbindServiceTask(
    private val record: ServiceRecordStore.ServiceRecord,
    private val process: ProcessRecord,
    private val intent: Intent,
    private val store: ServiceRecordStore,
    private val connection: IServiceConnection
) : (AsyncContext) -> Unit {
    override fun invoke(context: AsyncContext) {
        // With no activity thread the process is not told, but the cleanup below still runs.
        process.fActivityThread?.unbindService(record, intent)
        val binder = connection.asBinder()
        // Each map is locked on its own, so between these lines another thread can find the binder
        // in one map but not in the other.
        synchronized(store.connectionRecords) { store.connectionRecords.remove(binder) }
        synchronized(store.connections) { store.connections.remove(binder) }
        // Only start entries decide removal here, and they are read under the record's lock.
        if (synchronized(record) { record.serviceItems.isEmpty() }) {
            store.removeService(record)
        }
    }
}
