/*
 * Linked to a client's binder. When the client dies, its connection list is taken out of the store
 * and the service's bind count drops by that many. A service left with no bindings and no live
 * starts is then removed.
 */
package unnamed

import android.os.IBinder

/** A client that bound the service died: its connections and their bindings go. */
class ServiceBinderDeathRecipient(
    private val binder: IBinder, private val store: ServiceRecordStore,
    private val record: ServiceRecordStore.ServiceRecord
) : IBinder.DeathRecipient {
    override fun binderDied() {
        val list = synchronized(store.connections) { store.connections.remove(binder) }
        // A bindCount of 3 and a dead client with 2 connections leaves 1, so the service stays.
        // When no list is found, nothing changes.
        if (list != null && record.bindCount.addAndGet(-list.size) <= 0 && record.serviceItems.isEmpty()) {
            store.removeService(record)
        }
        binder.unlinkToDeath(this, 0)
    }
}
