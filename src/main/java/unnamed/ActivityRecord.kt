/*
 * Holds one launch's intent, resolved info, user and result target; the activity stack fills in
 * its task, token and finished flag as the launch proceeds.
 */
package unnamed

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Binder
import android.os.IBinder

/**
 * One activity of a boxed app started through the activity stack. The record itself is the binder
 * the proxy carries in "activity_record", and comes back to onActivityCreated with the activity's
 * token.
 */
class ActivityRecord(
    val intent: Intent, val info: ActivityInfo, val userId: Int, val resultTo: IBinder?
) : Binder() {
    val component: ComponentName? = intent.component
    /**
     * Without a declared affinity the package name is used, so such activities share one task per
     * package.
     */
    val taskAffinity: String? = info.taskAffinity ?: info.packageName
    /**
     * Set by ActivityStack.startActivity before the record is used; reading it earlier throws.
     */
    lateinit var task: TaskRecord
    var token: IBinder? = null
    var finished = false

    /** The intent that started this record's proxy activity. */
    var proxyIntent: Intent? = null

    fun getTaskRecord(): TaskRecord = task

    fun getComponentName(): ComponentName? = component

    fun getActivityInfo(): ActivityInfo = info
}
