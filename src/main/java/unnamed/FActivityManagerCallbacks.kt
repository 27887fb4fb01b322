package unnamed

import com.zenvolix.lib.common.am.PendingResultData

/** Base of FActivityManagerService: the broadcast callback and the helpers its service code shares. */
interface FActivityManagerCallbacks {
    fun finishBroadcast(data: PendingResultData)

    /** The device finished booting: the box's boot receivers are sent BOOT_COMPLETED. */
    fun onBootCompleted()

    fun handleException(th: Throwable) {
        Logger.e("FActivityManagerService", "call failed", th)
    }

    fun <T> selectItem(items: Collection<T>): T? = items.firstOrNull()
}
