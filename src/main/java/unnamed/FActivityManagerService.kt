/*
 * Runs the activity-manager side of a per-user virtual environment, answering binder calls for
 * services, broadcasts, activities, processes and content providers. Each call picks or lazily
 * creates a UserState for its user id, then works on that state's service store or activity stack,
 * starting the target's process through AccountCleaner.INSTANCE when needed. Service binds and
 * starts are handed to background tasks on the service store, and broadcasts are tracked in the
 * shared BroadcastManager with a timeout message until finished. Activity lifecycle callbacks find
 * the caller's process by binder pid and keep task records in step, always under the lock on the
 * stack's tasks map.
 */
package unnamed

import android.app.ActivityManager
import android.app.IServiceConnection
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import com.zenvolix.lib.FCore
import com.zenvolix.lib.client.proxy.ProxyActivity
import com.zenvolix.lib.client.proxy.ProxyBroadcastReceiver
import com.zenvolix.lib.common.AppConfig
import com.zenvolix.lib.common.ProcessRecord
import com.zenvolix.lib.common.am.PendingResultData
import com.zenvolix.lib.common.am.ReceiverData
import com.zenvolix.lib.common.am.RunningAppProcessInfo
import com.zenvolix.lib.common.am.RunningServiceInfo
import com.zenvolix.lib.system.server.IFActivityThread
import com.zenvolix.lib.system.server.am.IFActivityManagerService
import java.util.Objects

