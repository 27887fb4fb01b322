package unnamed

import android.app.ActivityManager
import android.app.Application
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.IBinder
import com.zenvolix.lib.FCore
import com.zenvolix.lib.common.AppConfig
import com.zenvolix.lib.common.am.ReceiverData
import com.zenvolix.lib.system.server.IFActivityThread
import dalvik.system.DexClassLoader
import java.io.File

/**
 * The boxed app's side of a proxy process: "_init_" gives it its AppConfig and hands this binder to
 * the activity manager, which then runs the app's receivers, services and providers through it.
 */
class FActivityThread : IFActivityThread.Stub() {
    @JvmField
    var appConfig: AppConfig? = null
    private val classLoaders: MutableMap<String, ClassLoader> = HashMap()
    private val services: MutableMap<IBinder, Service> = HashMap()
    private val providers: MutableMap<String, ContentProvider> = HashMap()

    /** The app's classes: its APK over the host's loader (on a JVM, where no dex loads, the host's alone). */
    private fun classLoader(packageName: String): ClassLoader = synchronized(classLoaders) {
        classLoaders.getOrPut(packageName) {
            val host = FActivityThread::class.java.classLoader!!
            runCatching<ClassLoader> {
                DexClassLoader(AppDirs.apkFile(packageName).path, null, AppDirs.libDir(packageName).path, host)
            }.onFailure { Logger.error(TAG, "cannot load $packageName, using the host's classes", it) }.getOrDefault(host)
        }
    }

    private fun newInstance(packageName: String, className: String): Any =
        classLoader(packageName).loadClass(className).getDeclaredConstructor().newInstance()

    /**
     * Runs the receiver. Unless it went async, its result is finished here and the timeout cancelled;
     * an async or failed receiver's result is left to the receiver or to the timeout.
     */
    override fun scheduleReceiver(data: ReceiverData) {
        val info = data.activityInfo
        try {
            val receiver = newInstance(info.packageName, info.name) as BroadcastReceiver
            receiver.pendingResult = data.pendingResultData.toPendingResult()
            data.intent.setExtrasClassLoader(receiver.javaClass.classLoader)
            receiver.onReceive(FCore.getContext(), data.intent)
            receiver.pendingResult?.let {
                it.finish()
                FActivityManagerService.INSTANCE.finishBroadcast(data.pendingResultData)
            }
        } catch (th: Throwable) {
            Logger.error(TAG, "receiver ${info.name} failed", th)
        }
    }

    /** The binder of the app's provider, made on first use. */
    override fun acquireContentProviderClient(providerInfo: ProviderInfo): IBinder? = synchronized(providers) {
        providers.getOrPut(providerInfo.authority) {
            (newInstance(providerInfo.packageName, providerInfo.name) as ContentProvider).also {
                it.attachInfo(FCore.getContext(), providerInfo)
            }
        }.iContentProvider.asBinder()
    }

    /** A file holding the uri's content: the file itself, or a copy in the cache. */
    override fun convertUriToFile(uri: Uri?): String? {
        uri ?: return null
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path
        }
        val file = File(FCore.getContext().cacheDir, uri.lastPathSegment ?: "content")
        FCore.getContext().contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        } ?: return null
        return file.path
    }

    /** The service running under token, created (attached to the token) if it is not. */
    private fun service(token: IBinder, info: ServiceInfo): Service = synchronized(services) {
        services.getOrPut(token) {
            (newInstance(info.packageName, info.name) as Service).also {
                it.attach(FCore.getContext(), null, info.name, token, FCore.getContext() as Application, ActivityManager.getService())
                it.onCreate()
            }
        }
    }

    override fun startService(token: IBinder, serviceInfo: ServiceInfo, intent: Intent?, startId: Int) {
        service(token, serviceInfo).onStartCommand(intent, 0, startId)
    }

    override fun bindService(token: IBinder, serviceInfo: ServiceInfo, intent: Intent?): IBinder? =
        service(token, serviceInfo).onBind(intent)

    override fun unbindService(token: IBinder, intent: Intent?) {
        synchronized(services) { services[token] }?.onUnbind(intent)
    }

    override fun stopService(token: IBinder) {
        synchronized(services) { services.remove(token) }?.onDestroy()
    }

    companion object {
        private const val TAG = "FActivityThread"

        @JvmField
        val INSTANCE = FActivityThread()
    }
}
