/*
 * Intercepts calls that guest code makes to android.app.IActivityManager and, per method, forwards
 * them unchanged, rewrites their arguments first, or answers them from FActivityManagerService and
 * PackageManagerService without reaching the system. Each nested class serves the interface method
 * named in its ProxyMethod annotation. It receives the caller's UserSpace (userId, uid, fpid,
 * packageName), the reflected Method, the raw argument array os, and a HookCallBack whose
 * getResult, getClientResult or getResultAndReplace perform the real call. State is shared through
 * maps: FIServiceConnection.sServiceConnectDelegate ties guest connections to wrappers,
 * ReceiverList.receiverMap ties receiver binders to wrappers, and each user's pendingIntents is
 * filled by GetIntentSender and read back by SendIntentSender. Argument positions differ by SDK
 * level, so small index helpers choose them per version.
 */
package com.zenvolix.lib.system.proxy

import android.Manifest
import android.app.IServiceConnection
import android.content.ComponentName
import android.content.IIntentReceiver
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.os.Build
import android.os.IBinder
import android.os.IInterface
import android.os.RemoteException
import com.zenvolix.lib.FCore
import com.zenvolix.lib.client.proxy.FManifest
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.content.FIContentProvider
import com.zenvolix.lib.system.proxy.hook.ProxyMethod
import com.zenvolix.mirror.android.content.ContentProviderNativeStatic
import com.zenvolix.mirror.android.content.pm.ParceledListSliceStatic
import com.zenvolix.mirror.android.content.pm.UserInfoStatic
import top.niunaijun.blackreflection.BlackReflection
import unnamed.ArrayUtils
import unnamed.BaseProxy
import unnamed.ComponentUtils
import unnamed.ConnectionDeathRecipient
import unnamed.FActivityManagerService
import unnamed.FieldReflector
import unnamed.HookCallback as HookCallBack
import unnamed.Logger
import unnamed.MethodHook as MethodProxy
import unnamed.PackageManagerService
import unnamed.PendingIntentRecord
import unnamed.AccountCleaner
import unnamed.ProxyCommon
import unnamed.ProxyTarget as ProxyFor
import unnamed.ReceiverDeathRecipient
import unnamed.ReceiverList
import unnamed.UnbindServiceTask
import unnamed.Versions
import unnamed.doAsync
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.UUID

/**
 * Each nested MethodProxy subclass handles exactly the IActivityManager method named in its
 * ProxyMethod annotation.
 */
@ProxyFor("android.app.IActivityManager")
@ProxyCommon(FActivityCommon::class)
class FIActivityManager : BaseProxy() {

    @ProxyMethod("setRenderThread")
    class SetRenderThread : MethodProxy() {
        /**
         * Passes the call to getClientResult with its arguments untouched.
         */
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? = callBack.getClientResult(userSpace, method, os)
    }

    @ProxyMethod("getContentProvider")
    class GetContentProvider : MethodProxy() {
        /**
         * On Q and later, or on a P preview build, index 1 holds a calling package string and the
         * authority moves to index 2; on older builds it sits at 1. For example, SDK 29 yields 2.
         */
        private fun getAuthIndex(): Int {
            val hasPreviewSdk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Build.VERSION.PREVIEW_SDK_INT == 1)
            return if (hasPreviewSdk) 2 else 1
        }

        /**
         * The user id argument directly follows the authority, so it is at index 3 on Q and later
         * and at 2 before that.
         */
        private fun getUserIndex(): Int = getAuthIndex() + 1
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            // With no arguments or a null authority, the method returns null, so the caller
            // receives no provider holder.
            os ?: return null
            val auth = os[getAuthIndex()] ?: return null

