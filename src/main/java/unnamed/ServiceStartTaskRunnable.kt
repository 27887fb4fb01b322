/*
 * Adds a start entry to the service record, ties the record to the process, and asks that
 * process's activity thread to start the service with the entry's startId.
 */
package unnamed

import android.content.Intent
import android.content.pm.ServiceInfo
import com.zenvolix.lib.common.ProcessRecord

/** Records one start of the service and hands it to the service in its process. */
class ServiceStartTaskRunnable(
    private val record: ServiceRecordStore.ServiceRecord, private val store: ServiceRecordStore,
    private val process: ProcessRecord, private val serviceInfo: ServiceInfo, private val intent: Intent
) : Runnable {
    override fun run() {
        // The entry is added before the call, so it stays on the record when there is no activity
        // thread or the start call throws.
        val item = record.addStart(intent)
        record.process = process
        try {
            process.fActivityThread?.startService(record, serviceInfo, intent, item.startId)
        } catch (th: Throwable) {
            // A failure is only logged, and the record keeps the new entry and the process.
            Logger.e("ActiveServices", "startService ${serviceInfo.name}", th)
        }
    }
}
