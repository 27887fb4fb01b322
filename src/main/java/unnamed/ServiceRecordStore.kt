/*
 * Tracks one box user's services by component name, together with the connections clients bind and
 * the starts each service holds. Lookups resolve an intent through PackageManagerService and then
 * find or create a record, while bind and stop work is posted to the main thread. A service is
 * removed once it has neither live starts nor bindings, and its process is then told to stop it.
 */
package unnamed

import android.app.IServiceConnection
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.zenvolix.lib.common.ProcessRecord
import java.util.concurrent.atomic.AtomicInteger

/** The services of one box user: their records, the connections bound to them, and their tasks. */
class ServiceRecordStore {
    /**
     * Keyed by package and class name; every access locks on this map.
     */
    val serviceRecords: MutableMap<ComponentName, ServiceRecord> = HashMap()

    /** The connections of each client binder, as the client bound them. */
    val connections: MutableMap<IBinder, MutableList<IServiceConnection>> = HashMap()
    /**
     * Keyed by a connection's binder, so a connection is found by identity.
     */
    val connectionRecords: MutableMap<IBinder, ServiceRecord.ServiceConnectionRecord> = HashMap()
    /**
     * Uses the main looper, so tasks run on the main thread one at a time, in the order they were
     * posted.
     */
    private val handler = Handler(Looper.getMainLooper())

    /** Runs a service task after the current call, in order with the others. */
    fun launchTask(block: Runnable) {
        handler.post(block)
    }

    fun resolveService(intent: Intent, resolvedType: String?, userId: Int): ResolveInfo? =
        PackageManagerService.packageManagerService.resolveService(intent, 0, resolvedType, userId)

    fun findServiceRecord(serviceInfo: ServiceInfo): ServiceRecord? =
        synchronized(serviceRecords) { serviceRecords[ComponentName(serviceInfo.packageName, serviceInfo.name)] }

    /**
     * Creates records under the same lock as lookups, so two callers asking at once share one
     * record.
     */
    fun getOrCreateServiceRecord(serviceInfo: ServiceInfo): ServiceRecord = synchronized(serviceRecords) {
        serviceRecords.getOrPut(ComponentName(serviceInfo.packageName, serviceInfo.name)) { ServiceRecord(serviceInfo) }
    }

    fun findConnectionRecord(connection: IServiceConnection): ServiceRecord.ServiceConnectionRecord? =
        synchronized(connectionRecords) { connectionRecords[connection.asBinder()] }

    /** Hands the service's binder to one connection. */
    fun connectService(connection: IServiceConnection, record: ServiceRecord, binder: IBinder?) {
        // The component name given to the client comes from the record's own info, not from the
        // intent it bound with.
        val info = record.serviceInfo!!
        connection.connected(ComponentName(info.packageName, info.name), binder, false)
    }

    /**
     * Stops a started service: its starts are dropped, and with no binding left its process is told
     * to destroy it and the record goes.
     */
    fun stopService(intent: Intent, resolvedType: String?, userId: Int) {
        // An intent that resolves to no service, or a service with no record, does nothing.
        val info = resolveService(intent, resolvedType, userId)?.serviceInfo ?: return
        val record = findServiceRecord(info) ?: return
        // Takes the record's lock, which addStart also holds, so a start arriving now is either
        // fully added or not at all.
        synchronized(record) { record.serviceItems.clear() }
        // A service that is still bound only loses its starts. ServiceBinderDeathRecipient removes
        // it later, once its bindings are gone.
        if (record.bindCount.get() <= 0) {
            removeService(record)
        }
    }

    /** Forgets the record and has the service destroyed in the process it runs in. */
    fun removeService(record: ServiceRecord) {
        val info = record.serviceInfo!!
        // The record leaves the map at once, so a new start creates a fresh record even before the
        // old service stops.
        synchronized(serviceRecords) { serviceRecords.remove(ComponentName(info.packageName, info.name)) }
        // A record that never got a process has nothing to stop.
        val process = record.process ?: return
        // Posted, so the stop runs on the main thread after the current call.
        launchTask { process.fActivityThread?.stopService(record) }
    }

    /** A service of the box; the record is the token its process knows it by. */
    class ServiceRecord(val serviceInfo: ServiceInfo?) : Binder() {
        /**
         * Counts live bindings; ServiceBinderDeathRecipient lowers it by a dead client's
         * connection count.
         */
        val bindCount = AtomicInteger()
        var connections: MutableList<IServiceConnection>? = null

        /** The process the service was created in. */
        var process: ProcessRecord? = null

        /** The live starts, by start id. */
        val serviceItems: MutableMap<Int, ServiceItem> = HashMap()
        /**
         * Start ids begin at 1 and only grow for the life of the record: the first start gets 1
         * and the next 2, even after earlier ones are cleared.
         */
        private val nextStartId = AtomicInteger()
        private var binder: IBinder? = null

        /** What the service's onBind returned, once bound. */
        fun getBinder(): IBinder? = binder

        fun setBinder(binder: IBinder?) {
            this.binder = binder
        }

        /** Records one start and gives it its id. */
        fun addStart(intent: Intent): ServiceItem = synchronized(this) {
            // Holds the record's lock, the same lock stopService takes before clearing.
            ServiceItem(nextStartId.incrementAndGet(), intent).also { serviceItems[it.startId] = it }
        }

        class ServiceItem(val startId: Int, val intent: Intent)

        /** One client connection bound to [serviceRecord], with the intent it bound by. */
        class ServiceConnectionRecord(val intent: Intent, val serviceRecord: ServiceRecord)
    }
}