            // This uses the same version test as getAuthIndex, so index 1 is the package slot only
            // where the authority has moved to 2. It is overwritten with the host package so that
            // the system sees the host as the caller.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Build.VERSION.PREVIEW_SDK_INT == 1)
            ) {
                os[1] = FCore.getHostPkg()
            }
            Logger.d("FIActivityManager", "getContentProvider: $auth")
            val authStr = auth as String
            // System providers are served by the real system; only their binder gets wrapped
            if (authStr.startsWith("com.android") || ComponentUtils.systemAuthorities.contains(authStr)) {
                // The real system resolves the authority. A null holder from it is passed straight
                // back.
                val result = callBack.getClientResult(userSpace, method, os)
                Logger.d("FIActivityManager", "getContentProvider > getClientResult: $result")
                if (result == null) {
                    return null
                }
                // The holder's "provider" binder and "info" are read reflectively and wrapped by
                // FIContentProvider.getProxy. The rebuilt interface is then written back into
                // "provider", so later calls through this holder go through the proxy.
                val systemProviderField = FieldReflector.onClass(result.javaClass)
                systemProviderField.checkObject(result)
                systemProviderField.caller = result
                systemProviderField.field("provider")
                val systemProvider = systemProviderField.get() as IInterface
                val providerInfoField = FieldReflector.onClass(result.javaClass)
                providerInfoField.checkObject(result)
                providerInfoField.caller = result
                providerInfoField.field("info")
                val providerInfo = providerInfoField.get() as ProviderInfo
                val proxyProvider = FIContentProvider.getProxy(systemProvider.asBinder(), providerInfo, true)
                val providerField = FieldReflector.onClass(result.javaClass)
                providerField.checkObject(result)
                providerField.caller = result
                providerField.field("provider")
                val hookedProvider = BlackReflection.create(ContentProviderNativeStatic::class.java, null, false).asInterface(proxyProvider)
                providerField.set(providerField.caller, hookedProvider)
                return result
            } else {
                val manifest = FManifest.INSTANCE
                // The manifest's own system provider authority is forwarded with its arguments
                // unchanged.
                if (manifest.getSystemProviderAuth() == auth) {
                    return callBack.getResult(userSpace, method, os)
                }
                // The authority is resolved among guest packages for this user, and a process
                // record is obtained for the provider's package and process. If either step yields
                // null, the method returns null and makes no system call.
                val info = PackageManagerService.packageManagerService.resolveContentProvider(authStr, PackageManager.GET_META_DATA, userSpace.userId) ?: return null
                val phoneInfo = FActivityManagerService.INSTANCE.initProcess(info.packageName, info.processName, userSpace.userId) ?: return null
                // The authority is replaced by the proxy authority for that process's fpid, and
                // the user by the host user id. The system therefore resolves a provider that the
                // host declares.
                os[getAuthIndex()] = manifest.getProxyAuthorities(phoneInfo.fpid)
                os[getUserIndex()] = FCore.getHostUserId()
                val result = callBack.getResult(userSpace, method, os)
                // The holder is patched only when the provider lives under a different fpid than
                // the caller. A client acquired from FActivityManagerService is wrapped, and both
                // the guest ProviderInfo and the proxied provider replace the holder's fields.
                if (phoneInfo.fpid != userSpace.fpid) {
                    val holder = FActivityManagerService.INSTANCE.acquireContentProviderClient(info) ?: return null
                    val proxyProvider = FIContentProvider.getProxy(holder, info, false)
                    val infoField = FieldReflector.onObject(result)
                    infoField.field("info")
                    infoField.set(infoField.caller, info)
                    val providerField = FieldReflector.onClass(result!!.javaClass)
                    providerField.checkObject(result)
                    providerField.caller = result
                    providerField.field("provider")
                    val iProvider = BlackReflection.create(ContentProviderNativeStatic::class.java, null, false).asInterface(proxyProvider)
                    providerField.set(providerField.caller, iProvider)
                }
                return result
            }
        }
    }

    @ProxyMethod("getRunningAppProcesses")
    class GetRunningAppProcesses : MethodProxy() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? =
                FActivityManagerService.INSTANCE.getRunningAppProcesses(userSpace.packageName, userSpace.userId).list!!
    }

    @ProxyMethod("getServices")
    class GetServices : MethodProxy() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? =
                FActivityManagerService.INSTANCE.getRunningServices(userSpace.packageName, userSpace.userId).list
    }

    @ProxyMethod("startService")
    class StartService : MethodProxy() {
        private fun getRequireForeground() = if (Versions.isAtLeastO()) 3 else -1
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            // The intent is at index 1. The string at index 2 is passed on as packageName.
            val intent = os!![1] as Intent
            val packageName = os[2] as String?
            if (PackageManagerService.packageManagerService.resolveService(intent, 0, packageName, userSpace.userId) == null) {
                return callBack.getResult(userSpace, method, os)
            }
            // A guest service is started asynchronously, and null is returned at once. The caller
            // therefore never receives a ComponentName for it.
            doAsync {
                FActivityManagerService.INSTANCE.startService(intent, packageName, userSpace.userId)
            }
            return null
        }
    }

    @ProxyMethod("bindService")
    open class BindService : MethodProxy() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            // The intent sits at index 2, the string at 3 and the connection at 4. Subclasses
            // inherit these positions.
            val intent = os!![2] as Intent
            val packageName = os[3] as String?
            val conn = os[4] as IServiceConnection?
            val info = FActivityManagerService.INSTANCE.bindService(intent, conn, packageName, userSpace.userId) ?: return 1

            if (conn != null) {
                Logger.d("FIActivityManager", "call System bindService: $info")
                val hbinder = conn.asBinder()
                // Each guest connection gets one delegate. The first bind links a death recipient
                // and stores a FIServiceConnection keyed by conn, and later binds reuse it, so
                // unbindService finds the same wrapper the system holds. A failed linkToDeath is
                // only printed, and the wrapper is still created.
                var delegate = FIServiceConnection.sServiceConnectDelegate[conn] as IServiceConnection?
                if (delegate == null) {
                    try {
                        hbinder.linkToDeath(ConnectionDeathRecipient(conn, hbinder), 0)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                    val pConn = FIServiceConnection(conn, info.component)
                    FIServiceConnection.sServiceConnectDelegate.put(conn, pConn)
                    delegate = pConn
                }
                os[4] = delegate
            }
            // The intent returned by FActivityManagerService replaces the guest's intent before
            // the system call.
            os[2] = info
            return callBack.getClientResult(userSpace, method, os)
        }
    }

    @ProxyMethod("stopService")
    class StopService : MethodProxy() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            val intent = os!![1] as Intent
            val packageName = os[2] as String?
            FActivityManagerService.INSTANCE.stopService(intent, packageName, userSpace.userId)
            return 0
        }
    }

    @ProxyMethod("stopServiceToken")
    class StopServiceToken : MethodProxy() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any {
            // A null component or null token ends the call with TRUE and does nothing else.
            os!![0] ?: return java.lang.Boolean.TRUE
            val token = os[1] as IBinder? ?: return java.lang.Boolean.TRUE
            // The start id is located by its Integer type rather than by a fixed position.
            val startId = os[ArrayUtils.indexOfType(os, Int::class.javaObjectType)] as Int
            FActivityManagerService.INSTANCE.stopServiceToken(os[0] as ComponentName, token, startId, userSpace.userId)
            return java.lang.Boolean.TRUE
        }
    }

    @ProxyMethod("bindIsolatedService")
    class BindIsolatedService : BindService()

    @ProxyMethod("bindServiceInstance")
    class BindServiceInstance : BindService()

    @ProxyMethod("unbindService")
    class UnbindService : MethodProxy() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            // A null connection is forwarded unchanged to the system.
            val server = os!![0] as IServiceConnection? ?: return callBack.getResult(userSpace, method, os)
            val userId = userSpace.userId
            // The connection record is looked up in the caller's user state, not in the system.
            val activeServices = FActivityManagerService.INSTANCE.getUserState(userId).activeServices
            val connectionRecord = activeServices.findConnectionRecord(server)
            if (connectionRecord != null) {
                Logger.d("ActiveServices", "unbindService $server ${server.asBinder()}")
                val serviceRecord = connectionRecord.serviceRecord
                val intent = connectionRecord.intent
                val serviceInfo = serviceRecord.serviceInfo
                if (serviceInfo != null) {
                    val processRecord = AccountCleaner.INSTANCE.findProcessRecord(serviceInfo.packageName, serviceInfo.processName, userId)
                    // The service is only unbound once its last binding is gone
                    if (processRecord != null && serviceRecord.bindCount.decrementAndGet() <= 0) {
                        // The unbind task is scheduled when bindCount reaches zero. For example,
                        // two binds give a count of 2: the first unbind leaves 1, and the second
                        // reaches 0 and schedules the task.
                        activeServices.doAsync(task = UnbindServiceTask(serviceRecord, processRecord, intent, activeServices, server))
                    }
                }
            }
            // If BindService created a delegate, it replaces the guest connection so that the
            // system unbinds the object it actually holds. The system's result is discarded, and
            // TRUE is returned in every case.
            val connectRecord = FIServiceConnection.sServiceConnectDelegate[server] as IInterface?
            if (connectRecord != null) {
                os[0] = connectRecord
                Logger.d("FIActivityManager", "unbindService: $connectRecord")
                callBack.getResult(userSpace, method, os)
            }
            return java.lang.Boolean.TRUE
        }
    }

    @ProxyMethod("updateServiceGroup")
    class UpdateServiceGroup : MethodProxy() {
        /**
         * Reports 0 without contacting the system.
         */
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any = 0
    }

    @ProxyMethod("broadcastIntentWithFeature")
    class BroadcastIntentWithFeature : BroadcastIntent()

    @ProxyMethod("broadcastIntent")
    open class BroadcastIntent : MethodProxy() {
        /**
         * Returns the position of the first Intent argument, or 1 when no argument is an Intent.
         */
        private fun getIntentIndex(args: Array<Any?>): Int {
            for (i in args.indices) {
                val arg = args[i]
                if (arg is Intent) {
                    return i
                }
            }
            return 1
        }

        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            val index = getIntentIndex(os!!)
            val intent = os[index] as Intent
            // The permission string is taken from the slot right after the intent.
            val permissions = os[index + 1] as String?
            val targetIntent = FActivityManagerService.INSTANCE.sendBroadcast(intent, permissions, userSpace.userId) ?: return 0
            val userId = userSpace.userId
            targetIntent.putExtra("target", intent)
            targetIntent.putExtra("user_id", userId)
            os[index] = targetIntent

            // Every array-typed argument is cleared before forwarding, whatever it holds.
            for (i in os.indices) {
                if (os[i] is Array<*>) {
                    os[i] = null
                }
            }
            return callBack.getResult(userSpace, method, os)
        }
    }

    @ProxyMethod("registerReceiverWithFeature")
    class RegisterReceiverWithFeature : RegisterReceiver()

    @ProxyMethod("registerReceiver")
    open class RegisterReceiver : MethodProxy() {
        /**
         * The permission argument sits at index 6 on S, 5 on R and 4 before. For example, on R the
         * receiver is at 3 and the permission at 5.
         */
        private fun getPermissionIndex() = when {
            Versions.isAtLeastS() -> 6
            Versions.isAtLeastR() -> 5
            else -> 4
        }

        private fun getReceiverIndex() = when {
            Versions.isAtLeastS() -> 4
            Versions.isAtLeastR() -> 3
            else -> 2
        }

        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            var recv = os!![getReceiverIndex()] as IIntentReceiver?
            if (recv != null) {
                val hbinder = recv.asBinder()
                // Each receiver binder gets one ReceiverList wrapper, created with a death
                // recipient and stored in receiverMap. UnregisterReceiver and FinishReceiver map
                // back to the wrapper through that map. A failed linkToDeath is only printed.
                var wrapper = ReceiverList.receiverMap[hbinder]
                if (wrapper == null) {
                    try {
                        hbinder.linkToDeath(ReceiverDeathRecipient(hbinder), 0)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                    wrapper = ReceiverList(recv)
                    ReceiverList.receiverMap[hbinder] = wrapper
                }
                recv = wrapper
            }
            os[getReceiverIndex()] = recv
            // Any permission argument is cleared, so the system registers the receiver without it.
            if (os[getPermissionIndex()] != null) {
                os[getPermissionIndex()] = null
            }
            return callBack.getResultAndReplace(userSpace, method, os)
        }
    }

    @ProxyMethod("unregisterReceiver")
    class UnregisterReceiver : MethodProxy() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            // A null receiver goes to getClientResult unchanged. Otherwise the receiver is swapped
            // for the wrapper registered under its binder.
            os!![0] ?: return callBack.getClientResult(userSpace, method, os)
            os[0] = ReceiverList.receiverMap[(os[0] as IInterface).asBinder()]
            return callBack.getResult(userSpace, method, os)
        }
    }

    @ProxyMethod("finishReceiver")
    class FinishReceiver : MethodProxy() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            os!![0] ?: return callBack.getClientResult(userSpace, method, os)
            // The argument here is a raw binder. It is replaced by its wrapper when one is
            // registered and kept as is otherwise.
            os[0] = ReceiverList.receiverMap[os[0] as IBinder] ?: os[0]
            return callBack.getResult(userSpace, method, os)
        }
    }

    @ProxyMethod("getIntentSenderWithSourceToken")
    class GetIntentSenderWithSourceToken : GetIntentSender()

    @ProxyMethod("getIntentSenderWithFeature")
    class GetIntentSenderWithFeature : GetIntentSender()

    @ProxyMethod("getIntentSender")
    open class GetIntentSender : MethodProxy() {

        /**
         * Returns the position of the first array argument. When none is found, it falls back to 6
         * on R and later and to 5 before.
         */
        private fun getIntentsIndex(os: Array<Any?>): Int {
            for (i in os.indices) {
                val p = os[i]
                if (p is Array<*>) return i
            }
            return if (Versions.isAtLeastR()) 6 else 5
        }

        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            val type = os!![0] as Int
            val intentsIndex = getIntentsIndex(os)
            val intents = os[intentsIndex] as Array<Intent>
            for (i in intents.indices) {
                val intent = intents[i]
                // Sender type: 1 broadcast, 2 activity, 4 service
                when (type) {
                    1 -> {
                        // If no broadcast target comes back, break stops the loop, leaving this
                        // intent and all later ones unrewritten.
                        val resultIntent = FActivityManagerService.INSTANCE.sendBroadcast(intent, null, userSpace.userId) ?: break
                        val userId = userSpace.userId
                        resultIntent.putExtra("target", intent)
                        resultIntent.putExtra("user_id", userId)
                        intents[i] = resultIntent
                    }
                    2 -> {
                        val newIntent = Intent()
                        // Activity senders point to the host's proxy pending activity for the
                        // caller's fpid. The real intent rides along in the "target" extra.
                        newIntent.component = ComponentName(FCore.getHostPkg(), FManifest.INSTANCE.getProxyPendingActivity(userSpace.fpid))
                        val userId = userSpace.userId
                        newIntent.putExtra("user_id", userId)
                        newIntent.putExtra("target", intent)
                        intents[i] = newIntent
                    }
                    4 -> {
                        val newIntent = Intent()
                        // A random action makes each service intent distinct. PendingIntent
                        // matching compares intents with filterEquals, which ignores extras, so
                        // without it different targets could share one sender.
                        newIntent.action = UUID.randomUUID().toString()
                        newIntent.component = ComponentName(FCore.getHostPkg(), FManifest.INSTANCE.getProxyPendingService())
                        val userId = userSpace.userId
                        newIntent.putExtra("user_id", userId)
                        newIntent.putExtra("target", intent)
                        intents[i] = newIntent
                    }
                }
            }
            // The intents array was rewritten in place, so the record stores the wrapped intents.
            // It is keyed by the sender's binder, and its package is the first one for the uid, or
            // the host package when the uid maps to none.
            val res = callBack.getResultAndReplace(userSpace, method, os)
            if (res != null) {
                val iInter = res as IInterface
                val pkg = PackageManagerService.packageManagerService.getPackagesForUid(userSpace.uid, userSpace.userId)
                val pkgs = if (pkg.isEmpty()) arrayOf(FCore.getHostPkg()) else pkg
                FActivityManagerService.INSTANCE.getUserState(userSpace.userId).pendingIntents[iInter.asBinder()] = PendingIntentRecord().apply {
                    this.uid = userSpace.uid
                    this.packageName = pkgs[0]
                    this.type = type
                    this.intents = intents
                }
            }
            return res
        }
    }

    @ProxyMethod("getPackageForIntentSender")
    class GetPackageForIntentSender : MethodProxy() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            // A null sender yields null. Otherwise the answer comes from FActivityManagerService,
            // keyed by the sender's binder.
            val sender = os!![0] ?: return null
            return FActivityManagerService.INSTANCE.getPackageForIntentSender((sender as IInterface).asBinder(), userSpace.userId)
        }
    }

    @ProxyMethod("getUidForIntentSender")
    class GetUidForIntentSender : MethodProxy() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            // A null sender yields null. Otherwise the uid comes from FActivityManagerService,
            // keyed by the binder.
            val sender = os!![0] ?: return null
            return FActivityManagerService.INSTANCE.getUidForIntentSender((sender as IInterface).asBinder(), userSpace.userId)
        }
    }

    @ProxyMethod("peekService")
    class PeekService : MethodProxy() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            // Answered by FActivityManagerService from the intent at index 0 and the type at index
            // 1.
            val service = os!![0] as Intent
            val resolvedType = os[1] as String?
            return FActivityManagerService.INSTANCE.peekService(service, resolvedType, userSpace.userId)
        }
    }

    @ProxyMethod("setServiceForeground")
    class SetServiceForeground : MethodProxy() {
        /**
         * Reports 0 without contacting the system.
         */
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any = 0
    }

    @ProxyMethod("serviceDoneExecuting")
    class ServiceDoneExecuting : MethodProxy() {
        /**
         * Reports 0 without contacting the system.
         */
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any = 0
    }

    @ProxyMethod("checkPermission")
    class CheckPermission : MethodProxy() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            val permission = os!![0] as String
            // ACCOUNT_MANAGER and SEND_SMS are always reported as granted. Every other permission
            // is checked through getClientResult.
            return if (permission == Manifest.permission.ACCOUNT_MANAGER || permission == Manifest.permission.SEND_SMS) PackageManager.PERMISSION_GRANTED else callBack.getClientResult(userSpace, method, os)
        }
    }

    @ProxyMethod("checkPermissionWithToken")
    class CheckPermissionWithToken : MethodProxy() {
        /**
         * Forwarded through getClientResult with its arguments unchanged.
         */
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? = callBack.getClientResult(userSpace, method, os)
    }

    @ProxyMethod("grantUriPermission")
    class GrantUriPermission : MethodProxy() {
        /**
         * Forwarded through getResultAndReplace.
         */
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? = callBack.getResultAndReplace(userSpace, method, os)
    }

    @ProxyMethod("takePersistableUriPermission")
    class TakePersistableUriPermission : MethodProxy() {
        /**
         * Forwarded through getResultAndReplace.
         */
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? = callBack.getResultAndReplace(userSpace, method, os)
    }

    @ProxyMethod("getHistoricalProcessExitReasons")
    class GetHistoricalProcessExitReasons : MethodProxy() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            // Always yields an empty list. If the list constructor returns null, the no-arg slice
            // is used instead, the loop appends nothing, and the slice is marked last.
            val list = ArrayList<Any?>()
            var listSlice = BlackReflection.create(ParceledListSliceStatic::class.java, null, false)._new(list)
            if (listSlice == null) {
                listSlice = BlackReflection.create(ParceledListSliceStatic::class.java, null, false)._new().also {
                    for (commonBean in list) {
                        Logger.asListSlice(it).append(commonBean)
                    }
                    Logger.asListSlice(it).setLastSlice(true)
                }
            }
            return listSlice
        }
    }

    @ProxyMethod("getCurrentUser")
    class GetCurrentUser : MethodProxy() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? =
            BlackReflection.create(UserInfoStatic::class.java, null, false)._new(userSpace.userId, "-", BlackReflection.create(UserInfoStatic::class.java, null, false).FLAG_PRIMARY())
    }

    @ProxyMethod("checkUriPermission")
    class CheckUriPermission : MethodProxy() {
        /**
         * Every URI permission check reports granted.
         */
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any = PackageManager.PERMISSION_GRANTED
    }

    @ProxyMethod("registerUidObserver")
    class RegisterUidObserver : MethodProxy() {
        /**
         * Reports 0, and no observer is registered with the system.
         */
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? = 0
    }

    @ProxyMethod("unregisterUidObserver")
    class UnregisterUidObserver : MethodProxy() {
        /**
         * Reports 0 without contacting the system.
         */
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? = 0
    }

    @ProxyMethod("updateConfiguration")
    class UpdateConfiguration : MethodProxy() {
        /**
         * Reports 0, and the configuration is not passed on.
         */
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? = 0
    }

    @ProxyMethod("sendIntentSender")
    class SendIntentSender : MethodProxy() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            // A null sender yields 0 and sends nothing.
            val sender = os!![0] as IInterface? ?: return 0
            val binder = sender.asBinder()
            runCatching {
                // Only senders recorded by GetIntentSender are acted on. They hold the rewritten
                // intents, so type 2 starts the proxy pending activity. An unknown binder or a
                // null intents array sends nothing.
                FActivityManagerService.INSTANCE.getUserState(userSpace.userId).pendingIntents[binder]?.run {
                    val intents = intents ?: return 0
                    // Sender type: 1 broadcast, 2 activity, 4 service
                    when (type) {
                        1 -> {
                            intents.forEach {
                                FCore.get().getContext().sendBroadcast(it)
                            }
                        }
                        2 -> {
                            intents.forEach {
                                val intent = Intent(it)
                                // Starting an activity from a non-activity context requires
                                // FLAG_ACTIVITY_NEW_TASK, so each copy gets it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                FCore.get().getContext().startActivity(intent)
                            }
                        }
                        4 -> {
                            intents.forEach {
                                FCore.get().getContext().startService(it)
                            }
                        }
                    }
                }
            }.exceptionOrNull()?.let {
                // Any failure during dispatch is logged. The method still returns 0.
                Logger.e("FActivityManagerService", "sendIntentSender error.", it)
            }
            return 0
        }
    }

    @ProxyMethod("handleApplicationCrash")
    class HandleApplicationCrash : MethodProxy() {
        /**
         * Crash reports stop here with 0.
         */
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any = 0
    }

    @ProxyMethod("clearApplicationUserData")
    class ClearApplicationUserData : MethodProxy() {
        /**
         * Reports TRUE without clearing any data.
         */
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any = java.lang.Boolean.TRUE
    }
}
