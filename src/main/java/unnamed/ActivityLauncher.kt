/*
 * Computes launchIntent once, in the constructor. It is null when the activity info or the target
 * is missing; otherwise it is a copy of the target pointed at the boxed component. Before building
 * it, the constructor calls the activity manager through ActivityManagerHolder to restart the
 * process when FActivityThread has no config, and to report the record.
 */
package unnamed

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.IBinder
import com.zenvolix.lib.system.server.am.IFActivityManagerService

/**
 * Turns the extras a proxy activity was started with into the boxed activity's intent. A proxy
 * process the system started again by itself has no config yet, so the activity manager first takes
 * it in again; the record then reports the activity as created.
 */
class ActivityLauncher(userId: Int, activityInfo: ActivityInfo?, target: Intent?, record: IBinder?) {
    @JvmField
    val launchIntent: Intent?

    init {
        if (activityInfo == null || target == null) {
            launchIntent = null
        } else {
            // A null service skips both calls, but the intent is still built.
            val service = ActivityManagerHolder.accessor.get() as IFActivityManagerService?
            if (FActivityThread.INSTANCE.appConfig == null) {
                service?.restartProcess(activityInfo.packageName, activityInfo.processName, userId)
            }
            if (record != null) {
                service?.onActivityCreated(userId, record, record)
            }
            launchIntent = Intent(target).setComponent(ComponentName(activityInfo.packageName, activityInfo.name))
            // Extras are unparcelled with FActivityThread's class loader, so their classes resolve
            // through that loader.
            launchIntent.setExtrasClassLoader(FActivityThread::class.java.classLoader)
        }
    }
}