class FActivityManagerService : IFActivityManagerService.Stub(),
    FActivityManagerCallbacks {

    /**
     * Taken from PackageManagerService's singleton during init and used for service and package
     * lookups.
     */
    val packageManagerService: PackageManagerService

    /**
     * Shared with every other user of BroadcastManager.instance; it is built in init with this
     * service as its first argument.
     */
    val broadcastManager: BroadcastManager

    /**
     * Per-user state keyed by user id; every access goes through getUserState, which locks on this
     * map.
     */
    val userStates: MutableMap<Int, UserState> = HashMap()

    companion object {
        @JvmField
        val INSTANCE = FActivityManagerService()

        @JvmField
        val service = INSTANCE
    }

    init {
        packageManagerService = PackageManagerService.packageManagerService

        // The broadcast manager is a lazily created singleton shared with this service
        if (BroadcastManager.instance == null) {
            // Double-checked creation: the lock on the class stops two threads from each building
            // a BroadcastManager and leaving two different ones in use.
            synchronized(BroadcastManager::class.java) {
                if (BroadcastManager.instance == null) {
                    BroadcastManager.instance = BroadcastManager(this, packageManagerService)
                }
            }
        }
        broadcastManager = BroadcastManager.instance!!
    }

    /**
     * Returns the state for user i, creating and storing an empty UserState on first use, so
     * callers never see null and two threads asking for a new user get the same object.
     */
    fun getUserState(
        i: Int
    ): UserState {
        synchronized(this.userStates) {
            var userState = this.userStates.get(i)
            if (userState == null) {
                userState = UserState()
                this.userStates.put(i, userState)
            }
            return userState
        }
    }

    /**
     * Drops the task entry keyed by this package name from the user's stack and then refreshes the
     * stack, both under the tasks lock so activity callbacks see a consistent view.
     */
    fun removePackageState(packageName: String, i: Int) {
        val activityStack = getUserState(i).activityStack
        synchronized(activityStack.tasks) {
            activityStack.tasks.remove(packageName)
            activityStack.refreshTasks()
        }
    }

    /**
     * Binds a connection to a virtual service. Returns the caller's intent only when the service
     * cannot be resolved and ComponentUtils lets the component pass through; in every other case
     * the result is null.
     */
    @Throws(RemoteException::class)
    fun bindService(
        fIntent: Intent, fServiceConnection: IServiceConnection?, str: String?, i: Int
    ): Intent? {
        var intent = fIntent as Intent?
        val serviceStore = getUserState(i).activeServices
        val resolveInfo = serviceStore.resolveService(fIntent, str, i)
        // An unresolved intent whose component does not pass through also ends up returning null.
        if (resolveInfo == null) {
            if (ComponentUtils.shouldPassThrough(fIntent.getComponent())) {
                return intent
            }
        }
        intent = null
        if (resolveInfo != null) {
            val activityInfo = resolveInfo.serviceInfo
            // The service's process is started first, with the caller's pid; a null record aborts
            // the bind with an exception.
            val processRecord = AccountCleaner.INSTANCE.startProcessIfNeeded(
                activityInfo.packageName,
                activityInfo.processName,
                i,
                -1,
                Binder.getCallingPid()
            )
                ?: throw RuntimeException("Unable to create " + activityInfo.name)
            Logger.debug(
                "ActiveServices",
                "bindService " + fIntent + ' '.toString() + (if (fServiceConnection == null) null else fServiceConnection.asBinder())
            )
            val serviceItem = serviceStore.getOrCreateServiceRecord(activityInfo)
            // Set when this call adds a new binding to the service record
            var bound = false
            // A connection already present in the connections map adds no new binding, so bound
            // stays false and neither a bind task nor connectService runs for it.
            if (fServiceConnection == null || serviceStore.connections.get(fServiceConnection.asBinder()) != null) {
                // A null connection still counts as a binding so the first one can start the
                // service.
                if (fServiceConnection == null) {
                    serviceItem.bindCount.incrementAndGet()
                    bound = true
                }
            } else {
                val binder = fServiceConnection.asBinder()
                synchronized(serviceStore.connections) {
                    var list = serviceStore.connections.get(binder)
                    // The first list for this binder is also stored on the service record, and a
                    // death recipient is attached so the store can drop the binding when the
                    // client dies.
                    if (list == null) {
                        list = ArrayList()
                        serviceStore.connections.put(binder, list)
                        serviceItem.connections = list
                        binder.linkToDeath(
                            ServiceBinderDeathRecipient(
                                binder,
                                serviceStore,
                                serviceItem
                            ), 0
                        )
                    }
                    list.add(fServiceConnection)
                }
                val serviceConnectionRecord = ServiceRecordStore.ServiceRecord.ServiceConnectionRecord(
                    fIntent, serviceItem
                )
                synchronized(serviceStore.connectionRecords) {
                    // A connection record and its death recipient are added only once per
                    // connection, even if the same binder binds again.
                    if (serviceStore.findConnectionRecord(
                            fServiceConnection
                        ) == null
                    ) {
                        val binder2 = fServiceConnection.asBinder()
                        binder2.linkToDeath(
                            ConnectionDeathRecipient(
                                binder2, serviceStore
                            ), 0
                        )
                        serviceStore.connectionRecords.put(
                            fServiceConnection.asBinder(),
                            serviceConnectionRecord
                        )
                    }
                }
                serviceItem.bindCount.incrementAndGet()
                bound = true
            }
            // Only the binding that moves bindCount to 1 launches the bind task. Example: a first
            // new connection takes the count from 0 to 1 and runs ServiceBindTaskRunnable; a
            // second new connection takes it from 1 to 2 and is connected at once with the binder
            // the record already holds.
            if (bound && serviceItem.bindCount.get() <= 1) {
                serviceStore.launchTask(
                    block = ServiceBindTaskRunnable(
                        serviceItem,
                        processRecord,
                        activityInfo,
                        fIntent,
                        fServiceConnection,
                        serviceStore
                    )
                )
            } else if (bound && fServiceConnection != null) {
                serviceStore.connectService(
                    fServiceConnection,
                    serviceItem,
                    serviceItem.getBinder()
                )
            }
            return intent
        }
        return intent
    }

    /**
     * Cancels the timeout for a finished broadcast by removing only the TIMEOUT_MSG whose object
     * is the entry stored under data.id. If no entry exists, get returns null, and
     * Handler.removeMessages with a null object removes every pending TIMEOUT_MSG.
     */
    override fun finishBroadcast(data: PendingResultData) {
        val broadcastManager = this.broadcastManager
        synchronized(broadcastManager.pendingBroadcasts) {
            broadcastManager.handler.removeMessages(BroadcastManager.TIMEOUT_MSG, broadcastManager.pendingBroadcasts.get(data.id))
        }
    }

    /**
     * Delivers an ordered-style broadcast to every receiver that matches the intent for the user.
     * With no receivers, or when the first receiver's class is blacklisted, the pending result is
     * finished at once so the sender is not left waiting.
     */
    override fun scheduleBroadcastReceiver(
        fIntent: Intent,
        pendingResultData: PendingResultData,
        userId: Int
    ) {
        val queryBroadcastReceivers: List<ResolveInfo> =
            PackageManagerService.packageManagerService.queryBroadcastReceivers(fIntent, PackageManager.GET_META_DATA, null, userId)
        if (queryBroadcastReceivers.isEmpty()) {
            pendingResultData.toPendingResult().finish()
            Logger.debug(
                "FActivityManagerService", "scheduleBroadcastReceiver empty"
            )
            return
        }
        val activityInfo = queryBroadcastReceivers[0].activityInfo
        // Only the first receiver is checked against the blacklist; a match there skips delivery
        // to every receiver.
        if (BroadcastManager.isInBlackList(activityInfo.name)) {
            pendingResultData.toPendingResult().finish()
            Logger.debug(
                "FActivityManagerService",
                "scheduleBroadcastReceiver " + activityInfo.name + " in BlackList"
            )
        } else {
            // The pending entry is registered before any receiver runs, so a receiver that
            // finishes quickly finds the entry and its timeout message to cancel.
            synchronized(broadcastManager.pendingBroadcasts) {
                Logger.debug("BroadcastManager", "sendBroadcast: " + pendingResultData)
                broadcastManager.pendingBroadcasts.put(pendingResultData.id, pendingResultData)
                // Times the broadcast out if it is not finished within 9 seconds
                val message = Message.obtain(broadcastManager.handler, BroadcastManager.TIMEOUT_MSG, pendingResultData)
                // 9000 ms after this, the handler gets TIMEOUT_MSG with this data unless
                // finishBroadcast removed it first.
                broadcastManager.handler.sendMessageDelayed(message, 9000L)
            }
            for (resolveInfo in queryBroadcastReceivers) {
                val packageName = resolveInfo.activityInfo.packageName
                val activityInfo2 = resolveInfo.activityInfo
                // Each receiver's process is started if needed, with caller pid 0; receivers whose
                // process cannot be started are skipped without a message.
                val processRecord = AccountCleaner.INSTANCE.startProcessIfNeeded(
                    packageName,
                    activityInfo2.processName,
                    userId,
                    -1,
                    0
                )
                if (processRecord != null) {
                    val receiverData = ReceiverData()
                    receiverData.intent = fIntent
                    receiverData.activityInfo = resolveInfo.activityInfo
                    receiverData.pendingResultData = pendingResultData
                    // A failure in one receiver's process is passed to handleException and does
                    // not stop delivery to the rest.
                    try {
                        processRecord.getFActivityThread()?.scheduleReceiver(receiverData)
                    } catch (th: Throwable) {
                        handleException(th)
                    }
                }
            }
        }
    }

    /**
     * Turns a virtual broadcast into an intent for the host to send. If any matching receiver is
     * blacklisted the whole send is cancelled by returning null.
     */
    override fun sendBroadcast(fIntent: Intent, str: String?, fUserId: Int): Intent? {
        val queryBroadcastReceivers: List<ResolveInfo> =
            PackageManagerService.packageManagerService.queryBroadcastReceivers(fIntent, PackageManager.GET_META_DATA, str, fUserId)
        for (resolveInfo in queryBroadcastReceivers) {
            val activityInfo = resolveInfo.activityInfo
            val name = activityInfo.name
            if (BroadcastManager.isInBlackList(name)) {
                Logger.debug(
                    "FActivityManagerService",
                    "sendBroadcast " + name + " in BlackList"
                )
                return null
            }
            AccountCleaner.INSTANCE.findProcessRecord(
                activityInfo.packageName, activityInfo.processName, fUserId
            )
        }
        // The new intent carries only the host package, the action and, for an explicit original,
        // the ProxyBroadcastReceiver component; nothing else from the original intent is copied
        // here.
        val intent2 = Intent()
        intent2.setPackage(FCore.getHostPackageName())
        if (fIntent.getComponent() != null) {
            intent2.setComponent(
                ComponentName(
                    FCore.getContext(),
                    ProxyBroadcastReceiver::class.java
                )
            )
        }
        intent2.setAction(fIntent.getAction())
        return intent2
    }

    /**
     * Resolves the service for user i, makes sure its process runs, and queues
     * ServiceStartTaskRunnable on the store. It returns null whether or not the service was found,
     * and throws when the process cannot be created.
     */
    override fun startService(
        fIntent: Intent, str: String?, i: Int
    ): ComponentName? {
        val serviceDispatcher = getUserState(i).activeServices
        val resolveInfo = serviceDispatcher.resolveService(fIntent, str, i)
        if (resolveInfo != null) {
            val activityInfo = resolveInfo.serviceInfo
            val processRecord = AccountCleaner.INSTANCE.startProcessIfNeeded(
                activityInfo.packageName,
                activityInfo.processName,
                i,
                -1,
                Binder.getCallingPid()
            )
                ?: throw RuntimeException("Unable to create " + activityInfo.name)
            val serviceItem = serviceDispatcher.getOrCreateServiceRecord(activityInfo)
            serviceDispatcher.launchTask(
                block = ServiceStartTaskRunnable(
                    serviceItem,
                    serviceDispatcher,
                    processRecord,
                    activityInfo,
                    fIntent
                )
            )
        }
        return null
    }

    /**
     * Hands the stop to the user's service store and always reports 0.
     */
    override fun stopService(fIntent: Intent, str: String?, i: Int): Int {
        getUserState(i).activeServices.stopService(fIntent, str, i)
        return 0
    }

    /**
     * Starts or reuses the process for this package and process name under user i and returns its
     * client config, or null when no process record comes back.
     */
    override fun initProcess(packageName: String, processName: String, i: Int): AppConfig? {
        return AccountCleaner.INSTANCE.startProcessIfNeeded(
            packageName, processName, i, -1, Binder.getCallingPid()
        )?.getClientConfig()
    }

    /**
     * Returns the binder already held by a running service record, without starting or binding
     * anything. The resolve call is given null instead of the caller's resolved type, and an
     * unknown or not yet created service yields null.
     */
    override fun peekService(
        fIntent: Intent,
        str: String?,
        i: Int
    ): IBinder? {
        val serviceDispatcher = getUserState(i).activeServices
        val resolveInfo = serviceDispatcher.resolveService(fIntent, null, i)
        if (resolveInfo != null) {
            val serviceItem = serviceDispatcher.findServiceRecord(resolveInfo.serviceInfo)
            if (serviceItem != null) {
                return serviceItem.getBinder()
            }
        }
        return null
    }

    /**
     * Starts an activity for user i with no caller, result target, request code or options; unlike
     * startActivityAms it does not lock the stack.
     */
    override fun startActivity(fIntent: Intent, i: Int) {
        getUserState(i).activityStack.startActivity(
            i,
            fIntent,
            null,
            null,
            null,
            -1,
            -1,
            null
        )
    }

    override fun startActivityAms(
        i: Int,
        fIntent: Intent,
        resolvedType: String?,
        activityClient: IBinder?,
        resultWho: String?,
        requestCode: Int,
        flags: Int,
        profilerInfo: Bundle?
    ): Int {
        val userState = getUserState(
            i
        )
        // Serialises starts for the same user by locking the stack object itself; the result is
        // always 0.
        synchronized(userState.activityStack) {
            userState.activityStack.startActivity(
                i, fIntent, resolvedType, activityClient, resultWho, requestCode, flags,
                profilerInfo
            )
        }
        return 0
    }

    /**
     * Starts each intent in order with its matching resolved type, all sharing the same caller and
     * bundle. Both arrays must be non-null and of equal length, or an exception is thrown before
     * anything starts.
     */
    override fun startActivities(
        i: Int, intentArr: Array<Intent>?,
        resolvedTypes: Array<String>?, activityClient: IBinder?, bundle: Bundle?
    ): Int {
        val activityStackManager = getUserState(i).activityStack
        val intents = Objects.requireNonNull<Array<Intent>>(intentArr, "intents is null")
        val types = Objects.requireNonNull<Array<String>>(resolvedTypes, "resolvedTypes is null")
        if (intents.size != types.size) {
            throw IllegalArgumentException("intents are length different than resolvedTypes".toString())
        }
        var i2 = 0
        // length is the last index. Example with two intents: i2=0 starts intents[0], i3=1 is not
        // above 1 so i2 becomes 1; then intents[1] starts, i3=2 is above 1 and the loop ends.
        // Empty arrays give -1 and start nothing.
        val length = intents.size - 1
        if (length >= 0) {
            while (true) {
                val i3 = i2 + 1
                activityStackManager.startActivity(
                    i,
                    intents[i2],
                    types[i2],
                    activityClient,
                    null,
                    -1,
                    0,
                    bundle
                )
                if (i3 > length) {
                    break
                }
                i2 = i3
            }
        }
        return 0
    }

    /**
     * Stops a service from inside its own process. The token is acted on only when it is a
     * ServiceRecord; any other binder is ignored. i is the start id and i2 the user.
     */
    override fun stopServiceToken(
        componentName: ComponentName, iBinder: IBinder, i: Int, i2: Int
    ) {
        val serviceDispatcher = getUserState(i2).activeServices
        if (iBinder is ServiceRecordStore.ServiceRecord) {
            val serviceItem: ServiceRecordStore.ServiceRecord.ServiceItem?
            if (i == -1) {
                // No start id given: stop through any of the record's items
                serviceItem = synchronized(iBinder) {
                    if (iBinder.serviceItems.size == 0) {
                        null
                    } else {
                        selectItem(iBinder.serviceItems.values)
                    }
                }
            } else {
                // An unknown start id gives null, and then nothing is stopped.
                serviceItem = synchronized(iBinder) {
                    iBinder.serviceItems.get(i)
                }
            }
            if (serviceItem != null) {
                // The stop goes through the item's stored intent, so it takes the same path as a
                // stopService call from a client.
                serviceDispatcher.stopService(serviceItem.intent, null, i2)
            }
        }
    }

    /**
     * Finds the activity that will receive this activity's result by following resultTo to another
     * record in the same user's stack. With no record or no result target, it falls back to the
     * host's standard proxy activity component.
     */
    override fun getCallingActivity(token: IBinder, i: Int): ComponentName {
        val activityStack = getUserState(i).activityStack
        synchronized(activityStack.tasks) {
            activityStack.refreshTasks()
            val activityRecord = activityStack.findActivityRecord(i, token)
            if (activityRecord != null) {
                val resultRecord = activityStack.findActivityRecord(i, activityRecord.resultTo)
                if (resultRecord != null) {
                    return resultRecord.component!!
                }
            }
            return ComponentName(
                FCore.getHostPackageName(), ProxyActivity.StandardP0_0::class.java.name
            )
        }
    }

    /**
     * Same lookup as getCallingActivity, but returns the result target's package, falling back to
     * the host package name.
     */
    override fun getCallingPackage(token: IBinder, i: Int): String {
        val activityStack = getUserState(i).activityStack
        synchronized(activityStack.tasks) {
            activityStack.refreshTasks()
            val activityRecord = activityStack.findActivityRecord(i, token)
            if (activityRecord != null) {
                val resultRecord = activityStack.findActivityRecord(i, activityRecord.resultTo)
                if (resultRecord != null) {
                    return resultRecord.info.packageName
                }
            }
            return FCore.getHostPackageName()
        }
    }

    /**
     * Looks up the pending-intent record for this binder in the user's map; an unknown sender
     * gives null.
     */
    override fun getPackageForIntentSender(iBinder: IBinder, i: Int): String? {
        val pendingIntentV2 = getUserState(i).intentSenders[iBinder]
        return if (pendingIntentV2 != null) pendingIntentV2.packageName else null
    }

    /**
     * An unknown sender gives -1 instead of a uid.
     */
    override fun getUidForIntentSender(iBinder: IBinder, i: Int): Int {
        val pendingIntentV2 = getUserState(i).intentSenders[iBinder]
        return pendingIntentV2?.uid ?: -1
    }

    /**
     * Called by a client process once an activity exists. The user comes from the calling process,
     * not from i, and calls from a pid with no process record are ignored.
     */
    public override fun onActivityCreated(i: Int, token: IBinder, activityRecordBinder: IBinder) {
        var ri: ProcessRecord? = AccountCleaner.INSTANCE.findProcessByPid(Binder.getCallingPid())
            ?: return
        val activityRecord = activityRecordBinder as ActivityRecord
        val userState = this.getUserState(ri!!.getUserId())
        val activityStack = userState.activityStack
        // The record is taken off the launching list and its launch timeout cancelled first, so
        // the timeout cannot act on an activity that did start.
        synchronized(activityStack.launchingActivities) {
            activityStack.launchingActivities.remove(activityRecord)
            activityStack.handler.removeMessages(ActivityStack.LAUNCH_TIMEOUT_MSG, activityRecord)
        }
        synchronized(activityStack.tasks) {
            // The task startActivity made for the record is kept, so the record joins it.
            activityStack.refreshTasks(activityRecord)
            val taskRecord = activityStack.getOrCreateTask((ri!!.getPackageName()), activityRecord.taskAffinity)
            // The first activity to join a task sets its root intent; later ones leave it as is.
            if (taskRecord.rootIntent == null) {
                taskRecord.rootIntent = activityRecord.intent
            }
            activityRecord.token = token
            activityRecord.task = (taskRecord)
            taskRecord.activities.add(activityRecord)
            taskRecord.lastActiveTime = System.currentTimeMillis()
            activityStack.refreshTasks()
            Logger.debug(
                "ActivityStack",
                "onActivityCreated : " + activityRecord.component.toString() + ' '.toString() + token
            )
        }
    }

    /**
     * Marks the destroyed activity finished and takes it out of its task; the task record itself
     * stays in the stack. Calls from unknown pids and unknown tokens do nothing.
     */
    public override fun onActivityDestroyed(token: IBinder) {
        var ri: ProcessRecord? = AccountCleaner.INSTANCE.findProcessByPid(Binder.getCallingPid())
            ?: return
        var activityStack = this.getUserState(ri!!.getUserId()).activityStack
        val userId = ri!!.getUserId()
        synchronized(activityStack.tasks) {
            activityStack.refreshTasks()
            val activityRecord = activityStack.findActivityRecord(userId, token)
            if (activityRecord != null) {
                activityRecord.finished = true
                Logger.debug(
                    "ActivityStack",
                    "onActivityDestroyed : " + activityRecord.component.toString() + ' '.toString() + token
                )
                var taskRecord = activityRecord.task
                taskRecord.activities.remove(activityRecord)
            }
        }
    }

    /**
     * Calls from unknown pids and unknown tokens do nothing.
     */
    public override fun onActivityResumed(token: IBinder) {
        var ri: ProcessRecord? = AccountCleaner.INSTANCE.findProcessByPid(Binder.getCallingPid())
            ?: return
        var activityStack = getUserState(ri!!.getUserId()).activityStack
        val userId = ri!!.getUserId()
        synchronized(activityStack.tasks) {
            activityStack.refreshTasks()
            val activityRecord = activityStack.findActivityRecord(userId, token)
            if (activityRecord != null) {
                Logger.debug(
                    "ActivityStack",
                    "onActivityResumed : " + activityRecord.component.toString() + ' '.toString() + token
                )
                // Move the record to the top of its task
                var taskRecord = activityRecord.task
                taskRecord.activities.remove(activityRecord)
                var taskRecord2 = activityRecord.task
                taskRecord2.activities.add(activityRecord)
                // The resumed activity's task also becomes the most recently active one, and the
                // stack is refreshed with that order.
                taskRecord2.lastActiveTime = System.currentTimeMillis()
                activityStack.refreshTasks()
            }
        }
    }

    /**
     * Runs the boot-completed work as a background task on the broadcast manager instead of on the
     * binder thread.
     */
    public override fun onBootCompleted() {
        var broadcastManager = this@FActivityManagerService.broadcastManager
        broadcastManager.launchTask(block = BootCompletedTask(broadcastManager))
    }

    /**
     * Only flags the record as finished; taking it out of its task is left to onActivityDestroyed.
     */
    public override fun onFinishActivity(token: IBinder) {
        var ri: ProcessRecord? = AccountCleaner.INSTANCE.findProcessByPid(Binder.getCallingPid())
            ?: return
        var activityStack = getUserState(ri!!.getUserId()).activityStack
        val userId = ri!!.getUserId()
        synchronized(activityStack.tasks) {
            activityStack.refreshTasks()
            val activityRecord = activityStack.findActivityRecord(userId, token)
            if (activityRecord != null) {
                activityRecord.finished = true
                Logger.debug(
                    "ActivityStack",
                    "onFinishActivity : " + activityRecord.component.toString() + ' '.toString() + token
                )
            }
        }
    }

    /**
     * Starts the requested process on behalf of a calling pid the process manager does not know
     * yet; a caller that already has a record is left alone. The check and the start both run
     * under processLock so two racing calls cannot each start a process.
     */
    override fun restartProcess(packageName: String, processName: String, i: Int) {
        val processManager = AccountCleaner.INSTANCE
        synchronized(processManager.processLock) {
            Binder.getCallingUid()
            val callingPid = Binder.getCallingPid()
            if (processManager.findProcessByPid(callingPid) == null) {
                val activityManager =
                    FCore.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val it: Iterator<ActivityManager.RunningAppProcessInfo> =
                    activityManager.runningAppProcesses.iterator()
                // Name of the calling process as reported by the system, if it is still running
                var callerProcessName: String? = null
                // If the caller is not in the system's list, callerProcessName stays null and that
                // null is what getIndexFromProcessName receives.
                while (it.hasNext()) {
                    val processInfo = it.next()
                    if (processInfo.pid == callingPid) {
                        callerProcessName = processInfo.processName
                        break
                    }
                }
                processManager.startProcessIfNeeded(
                    packageName, processName,
                    i, processManager.getIndexFromProcessName(callerProcessName), callingPid
                )
            }
        }
    }

    /**
     * Builds running-service entries for the user's virtual services that currently have a
     * process. The system's first running service serves as a template; with no system services at
     * all, an empty result is returned.
     */
    override fun getRunningServices(callerPackage: String, i: Int): RunningServiceInfo {
        val serviceDispatcher = getUserState(i).activeServices
        val runningServiceInfo = RunningServiceInfo()
        val runningServices = (FCore.getContext().getSystemService(
            Context.ACTIVITY_SERVICE
        ) as ActivityManager).getRunningServices(Int.MAX_VALUE)
        if (!(runningServices == null || runningServices.isEmpty())) {
            val baseService: Parcelable = runningServices[0]
            for (serviceItem in serviceDispatcher.serviceRecords.values) {
                val activityInfo = serviceItem.serviceInfo
                // The process is looked up by the caller's package and the service's process name;
                // services without such a process are left out.
                val processRecord =
                    AccountCleaner.INSTANCE.findProcessRecord(callerPackage, activityInfo!!.processName, i)
                        ?: continue
                // Copy the system's entry and rewrite it for the virtual service
                val obtain = Parcel.obtain()
                // Writing and reading back through a Parcel gives a fresh RunningServiceInfo for
                // each virtual service, so changing pid, process and service does not alter the
                // template.
                baseService.writeToParcel(obtain, 0)
                obtain.setDataPosition(0)
                try {
                    val runningService = ActivityManager.RunningServiceInfo()
                    runningService.readFromParcel(obtain)
                    runningService.pid = processRecord.getPid()
                    runningService.process = processRecord.getProcessName()
                    runningService.service =
                        ComponentName(activityInfo.packageName, activityInfo.name)
                    runningServiceInfo.services?.add(runningService)
                } finally {
                    // Recycled in finally so the parcel goes back to the pool even when reading or
                    // adding fails.
                    obtain.recycle()
                }
            }
        }
        return runningServiceInfo
    }

    /**
     * Lists the system's running processes that belong to this package's virtual processes for
     * user i, with name and uid rewritten to the virtual values.
     */
    override fun getRunningAppProcesses(
        packageName: String, i: Int
    ): RunningAppProcessInfo {
        val activityManager =
            FCore.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses
        val hashMap = HashMap<Int, ActivityManager.RunningAppProcessInfo>()
        val it = runningAppProcesses.iterator()
        while (it.hasNext()) {
            val processInfo = it.next()
            hashMap[processInfo.pid] = processInfo
        }
        // Builds the per-user uid from the package uid. Example: user 1 and package uid 10057 give
        // 1*100000 + 10057 = 110057.
        val processRecordMap =
            AccountCleaner.INSTANCE.getProcessesForUid(
                i * 100000 + PackageManagerService.packageManagerService.getPackageUid(
                    packageName
                ) % 100000
            )
        var arrayList: List<ProcessRecord> = ArrayList()
        if (processRecordMap != null) {
            arrayList = ArrayList(processRecordMap.values)
        }
        val runningAppProcessInfo = RunningAppProcessInfo()
        val it2 = arrayList.iterator()
        while (it2.hasNext()) {
            val processRecord = it2.next()
            val runningAppProcessInfo2 =
                hashMap[processRecord.getPid()]
            // A virtual process the system does not report as running is left out, so only
            // processes present in both lists appear.
            if (runningAppProcessInfo2 != null) {
                runningAppProcessInfo2.processName = processRecord.getProcessName()
                runningAppProcessInfo2.uid = processRecord.getFuid()
                runningAppProcessInfo.processes?.add(runningAppProcessInfo2)
            }
        }
        return runningAppProcessInfo
    }

    /**
     * Gives the caller a provider client from the process that hosts the provider, starting that
     * process if needed. The user is taken from the caller's process record, or 0 when the caller
     * is unknown.
     */
    override fun acquireContentProviderClient(providerInfo: ProviderInfo): IBinder? {
        val callingPid = Binder.getCallingPid()
        val instance = AccountCleaner.INSTANCE
        val processRecord = instance.findProcessByPid(callingPid)
        val componentName =
            instance.startProcessIfNeeded(
                providerInfo.packageName,
                providerInfo.processName,
                processRecord?.getUserId() ?: 0,
                -1,
                Binder.getCallingPid()
            )
                ?: throw RuntimeException("Unable to create process " + providerInfo.name)
        // Any failure while asking the provider's process is printed and turned into a null
        // result, so binder callers never get the exception.
        return try {
            val fActivityThread: IFActivityThread? = componentName.getFActivityThread()
            fActivityThread?.acquireContentProviderClient(providerInfo)
        } catch (th: Throwable) {
            th.printStackTrace()
            null
        }
    }
}
