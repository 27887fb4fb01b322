/*
 * Groups activity-manager call hooks: each nested class is tagged with @ProxyMethod naming the
 * intercepted call and overrides hook(userSpace, method, args, callBack). A hook either edits args
 * and forwards the real call through callBack.getResult, or skips it, answers from
 * FActivityManagerService.INSTANCE and returns 0. That service is the shared state here. The
 * resume, destroy and finish hooks report activity tokens to it. Start calls are handed to it, and
 * getTasks and the calling-package and calling-activity queries read from it, keyed by
 * userSpace.userId.
 */
package com.zenvolix.lib.system.proxy

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import com.zenvolix.lib.FCore
import com.zenvolix.lib.client.proxy.FManifest
import com.zenvolix.lib.client.proxy.ProxyActivity
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.hook.ProxyMethod
import com.zenvolix.lib.system.proxy.provider.FileProvider
import java.io.File
import java.lang.reflect.Method
import java.util.Locale
import unnamed.FActivityManagerService
import unnamed.FKeyValue
import unnamed.FieldReflector
import unnamed.Logger
import unnamed.MethodHook as MethodProxy
import unnamed.PackageManagerService
import unnamed.ProxyArgs
import unnamed.HookCallback as ProxyCallBack
import unnamed.Versions

/**
 * Has no members of its own; it only namespaces the hook classes below.
 */
class FActivityCommon {

    @ProxyMethod("startActivity")
    class StartActivity : MethodProxy() {

