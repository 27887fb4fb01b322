/*
 * Holds the process-wide engine: create builds it once per Application and start wires the
 * process. The main process registers the system services, the package receivers and the activity
 * manager's boot step. Every process then updates the proxies and, where shouldGenerate allows,
 * loads the stubs. Other code reaches the package service through getService, a content provider
 * call whose Bundle carries the binder. launchApk resolves a launcher activity through that
 * service, shows SplashActivity and starts the real activity asynchronously.
 */
package com.zenvolix.lib

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Process
import android.os.UserHandle
import com.zenvolix.lib.client.SplashActivity
import com.tencent.mmkv.MMKV
import com.zenvolix.lib.client.proxy.FManifest
import com.zenvolix.lib.system.SystemManagerProvider
import com.zenvolix.lib.system.server.pm.IFPackageManagerService
import unnamed.AsyncContext
import unnamed.FActivityManagerService
import unnamed.Logger
import unnamed.PackageManagerService
import unnamed.ProxyManager
import unnamed.StartActivityTask
import unnamed.StubGenerator
import unnamed.doAsync

/**
 * The engine: one instance per process, made by the Application at start. Every access path
 * (get(), companion, instance, config, the static getters) leads to the same companion.
 */
class FCore private constructor(private val context: Context) {

    /**
     * Fixed at 1 and not read by the code here.
     */
    val version: Int = 1

    @JvmName("context")
    fun getContext(): Context = context

    fun getPackageName(): String = context.packageName

    fun packageManager(): PackageManager = context.packageManager

    /** A package installed in the box for that user. */
    fun isVirtualPackage(packageName: String, userId: Int): Boolean =
        runCatching { packageManagerService()?.isInstalled(packageName, userId) ?: false }.getOrDefault(false)

    /** A setting changed: the hooks read the settings at each call, so there is nothing to reload; it is logged. */
    fun onPreferenceChanged() {
        Logger.debug(TAG, "preference changed")
    }

    /**
     * Opens a boxed app for the user: SplashActivity shows the app's launch screen while the
     * activity manager starts the app's launcher activity. Throws when the app has none, and its
     * callers show launch_fail.
     */
    fun launchApk(packageName: String, userId: Int): Boolean {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName)
        // Only the first matching activity is used when several declare the launcher category.
        val info = packageManagerService()?.queryIntentActivities(main, 0, null, userId)?.firstOrNull()?.activityInfo
            ?: throw IllegalStateException("no launcher activity of $packageName for user $userId")
        // setComponent changes main itself, so intent and main are the same object from here on.
        val intent = main.setComponent(ComponentName(info.packageName, info.name))
        context.startActivity(
            Intent(context, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("launch_intent", intent).putExtra("launch_package_name", packageName).putExtra("launch_user_id", userId)
        )
        @Suppress("UNCHECKED_CAST")
        doAsync(task = StartActivityTask(intent, userId) as AsyncContext.() -> Unit)
        // The method either returns true or throws, never false.
        return true
    }

    /** The binder of an engine service, reached through the system provider. */
    fun getService(name: String): IBinder? = runCatching {
        // A null reply or a reply without KEY_BINDER gives null; a thrown call is logged and also
        // gives null.
        context.contentResolver.call(Uri.parse(FManifest.INSTANCE.systemProvider), SystemManagerProvider.METHOD_GET, name, null as Bundle?)
            ?.getBinder(SystemManagerProvider.KEY_BINDER)
    }.onFailure { Logger.error(TAG, "getService $name", it) }.getOrNull()

    fun packageManagerService(): IFPackageManagerService? =
        getService(SystemManagerProvider.PACKAGE)?.let { IFPackageManagerService.Stub.asInterface(it) }

    private fun start() {
        // Runs first and in every process, before any service or proxy code that may read the
        // store.
        MMKV.initialize(context)
        // Service registration, receivers and the boot step happen once per device session in the
        // main process only; the other processes reach those services through getService.
        if (isMainProcess()) {
            SystemManagerProvider.registerAll()
            PackageManagerService.packageManagerService.registerReceivers()
            FActivityManagerService.INSTANCE.onBootCompleted()
        }
        ProxyManager.update()
        if (shouldGenerate()) {
            // A failed stub load is logged and start still returns, so the process runs without
            // it.
            runCatching { StubGenerator.getLoader() }.onFailure { Logger.error(TAG, "stub generation failed, going on", it) }
        }
    }

    companion object {
        private const val TAG = "FCore"
        /**
         * Set by create and read by every static getter.
         */
        private var sCore: FCore? = null

        @JvmField
        val companion = this

        @JvmField
        val instance = this

        @JvmField
        val config = this

        @JvmStatic
        fun get(): FCore = sCore!!

        /** Made once per Application, from its onCreate (a host that starts the app again gets a new one). */
        @JvmStatic
        fun create(application: Context): FCore {
            // The same Application object gets the existing engine back; a different context
            // replaces sCore and runs start again.
            sCore?.takeIf { it.context === application }?.let { return it }
            return FCore(application).also { sCore = it; it.start() }
        }

        @JvmStatic
        fun getContext(): Context = get().context

        @JvmStatic
        fun getHostContext(): Context = get().context

        @JvmStatic
        fun getHostPkg(): String = get().context.packageName

        @JvmStatic
        fun getHostPackageName(): String = getHostPkg()

        /** Boxed apps run under the host's package, so the stub package is the host's. */
        @JvmStatic
        fun getStubPackage(): String = getHostPkg()

        @JvmStatic
        fun getHostUserId(): Int = Process.myUid() / UserHandle.PER_USER_RANGE

        @JvmStatic
        fun getHostUid(): Int = Process.myUid()

        @JvmStatic
        fun isMainProcess(): Boolean = Application.getProcessName() == getHostPkg()

        /** Stubs are generated in the main process; the other processes reuse its dex. */
        @JvmStatic
        fun shouldGenerate(): Boolean = isMainProcess()
    }
}
