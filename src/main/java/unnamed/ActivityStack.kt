/*
 * startActivity resolves the intent and makes sure the app's process runs. It then files the
 * record into a task under the tasks lock and fills the proxy intent. Finally it queues the record
 * in launchingActivities with a timeout message and starts the proxy from the host context.
 * refreshTasks prunes finished activities and empty tasks, keeping any task a pending launch
 * targets, and syncTasks runs it under the tasks lock. Two locks are used: tasks guards the task
 * map, and launchingActivities guards the pending list.
 */
package unnamed

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import com.zenvolix.lib.FCore
import com.zenvolix.lib.client.proxy.FManifest
import java.util.UUID

/**
 * The tasks of one box user, by package. An activity is started by starting the proxy activity
 * FManifest picks in the app's process with the extras ProxyActivity reads; it stays in
 * launchingActivities until it reports creation (or for LAUNCH_TIMEOUT).
 */
class ActivityStack {
    val tasks: MutableMap<String, MutableList<TaskRecord>> = HashMap()
    val launchingActivities: MutableList<ActivityRecord> = ArrayList()
    /**
     * The handler runs on the main looper; returning true marks every message as handled.
     */
    val handler = Handler(Looper.getMainLooper()) {
        if (it.what == LAUNCH_TIMEOUT_MSG) {
            synchronized(launchingActivities) { launchingActivities.remove(it.obj) }
        }
        true
    }
    /**
     * The task map doubles as its own lock, so outside callers synchronize on the same object that
     * startActivity uses.
     */
    val lock: Any get() = tasks

    fun startActivity(
        userId: Int, intent: Intent, resolvedType: String?, resultTo: IBinder?, resultWho: String?,
        requestCode: Int, flags: Int, options: Bundle?
    ): Int {
        // An unresolvable intent returns START_NOT_RESOLVED before any process is started.
        val info = PackageManagerService.packageManagerService.resolveActivity(
            intent, PackageManager.GET_META_DATA, resolvedType, userId
        )?.activityInfo ?: return START_NOT_RESOLVED
        val target = Intent(intent).setComponent(ComponentName(info.packageName, info.name))
        val record = ActivityRecord(target, info, userId, resultTo)
        // Index -1 lets the process manager pick a free proxy; having no free proxy or a failed
        // start gives the same not-resolved code.
        val process = AccountCleaner.INSTANCE.startProcessIfNeeded(
            info.packageName, info.processName, userId, -1, Binder.getCallingPid()
        ) ?: return START_NOT_RESOLVED
        val proxyIntent = Intent()
        synchronized(tasks) {
            val task = getOrCreateTask(info.packageName, record.taskAffinity)
            record.task = task
            // The proxy class is chosen by FManifest from the info, the process's proxy index and
            // the record.
            proxyIntent.setClassName(FCore.getHostPackageName(), FManifest.INSTANCE.getProxyActivity(info, process.fpid, record))
            if (task.activities.isEmpty()) {
                // The system shows the proxy of a task's first activity as the task's base intent;
                // its action is how GetTasks finds the task again.
                proxyIntent.action = UUID.randomUUID().toString()
                task.proxyIntent = proxyIntent
            }
        }
        proxyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        proxyIntent.putExtra("user_id", userId)
        proxyIntent.putExtra("activity_info", info)
        proxyIntent.putExtra("target", target)
        // The record travels as a binder inside a Bundle under "binder", so it can cross into the
        // proxy process.
        proxyIntent.putExtra("activity_record", Bundle().apply { putBinder("binder", record) })
        record.proxyIntent = proxyIntent
        synchronized(launchingActivities) {
            launchingActivities.add(record)
            // Example: a record that has not reported creation 10 000 ms later is removed from the
            // launching list, and after that refreshTasks no longer keeps its task for it.
            handler.sendMessageDelayed(Message.obtain(handler, LAUNCH_TIMEOUT_MSG, record), LAUNCH_TIMEOUT)
        }
        Logger.debug("ActivityStack", "startActivity $target by ${proxyIntent.component}")
        FCore.getContext().startActivity(proxyIntent)
        // 0 means the start was handed off; the proxy activity itself is started asynchronously by
        // the system.
        return 0
    }

    /** The package's task of this affinity, made if it has none. Call under the tasks lock. */
    fun getOrCreateTask(packageName: String, taskAffinity: String?): TaskRecord {
        // Tasks are matched by affinity within the package only; a null affinity matches another
        // null.
        val list = tasks.getOrPut(packageName) { ArrayList() }
        return list.firstOrNull { it.taskAffinity == taskAffinity }
            ?: TaskRecord(packageName, taskAffinity).also { list.add(it) }
    }

    /** The created activity whose token is [token]. Call under the tasks lock. */
    fun findActivityRecord(userId: Int, token: IBinder?): ActivityRecord? {
        // A null token returns early, so records that have no token yet never match.
        token ?: return null
        for (list in tasks.values) {
            for (task in list) {
                task.activities.firstOrNull { it.userId == userId && it.token == token }?.let { return it }
            }
        }
        return null
    }

    /**
     * Drops finished activities, and tasks left with none that have no activity launching into them
     * nor [creating], the activity whose creation is being recorded.
     */
    fun refreshTasks(creating: ActivityRecord? = null) {
        // The pending list is copied under its own lock; tasks are later compared by identity, not
        // by equality.
        val launching = synchronized(launchingActivities) { launchingActivities.map { it.task } } + listOfNotNull(creating?.task)
        val packages = tasks.values.iterator()
        while (packages.hasNext()) {
            val list = packages.next()
            list.forEach { task -> task.activities.removeAll { it.finished } }
            // Example: a task whose only activity has finished is removed unless a launching
            // record or creating points at it; a package left with no tasks is dropped from the
            // map.
            list.removeAll { task -> task.activities.isEmpty() && launching.none { it === task } }
            if (list.isEmpty()) {
                packages.remove()
            }
        }
    }

    fun syncTasks() {
        synchronized(tasks) { refreshTasks() }
    }

    /** The package's tasks; the stack holds one user's only, so [userId] picks nothing more. */
    fun getPackageTasks(packageName: String, userId: Int): PackageTasks = PackageTasks(tasks[packageName]?.toList() ?: emptyList())

    /** One package's tasks, as GetTasks shows them. */
    class PackageTasks(val taskRecords: List<TaskRecord>) {
        /** The task last active, if any. */
        fun getTopTask(): TopTask? = taskRecords.maxByOrNull { it.lastActiveTime }?.let { TopTask(it) }
    }

    class TopTask(private val task: TaskRecord) {
        /**
         * Null when the task has no top activity.
         */
        fun getTopActivity(): ComponentName? = task.getTopActivity()?.component
    }

    companion object {
        const val LAUNCH_TIMEOUT_MSG = 0
        /**
         * Ten seconds in milliseconds, used as the delay of the launch timeout message.
         */
        const val LAUNCH_TIMEOUT = 10_000L
        /** ActivityManager.START_INTENT_NOT_RESOLVED */
        const val START_NOT_RESOLVED = -92
    }
}
