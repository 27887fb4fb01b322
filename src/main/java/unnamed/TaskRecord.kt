/*
 * Activities are appended in start order, and finished ones stay in the list but every lookup
 * skips them. A record sits in slot n when its proxy class name ends in _n.
 */
package unnamed

import android.content.Intent
import android.content.pm.ActivityInfo
import com.zenvolix.lib.client.proxy.ProxyActivity

/**
 * One task of a boxed app: its activities oldest first, and the proxy slots FManifest hands out in
 * it (standardIndex and cycleIndex are moved by FManifest itself).
 */
class TaskRecord(val packageName: String, val taskAffinity: String?) {
    val activities: MutableList<ActivityRecord> = ArrayList()
    var rootIntent: Intent? = null
    var lastActiveTime: Long = System.currentTimeMillis()

    /** The proxy intent that started the task: the system's task shows it as its base intent. */
    lateinit var proxyIntent: Intent

    @JvmField
    var standardIndex = 0

    @JvmField
    var cycleIndex = 0
    /**
     * Starts at -1 so that the first nextIndex returns 0.
     */
    private var singleTaskIndex = -1

    /**
     * proxyIntent is lateinit, so calling this with no root intent before proxyIntent is set
     * throws.
     */
    fun getBaseIntent(): Intent = rootIntent ?: proxyIntent

    /**
     * Searches from the end, passing over finished records on top.
     */
    fun getTopActivity(): ActivityRecord? = activities.lastOrNull { !it.finished }

    /** Whether the activity runs in proxy slot [slot] of this task. */
    fun containsActivity(info: ActivityInfo, slot: Int): Boolean = activities.any {
        // The underscore is part of the suffix, so slot 1 matches names ending _1 but not _11; a
        // record without a proxy intent never matches.
        !it.finished && it.info.name == info.name &&
            it.proxyIntent?.component?.className?.endsWith("_$slot") == true
    }

    /** The proxy intent of a live singleTask record of the same component, if there is one. */
    fun findSingleTask(intent: Intent): Intent? = activities.firstOrNull {
        !it.finished && it.info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && it.component == intent.component
    }?.proxyIntent

    /** The next singleTask slot, round the SINGLE_TASK_INDEX slots of a proxy group. */
    fun nextIndex(): Int {
        // If SINGLE_TASK_INDEX were 3, successive calls would return 0, 1, 2, 0 and so on.
        singleTaskIndex = (singleTaskIndex + 1) % ProxyActivity.SINGLE_TASK_INDEX
        return singleTaskIndex
    }
}
