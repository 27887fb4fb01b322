/*
 * Linked to a receiver's binder. When that binder dies, the map entry keyed by it is dropped and
 * the link is undone.
 */
package unnamed

import android.os.IBinder

/** Drops a dead receiver's stand-in from ReceiverList.receiverMap. */
class ReceiverDeathRecipient(private val binder: IBinder) : IBinder.DeathRecipient {
    override fun binderDied() {
        ReceiverList.receiverMap.remove(binder)
        binder.unlinkToDeath(this, 0)
    }
}
