/*
 * Runs as a ServiceRecordStore task. It records the process on the service record and asks that
 * process's thread object to bind the service. It stores the returned binder and, when the request
 * came with a connection, passes that binder to it. A missing thread object stores a null binder,
 * and failures are only logged.
 */
package unnamed

import android.app.IServiceConnection
import android.content.Intent
import android.content.pm.ServiceInfo
import com.zenvolix.lib.common.ProcessRecord

/** Binds the service in its process on its first binding and hands its binder to the connection. */
class ServiceBindTaskRunnable(
    private val record: ServiceRecordStore.ServiceRecord, private val process: ProcessRecord,
    private val serviceInfo: ServiceInfo, private val intent: Intent,
    private val connection: IServiceConnection?, private val store: ServiceRecordStore
) : Runnable {
    override fun run() {
        // Set before binding, so removeService can reach the process even if binding fails.
        record.process = process
        try {
            record.setBinder(process.fActivityThread?.bindService(record, serviceInfo, intent))
            // The connection gets whatever binder was stored, null included.
            connection?.let { store.connectService(it, record, record.getBinder()) }
        } catch (th: Throwable) {
            Logger.e("ActiveServices", "bindService ${serviceInfo.name}", th)
        }
    }
}
