/*
 * Loads one box user's installed apps into appList, and runs uninstall, force-stop, clear-data and
 * export through the engine's package manager. Each action reports a message on appStatus. The
 * fragment side observes that message and reloads the grid. LoadBoxAppsAction gates loadApps on
 * the fragment's requestCounter, so each reset of the counter leads to one load. The three small
 * action classes turn view-model calls into plain (AppInfo) -> Unit callbacks for the confirm
 * dialogs.
 */
package unnamed

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fdemo32.R
import com.zenvolix.app.ui.box.BoxAppFragment
import com.zenvolix.lib.system.server.pm.IFPackageManagerService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

/**
 * The box's apps of one user, and the actions on them. Each action posts its outcome to appStatus.
 */
class AppManagerViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val appList = MutableLiveData<List<BoxItem>>()

    @JvmField
    val appStatus = MutableLiveData<String>()

    suspend fun loadApps(userId: Int) {
        val pm = getApplication<Application>().packageManager
        // Posted: the load may finish inside the grid's layout pass, where the grid must not change.
        appList.postValue(withContext(Dispatchers.IO) {
            // The query, and the loading of every label and icon, run on the IO dispatcher while
            // the caller suspends.
            PackageManagerService.packageManagerService.getInstalledApplications(0, userId).map {
                BoxItem(AppInfo(it.loadLabel(pm).toString(), it.packageName, userId, it.loadIcon(pm)))
            }
        })
    }

    /**
     * Each action runs its service call on the receiver that act supplies, so the lambda names
     * service methods directly.
     */
    fun uninstall(appInfo: AppInfo) = act(appInfo, R.string.uninstall_app) { uninstallPackageAsUser(appInfo.packageName, appInfo.userId) }

    fun forceStop(appInfo: AppInfo) = act(appInfo, R.string.force_stop) { stopPackage(appInfo.packageName, appInfo.userId) }

    fun clearData(appInfo: AppInfo) = act(appInfo, R.string.clear_data) { clearPackage(appInfo.packageName, appInfo.userId) }

    /** Writes the app's data zip into the file the user picked; a file that can't be written posts open_fail. */
    fun exportData(appInfo: AppInfo, uri: Uri) = viewModelScope.launch {
        val app = getApplication<Application>()
        // Assigned with value rather than postValue, because withContext returns to
        // viewModelScope's main dispatcher before the assignment runs.
        appStatus.value = withContext(Dispatchers.IO) {
            // The zip is staged in the cache dir under the package name, for example com.x.zip,
            // and copied out afterwards.
            val zip = File(app.cacheDir, appInfo.packageName + ".zip")
            val result = AppDataService.INSTANCE.exportAppData(appInfo.userId, appInfo.packageName, zip.path)
            // When the export fails, the service's own message is posted and the copy is skipped.
            if (!result.success) return@withContext result.message
            try {
                // Copies the staged zip into the picked document; use closes both streams. The
                // finally block deletes the staged file whether or not the copy worked.
                app.contentResolver.openOutputStream(uri)!!.use { out -> zip.inputStream().use { it.copyTo(out) } }
            } catch (e: IOException) {
                return@withContext app.getString(R.string.open_fail)
            } finally {
                zip.delete()
            }
            app.getString(R.string.action_done, app.getString(R.string.export_data), appInfo.name)
        }
    }

    /**
     * The message is set on the main thread only after the IO call returns. If the call throws,
     * the coroutine ends before appStatus is set, so no message appears.
     */
    private fun act(appInfo: AppInfo, titleRes: Int, call: IFPackageManagerService.() -> Unit) = viewModelScope.launch {
        withContext(Dispatchers.IO) { PackageManagerService.packageManagerService.call() }
        val app = getApplication<Application>()
        appStatus.value = app.getString(R.string.action_done, app.getString(titleRes), appInfo.name)
    }
}

/** Loads the grid on the first layout pass after a reset of the fragment's requestCounter. */
class LoadBoxAppsAction(private val fragment: BoxAppFragment, private val userId: Int) : suspend (CoroutineScope) -> Unit {
    /**
     * getAndIncrement checks and bumps in one atomic step. After a reset, the first pass sees 0
     * and loads, leaving the counter at 1; later passes see 1, 2 and so on, and do nothing.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Later layout passes (the grid's own updates among them) must not reload, or loads never end.
        if (fragment.requestCounter.getAndIncrement() == 0) fragment.getViewModel().loadApps(userId)
    }
}

/**
 * Wraps a view-model action as a plain (AppInfo) -> Unit, the form ConfirmListener takes; the two
 * classes after it do the same.
 */
class UninstallAction(private val viewModel: AppManagerViewModel) : (AppInfo) -> Unit {
    override fun invoke(appInfo: AppInfo) {
        viewModel.uninstall(appInfo)
    }
}

class ForceStopAction(private val viewModel: AppManagerViewModel) : (AppInfo) -> Unit {
    override fun invoke(appInfo: AppInfo) {
        viewModel.forceStop(appInfo)
    }
}

class ClearDataAction(private val viewModel: AppManagerViewModel) : (AppInfo) -> Unit {
    override fun invoke(appInfo: AppInfo) {
        viewModel.clearData(appInfo)
    }
}
