/*
 * Tracks boxed processes in a two-level map guarded by processLock. startProcessIfNeeded reuses a
 * matching record or picks a proxy index, then calls that proxy's provider to hand over the client
 * config. The provider answers with the client's activity-thread binder, and the record is then
 * stored. The find methods and getProcessesForUid read the same map under the lock. killPackage
 * removes records under the lock, then kills their pids and clears the activity manager's package
 * state and services outside it.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Process
import com.zenvolix.lib.FCore
import com.zenvolix.lib.client.proxy.FManifest
import com.zenvolix.lib.common.ProcessRecord
import com.zenvolix.lib.system.server.IFActivityThread

/**
 * The box's process manager: a boxed app's process runs in one of the host's proxy processes :p<n>,
 * started by calling its ProxyContentProvider P<n> with "_init_"; records are kept by per-user uid
 * and process name. It also stops an app's processes before its data is touched.
 */
class AccountCleaner {
    /**
     * Guards processMap; every read and write of the map in this class takes this lock.
     */
    val processLock = Any()

    /** The running processes, by per-user uid, then by process name. */
    private val processMap: MutableMap<Int, MutableMap<String, ProcessRecord>> = HashMap()

    /**
     * The app's process, started on proxy index [fpid] (-1: the first free one) if it is not running.
     * A process restarted on a known index already runs as [callingPid]. Null when the app is not
     * installed for the user or no proxy is free.
     */
    fun startProcessIfNeeded(
        packageName: String, processName: String?, userId: Int, fpid: Int, callingPid: Int
    ): ProcessRecord? {
        val name = processName ?: packageName
        synchronized(processLock) {
            // An existing record for the same package, process name and user is returned as is, so
            // repeated starts never ask a proxy a second time.
            findProcessRecord(packageName, name, userId)?.let { return it }
            val info = PackageManagerService.packageManagerService.getApplicationInfo(packageName, 0, userId) ?: return null
            // Example: with records on indices 0 and 1 and fpid -1, freeIndex gives 2; a
            // caller-given fpid is used without asking freeIndex.
            val index = if (fpid == -1) freeIndex() else fpid
            if (index == -1) {
                return null
            }
            val record = ProcessRecord(packageName, name, userId, index, info.uid)
            // This call runs while processLock is held, so process starts are serialized while the
            // proxy answers.
            val reply = FCore.getContext().contentResolver.call(
                Uri.parse("content://" + FManifest.INSTANCE.getProxyAuthorities(index)), "_init_", null,
                Bundle().apply { putParcelable("_client_config_", record.getClientConfig()) }
            )
            // A null reply or a missing "_client_" binder makes asInterface yield null, and the
            // start is abandoned without storing a record.
            record.setFActivityThread(IFActivityThread.Stub.asInterface(reply?.getBinder("_client_")) ?: return null)
            // When this manager chose the index, the pid is looked up by the proxy's process name;
            // a caller-given index means the caller is that process, so its pid is used.
            record.pid = if (fpid == -1) pidOf(FManifest.INSTANCE.getProcessName(index)) else callingPid
            // Records are keyed first by fuid, the per-user uid carried by ProcessRecord, then by
            // process name; a record under the same name replaces the old one.
            processMap.getOrPut(record.fuid) { HashMap() }[name] = record
            Logger.debug("ProcessManager", "started $record")
            return record
        }
    }

    private fun freeIndex(): Int {
        // Example: with records on indices 0 and 2 and FREE_COUNT above 2, the result is 1; when
        // every index below FREE_COUNT is taken, the result is -1.
        val used = processMap.values.flatMap { it.values }.map { it.fpid }.toSet()
        return (0 until FManifest.FREE_COUNT).firstOrNull { it !in used } ?: -1
    }

    /** The system's pid of a proxy process; a proxy the system does not list answered in this process. */
    private fun pidOf(proxyProcessName: String): Int {
        val am = FCore.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list leads to the same fallback as an unlisted name.
        return am.runningAppProcesses?.firstOrNull { it.processName == proxyProcessName }?.pid ?: Process.myPid()
    }

    fun findProcessRecord(packageName: String, processName: String?, userId: Int): ProcessRecord? = synchronized(processLock) {
        // Searches every uid's map by process name, defaulting to the package name as
        // startProcessIfNeeded does. It also checks package and user, because the same name can
        // appear under several uids.
        processMap.values.firstNotNullOfOrNull { byName ->
            byName[processName ?: packageName]?.takeIf { it.packageName == packageName && it.userId == userId }
        }
    }

    fun findProcessByPid(pid: Int): ProcessRecord? = synchronized(processLock) {
        // A linear scan over all records; the first record with the pid wins.
        processMap.values.firstNotNullOfOrNull { byName -> byName.values.firstOrNull { it.pid == pid } }
    }

    /** The processes of one per-user uid, by process name. */
    fun getProcessesForUid(fuid: Int): Map<String, ProcessRecord>? = synchronized(processLock) {
        // Returns a copy, so the caller's map does not change under later starts or kills.
        processMap[fuid]?.let { HashMap(it) }
    }

    /** The proxy index in a host process name "<host>:p<n>", or -1. */
    fun getIndexFromProcessName(processName: String?): Int =
        processName?.substringAfterLast(":p", "")?.toIntOrNull() ?: -1

    /** Stops the user's processes of the app and drops its tasks and services; its files stay. */
    fun killPackage(packageName: String, userId: Int) {
        // Matching records are removed from each name map while they are collected, and emptied
        // uid maps are then dropped, all under the lock; the killing happens after the lock is
        // released.
        val killed = synchronized(processLock) {
            processMap.values.flatMap { byName ->
                byName.values.filter { it.packageName == packageName && it.userId == userId }
                    .onEach { byName.remove(it.processName) }
            }.also { processMap.values.removeAll { it.isEmpty() } }
        }
        // Pids of 0 or less and this process's own pid are skipped, so the manager never kills the
        // process it runs in.
        killed.filter { it.pid > 0 && it.pid != Process.myPid() }.forEach { Process.killProcess(it.pid) }
        val ams = FActivityManagerService.INSTANCE
        ams.removePackageState(packageName, userId)
        val services = ams.getUserState(userId).activeServices.serviceRecords
        // The service map is locked on itself while the package's service records are removed.
        synchronized(services) { services.values.removeAll { it.serviceInfo?.packageName == packageName } }
    }

    /** Called before the app's data is exported or replaced: the app must not be running. */
    fun clearUserData(packageName: String, userId: Int) {
        killPackage(packageName, userId)
    }

    companion object {
        /**
         * The single shared instance; ActivityStack reaches the process manager through it.
         */
        @JvmField
        val INSTANCE = AccountCleaner()
    }
}
