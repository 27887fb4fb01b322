/*
 * A plain mutable holder: the owning uid and package, the type code and the intents the
 * PendingIntent fires.
 */
package unnamed

import android.content.Intent

/** What a boxed app's PendingIntent stands for. Type: 1 broadcast, 2 activity, 4 service. */
class PendingIntentRecord {
    var uid: Int = 0
    var packageName: String? = null
    var type: Int = 0
    var intents: Array<Intent>? = null
}
