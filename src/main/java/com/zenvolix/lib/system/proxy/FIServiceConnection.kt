/*
 * Wraps a boxed app's service connection so that connected reports the component the app asked
 * for. It falls back to the name the system passed when no component was recorded. The binder and
 * the dead flag pass through unchanged.
 */
package com.zenvolix.lib.system.proxy

import android.app.IServiceConnection
import android.content.ComponentName
import android.os.IBinder

/** Hands the system's connection back to the boxed app under the component the app asked for. */
class FIServiceConnection(private val connection: IServiceConnection, private val component: ComponentName?) :
    IServiceConnection.Stub() {
    companion object {
        @JvmField
        val sServiceConnectDelegate: MutableMap<IServiceConnection, IServiceConnection> = HashMap()
    }

    override fun connected(name: ComponentName?, service: IBinder?, dead: Boolean) {
        connection.connected(component ?: name, service, dead)
    }
}
