/*
 * For each box user, asks the engine's package manager for BOOT_COMPLETED receivers. Only when at
 * least one exists does it send one explicit host broadcast to ProxyBroadcastReceiver, carrying
 * the original intent and the user id. A user with no receivers causes no broadcast.
 */
package unnamed

import android.content.ComponentName
import android.content.Intent
import com.zenvolix.lib.FCore
import com.zenvolix.lib.client.proxy.ProxyBroadcastReceiver
import com.zenvolix.lib.system.server.user.FUserManagerService

/** Sends BOOT_COMPLETED to the boot receivers of every box user, through ProxyBroadcastReceiver. */
class BootCompletedTask(private val broadcastManager: BroadcastManager) : Runnable {
    override fun run() {
        for (user in FUserManagerService.get().users) {
            val intent = Intent(Intent.ACTION_BOOT_COMPLETED)
            // The query passes flags 0 and no resolved type. An empty result skips that user.
            if (broadcastManager.packageManagerService.queryBroadcastReceivers(intent, 0, null, user.userId).isEmpty()) {
                continue
            }
            // Sent to the host's own component, with the intent under "target" and the user under
            // "user_id", rather than broadcast directly.
            FCore.getContext().sendBroadcast(
                Intent().setComponent(ComponentName(FCore.getContext(), ProxyBroadcastReceiver::class.java))
                    .putExtra("target", intent).putExtra("user_id", user.userId)
            )
        }
    }
}