        /**
         * Checks the Intent slot first, index 3 on Android R and later and 2 before. If that slot
         * holds something else, takes the first Intent anywhere in args. Returns null for null
         * args or when no Intent is present.
         */
        private fun getIntent(args: Array<Any>?): Intent? {
            args?.let {
                val index = if (Versions.isAtLeastR()) 3 else 2
                if (args[index] is Intent) {
                    return args[index] as Intent
                } else {
                    args.forEach {
                        if (it is Intent) {
                            return it
                        }
                    }
                }
            }
            return null
        }

        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any>?,
            callBack: ProxyCallBack
        ): Any? {
            val hookIntent = getIntent(args)
            Logger.d("FActivityCommon", "Hook in : $hookIntent")
            // hook requires an Intent in args; without one this !! throws out of the hook.
            val intent = hookIntent!!
            // Runs before any branch, so both the forwarded and the redirected paths see whatever
            // it changes in args.
            FInvocationHandler.replaceAppPkg(userSpace, args)
            // 仅支持 安装APK（没实现 卸载 等逻辑）
            if ("application/vnd.android.package-archive" == intent.type) {
                try {
                    // If the URI can't be mapped to a file, the call is swallowed and returns 0
                    // without starting anything; the same holds after any exception below.
                    val path = userSpace.activityThread.convertUriToFile(intent.data) ?: return 0
                    val uri = if (Versions.isAtLeastN()) {
                        FileProvider.getPathStrategy(
                            FCore.get().getContext(),
                            FManifest.INSTANCE.proxyFileProvider
                        ).getUriForFile(File(path))
                    } else {
                        Uri.fromFile(
                            File(
                                path
                            )
                        )
                    }
                    uri ?: return 0
                    intent.data = uri
                    return callBack.getResult(userSpace, method, args)
                } catch (th: Throwable) {
                    th.printStackTrace()
                }
                return 0
            }
            // A "package:<virtual app>" URI is rewritten to the host package, since the system
            // only knows the host. For example, "package:" plus userSpace.packageName becomes
            // "package:" plus FCore.getHostPackageName().
            intent.dataString?.let {
                if (it == "package:${userSpace.packageName}") {
                    intent.data = Uri.parse("package:${FCore.getHostPackageName()}")
                }
            }
            val resolvedType = ProxyArgs.getResolvedType(args)
            // Resolution takes up to two tries in the virtual package manager for this user. First
            // it tries the intent as given. If that finds nothing and the intent has neither
            // package nor component, it pins the intent to the calling app's package and retries.
            // If both fail, the package is restored and the real system call runs instead.
            var resolveInfo: ResolveInfo = PackageManagerService.packageManagerService.resolveActivity(
                intent, PackageManager.GET_META_DATA,
                resolvedType,
                userSpace.userId
            ) ?: run {
                // tempPkg keeps the package as it was before pinning, so the restore below undoes
                // only the change made here.
                var tempPkg: String? = intent.`package`
                if (intent.`package` == null && intent.component == null) {
                    intent.`package` = userSpace.packageName
                } else {
                    tempPkg = intent.`package`
                }

                PackageManagerService.packageManagerService.run {
                    resolveActivity(
                        intent,
                        PackageManager.GET_META_DATA,
                        resolvedType,
                        userSpace.userId
                    )
                } ?: run {
                    // Restore the original package before handing the call to the system
                    intent.`package` = tempPkg
                    return callBack.getResult(userSpace, method, args)
                }
            }
            // Sets the extras class loader to the loader of the ResolveInfo class before the
            // intent is handed on.
            intent.setExtrasClassLoader(resolveInfo.javaClass.classLoader)
            val activityInfo = resolveInfo.activityInfo
            // Makes the intent explicit, so the virtual activity manager starts exactly the
            // resolved activity.
            intent.component = ComponentName(activityInfo.packageName, activityInfo.name)
            // Arguments are read at the fixed ProxyArgs positions. When args is shorter than a
            // position, that argument falls back to null, or to -1 for request code and flags. The
            // intent position is required: a null there throws at !!.
            FActivityManagerService.INSTANCE.startActivityAms(
                userSpace.userId,
                (if (args != null && args.size >= ProxyArgs.intentIndex) args[ProxyArgs.intentIndex] as Intent? else null)!!,
                resolvedType,
                if (args != null && args.size >= ProxyArgs.resultToIndex) args[ProxyArgs.resultToIndex] as IBinder? else null,
                if (args != null && args.size >= ProxyArgs.resultWhoIndex) args[ProxyArgs.resultWhoIndex] as String? else null,
                if (args != null && args.size >= ProxyArgs.requestCodeIndex) args[ProxyArgs.requestCodeIndex] as Int else -1,
                if (args != null && args.size >= ProxyArgs.flagsIndex) args[ProxyArgs.flagsIndex] as Int else -1,
                if (args != null && args.size >= ProxyArgs.optionsIndex) args[ProxyArgs.optionsIndex] as Bundle? else null
            )
            // The original system call is never invoked on this path; 0 is returned in its place.
            return 0
        }
    }

    @ProxyMethod("startActivities")
    class StartActivities : MethodProxy() {

        /**
         * Uses the same Android R offset as StartActivity.getIntent.
         */
        fun getIntentsIndex(): Int {
            return if (Versions.isAtLeastR()) 3 else 2
        }

        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any>?,
            callBack: ProxyCallBack
        ): Any {
            // Reads four consecutive arguments: intents, resolved types, token and options. On R
            // and later these are indices 3 to 6, and before R indices 2 to 5. The batch goes to
            // the virtual activity manager and the system call is skipped.
            var index = getIntentsIndex()
            val intents = args!![index++] as Array<Intent>?
            val resolvedTypes = args[index++] as Array<String>?
            val token = args[index++] as IBinder?
            val options = args[index] as Bundle?
            FActivityManagerService.INSTANCE.startActivities(
                userSpace.userId,
                intents,
                resolvedTypes,
                token,
                options
            )
            return 0
        }
    }

    @ProxyMethod("activityResumed")
    class ActivityResumed : MethodProxy() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any>?,
            callBack: ProxyCallBack
        ): Any? {
            // Only a leading IBinder token is recorded. The call is then always forwarded, so the
            // system's own lifecycle tracking still runs; the same pattern holds in
            // ActivityDestroyed and FinishActivity.
            if (args?.get(0) is IBinder) {
                FActivityManagerService.INSTANCE.onActivityResumed((args[0] as IBinder))
            }
            return callBack.getResult(userSpace, method, args)
        }
    }

    @ProxyMethod("activityDestroyed")
    class ActivityDestroyed : MethodProxy() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any>?,
            callBack: ProxyCallBack
        ): Any? {
            if (args?.get(0) is IBinder) {
                FActivityManagerService.INSTANCE.onActivityDestroyed(args[0] as IBinder)
            }
            return callBack.getResult(userSpace, method, args)
        }
    }

    @ProxyMethod("finishActivity")
    class FinishActivity : MethodProxy() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any>?,
            callBack: ProxyCallBack
        ): Any? {
            if (args?.get(0) is IBinder) {
                FActivityManagerService.INSTANCE.onFinishActivity((args[0] as IBinder))
            }
            return callBack.getResult(userSpace, method, args)
        }
    }

    @ProxyMethod("getAppTasks")
    class GetAppTasks : MethodProxy() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any>?,
            callBack: ProxyCallBack
        ): Any? {
            return callBack.getResultAndReplace(userSpace, method, args)
        }
    }

    @ProxyMethod("getTasks")
    class GetTasks : MethodProxy() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any>?,
            callBack: ProxyCallBack
        ): Any {
            // args[0] is the system's maximum task count and is passed straight to
            // getRunningTasks.
            val maxNum = args!![0] as Int
            val packageName = userSpace.packageName
            val userId = userSpace.userId
            // syncTasks runs before taking the stack manager's lock. The host's real running tasks
            // are then fetched and rewritten in place under that lock, so each entry describes the
            // virtual app's activities instead of the host's.
            return FActivityManagerService.INSTANCE.getUserState(userId).activityStackManager.run {
                syncTasks()
                synchronized(lock) {
                    val systemService =
                        FCore.getHostContext().getSystemService(Context.ACTIVITY_SERVICE)!!
                    val runningTasks =
                        (systemService as ActivityManager).getRunningTasks(maxNum)
                    val packageTasks = getPackageTasks(packageName, userId)
                    runningTasks.forEach {
                        // The same top activity, from this package's top task, is written into
                        // every entry that has one.
                        packageTasks.getTopTask()?.let { model ->
                            it.topActivity = model.getTopActivity()
                        }

                        // On Q and later, an entry's base intent action is matched against each
                        // task record's proxy intent action, and the record's real base intent and
                        // component replace the entry's. An entry without an action or without a
                        // matching record skips the rest of this loop body, including the
                        // fallbacks and the realActivity write, but it stays in the returned list.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            (it.baseIntent.action?:return@forEach).run {
                                runCatching {
                                    packageTasks.taskRecords.find {
                                        it.proxyIntent.action == this
                                    }
                                }.getOrNull()?.also { record ->
                                    val intent = record.getBaseIntent()
                                    it.baseIntent = intent
                                    it.baseActivity = intent.component
                                }
                            }
                            ?: return@forEach
                        }

                        // Any base or top activity still null points at the host's ProxyActivity.
                        it.baseActivity = it.baseActivity ?: ComponentName(
                            FCore.getHostPackageName(),
                            ProxyActivity::class.java.name
                        )
                        it.topActivity = it.topActivity ?: ComponentName(
                            FCore.getHostPackageName(),
                            ProxyActivity::class.java.name
                        )

                        // Mirrors baseActivity into the realActivity field by reflection; any
                        // failure is swallowed, leaving that entry's field as it was.
                        runCatching {
                            // Write the base activity into the hidden realActivity field
                            FieldReflector.onClass(it.javaClass).run {
                                checkObject(it)
                                caller = it
                                field("realActivity")
                                set(caller, it.baseActivity)
                            }
                        }
                    }

                    // The list returned is the system's own list, modified in place.
                    runningTasks
                }
            }
        }
    }

    @ProxyMethod("getCallingPackage")
    class GetCallingPackage : MethodProxy() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any>?,
            callBack: ProxyCallBack
        ): Any? {
            // Answered entirely from the virtual activity manager by the activity token in args[0]
            // and the user; the system call is never made. GetCallingActivity below works the same
            // way.
            return FActivityManagerService.INSTANCE.getCallingPackage(
                args!![0] as IBinder,
                userSpace.userId
            )
        }
    }

    @ProxyMethod("getCallingActivity")
    class GetCallingActivity : MethodProxy() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any>?,
            callBack: ProxyCallBack
        ): Any? {
            return FActivityManagerService.INSTANCE.getCallingActivity(
                args!![0] as IBinder,
                userSpace.userId
            )
        }
    }

    @ProxyMethod("setTaskDescription")
    class SetTaskDescription : MethodProxy() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any>?,
            callBack: ProxyCallBack
        ): Any? {
            // A null description is forwarded unchanged.
            var taskDescription = args!![1]
                ?: return callBack.getResult(userSpace, method, args)
            taskDescription = taskDescription as ActivityManager.TaskDescription
            val packageName = userSpace.packageName
            val userId = userSpace.userId
            val label = taskDescription.label
            var icon = taskDescription.icon
            // A new description is built only when the label or the icon is missing, and it
            // replaces both, even if only one was null. If the app icon can't be loaded, the
            // original description is kept.
            if (label == null || icon == null) {
                var pkgLabel: CharSequence? = null
                try {
                    val packageManager = FCore.get().getContext().packageManager
                    val applicationInfo =
                        packageManager.getApplicationInfo(packageName, 0)
                    pkgLabel = packageManager.getApplicationLabel(applicationInfo)
                } catch (e: PackageManager.NameNotFoundException) {
                    // ignore
                }
                // The label prefix comes from FKeyValue under "task_description_<userId>",
                // defaulting to "[F<userId>]". For example, user 0 with app label "Notes" gives
                // "[F0]Notes". If the label lookup failed, pkgLabel is null and %s prints "null",
                // giving "[F0]null".
                val item =
                    FKeyValue.mmkv.getString("task_description_${userId}", "[F${userId}]")!!
                val newLabel = String.format(Locale.CHINA, "%s%s", item, pkgLabel)
                var iconDr: Drawable? = null
                try {
                    val packageManager = FCore.get().getContext().packageManager
                    iconDr = packageManager.getApplicationIcon(packageName)
                } catch (e: PackageManager.NameNotFoundException) {
                    // ignore
                }
                if (iconDr != null) {
                    val actManager =
                        FCore.get().getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    // The launcher's large icon size is the side of the square bitmap. A
                    // BitmapDrawable's own bitmap is used as is, at whatever size it has. Other
                    // drawables are drawn into a new bitmap, RGB_565 when opaque and ARGB_8888
                    // otherwise, so transparency is kept.
                    val dimen = actManager.launcherLargeIconSize
                    icon = if (iconDr is BitmapDrawable) {
                        iconDr.bitmap
                    } else {
                        // 创建一个指定宽高的空Bitmap
                        val newIconBm = Bitmap.createBitmap(
                            dimen, dimen, if (iconDr.opacity == PixelFormat.OPAQUE) Bitmap.Config.RGB_565 else Bitmap.Config.ARGB_8888
                        )
                        // 待绘制的canvas
                        val tmpCanvas = Canvas(newIconBm)
                        // 设置待绘制Bitmap图形的范围
                        iconDr.setBounds(0, 0, dimen, dimen)
                        iconDr.draw(tmpCanvas)
                        newIconBm
                    }
                    // primaryColor is carried over from the original description; any other fields
                    // of it are not copied.
                    taskDescription =
                        ActivityManager.TaskDescription(
                            newLabel,
                            icon,
                            taskDescription.primaryColor
                        )
                }
            }

            // Writing the description back into args[1] before forwarding makes the system receive
            // the rebuilt one.
            args[1] = taskDescription
            return callBack.getResult(userSpace, method, args)
        }
    }
}
