package unnamed

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.fdemo32.R
import com.zenvolix.lib.common.pm.InstallOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

/** Installs APKs into the box for the user in the "userID" extra (0 when absent). */
class InstallViewModel(application: Application, handle: SavedStateHandle) : AndroidViewModel(application) {
    @JvmField
    val events = MutableLiveData<InstallEvent>()
    private val userId = handle.get<Int>("userID") ?: 0

    fun launch(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch(block = block)
    }

    suspend fun install(apkPaths: List<String>) {
        events.value = InstallEvent.Result(withContext(Dispatchers.IO) {
            apkPaths.joinToString("\n") {
                val result = PackageManagerService.packageManagerService.installPackageAsUser(it, InstallOption(), userId)
                if (result.success) getApplication<Application>().getString(R.string.install_success, result.packageName) else result.msg
            }
        })
    }
}

sealed class InstallEvent {
    abstract fun text(context: Context): String

    object Empty : InstallEvent() {
        override fun text(context: Context) = context.getString(R.string.install_empty)
    }

    class Result(private val message: String) : InstallEvent() {
        override fun text(context: Context) = message
    }
}

/** Copies the picked APK into the cache, then installs it; a file that can't be read shows open_fail. */
class InstallFromUriAction(private val viewModel: InstallViewModel, private val uri: Uri) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val app = viewModel.getApplication<Application>()
        val apk = File(app.cacheDir, "install.apk")
        try {
            withContext(Dispatchers.IO) {
                app.contentResolver.openInputStream(uri)!!.use { input -> apk.outputStream().use { input.copyTo(it) } }
            }
        } catch (e: IOException) {
            viewModel.events.value = InstallEvent.Result(app.getString(R.string.open_fail))
            return
        }
        viewModel.install(listOf(apk.path))
    }
}

/** Installs packages of the device from their own APK files; one not on the device shows not_install_app. */
class InstallFromPackagesAction(private val viewModel: InstallViewModel, private val packages: ArrayList<String>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val pm = viewModel.getApplication<Application>().packageManager
        try {
            viewModel.install(packages.map { pm.getApplicationInfo(it, 0).sourceDir })
        } catch (e: PackageManager.NameNotFoundException) {
            viewModel.events.value = InstallEvent.Result(viewModel.getApplication<Application>().getString(R.string.not_install_app))
        }
    }
}
