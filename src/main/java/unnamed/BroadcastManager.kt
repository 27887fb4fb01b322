package unnamed

import android.os.Handler
import android.os.Looper
import com.zenvolix.lib.common.am.PendingResultData

/**
 * The broadcasts handed to boxed receivers: each pending result is kept by id until its receivers
 * finish it, or for 9 s, when the timeout (message 1) finishes it so the sender is not held.
 */
class BroadcastManager(
    val activityManagerService: FActivityManagerService, val packageManagerService: PackageManagerService
) {
    val pendingBroadcasts: MutableMap<String, PendingResultData> = HashMap()
    val handler = Handler(Looper.getMainLooper()) {
        if (it.what == TIMEOUT_MSG) {
            val data = it.obj as PendingResultData
            synchronized(pendingBroadcasts) { pendingBroadcasts.remove(data.id) }
            Logger.debug("BroadcastManager", "timeout: $data")
            data.toPendingResult().finish()
        }
        true
    }

    /** Runs a broadcast task after the current call. */
    fun launchTask(block: Runnable) {
        handler.post(block)
    }

    companion object {
        const val TIMEOUT_MSG = 1

        /** Receivers that need Google services the box does not give; they are never run. */
        private val BLACK_LIST = setOf(
            "com.google.android.gms.measurement.AppMeasurementReceiver",
            "com.google.firebase.iid.FirebaseInstanceIdReceiver"
        )

        @Volatile
        var instance: BroadcastManager? = null

        fun isInBlackList(name: String): Boolean = name in BLACK_LIST
    }
}
