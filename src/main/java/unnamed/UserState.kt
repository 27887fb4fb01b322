/*
 * Groups one user's activity stack, service store and intent senders. The two getters return those
 * same objects under other names.
 */
package unnamed

import android.os.IBinder
import java.util.concurrent.ConcurrentHashMap

/** The activity manager's records of one box user. */
class UserState {
    val activityStack = ActivityStack()
    val activeServices = ServiceRecordStore()

    /** Intent senders the user's apps made, by the sender's binder. */
    val intentSenders: MutableMap<IBinder, PendingIntentRecord> = ConcurrentHashMap()

    val activityStackManager: ActivityStack get() = activityStack
    val pendingIntents: MutableMap<IBinder, PendingIntentRecord> get() = intentSenders
}
