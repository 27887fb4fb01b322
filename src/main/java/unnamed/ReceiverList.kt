/*
 * Wraps an app's IIntentReceiver in a binder stub that the system can call, and passes each call
 * on with its arguments unchanged. Wrappers are kept in a shared map keyed by binder, from which
 * ReceiverDeathRecipient removes them.
 */
package unnamed

import android.content.IIntentReceiver
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

/** Stands in the system for a boxed app's dynamic receiver and forwards every broadcast to it. */
class ReceiverList(val receiver: IIntentReceiver) : IIntentReceiver.Stub() {
    companion object {
        /**
         * A plain HashMap with no lock of its own, shared by its callers and
         * ReceiverDeathRecipient.
         */
        @JvmField
        val receiverMap: MutableMap<IBinder, ReceiverList> = HashMap()
    }

    override fun performReceive(
        intent: Intent?, resultCode: Int, data: String?, extras: Bundle?,
        ordered: Boolean, sticky: Boolean, sendingUser: Int
    ) {
        receiver.performReceive(intent, resultCode, data, extras, ordered, sticky, sendingUser)
    }
}
