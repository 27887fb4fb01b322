/*
 * Wires the box grid's events to their actions. A tap launches the app. appList changes replace
 * the adapter's rows. Status or user changes reset the fragment's requestCounter and request a
 * layout, so LoadBoxAppsAction loads once more. Export goes through a create-document picker whose
 * result reaches the view model.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.fdemo32.R
import com.google.android.material.snackbar.Snackbar
import com.zenvolix.app.ui.box.BoxAppFragment
import com.zenvolix.lib.FCore
import com.zenvolix.lib.system.server.user.FUserInfo

/** Tapping a cell opens its app in the box. */
class AppClickListener(private val fragment: BoxAppFragment) : Function4<View, AppListAdapter<BoxItem>, BoxItem, Int, Boolean> {
    override fun invoke(view: View, gridAdapter: AppListAdapter<BoxItem>, item: BoxItem, position: Int): Boolean {
        // Any throwable from the launch shows launch_fail instead of crashing the grid.
        runCatching { FCore.get().launchApk(item.appInfo.packageName, item.appInfo.userId) }.onFailure {
            Toast.makeText(fragment.requireContext(), R.string.launch_fail, Toast.LENGTH_SHORT).show()
        }
        return true
    }
}

class AppListObserver(private val fragment: BoxAppFragment) : Observer<List<BoxItem>> {
    override fun onChanged(value: List<BoxItem>) {
        // Replaces all rows and redraws them through notifyDataSetChanged.
        fragment.getAdapter().setItems(value)
    }
}

/** Shows an action's outcome, then reloads the grid. */
class AppStatusObserver(private val fragment: BoxAppFragment) : Observer<String> {
    override fun onChanged(value: String) {
        Snackbar.make(fragment.requireView(), value, Snackbar.LENGTH_SHORT).show()
        // The reload leads to one fresh load for the fragment's current user, so the grid shows
        // the action's effect.
        reload(fragment)
    }
}

/** A changed user reloads the grid; the next layout pass reads the new user id. */
class UserInfoObserver(private val fragment: BoxAppFragment) : Observer<FUserInfo?> {
    override fun onChanged(value: FUserInfo?) {
        reload(fragment)
    }
}

private fun reload(fragment: BoxAppFragment) {
    // Zeroing the counter lets the next pass's LoadBoxAppsAction load, and requestLayout makes
    // sure such a pass happens.
    fragment.requestCounter.set(0)
    fragment.getBinding().recyclerView.requestLayout()
}

/** The confirm dialog's done button runs the action on the app. */
class ConfirmListener(private val callback: (AppInfo) -> Unit, private val appInfo: AppInfo) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) = callback(appInfo)
}

/** Asks the user for a file to export an app's data to; the result pairs the app with the file. */
class GetContentContract : ActivityResultContract<AppInfo, Pair<AppInfo, Uri>?>() {
    /**
     * The app is remembered from createIntent until parseResult, because the picker's result
     * carries only the URI.
     */
    private var appInfo: AppInfo? = null

    override fun createIntent(context: Context, input: AppInfo): Intent {
        appInfo = input
        // CREATE_DOCUMENT with CATEGORY_OPENABLE asks for a new writable document. The suggested
        // name is, for example, com.x.zip.
        return Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
            .setType("application/zip").putExtra(Intent.EXTRA_TITLE, input.packageName + ".zip")
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Pair<AppInfo, Uri>? {
        val uri = intent?.data
        // A cancel or a missing URI gives null, which PickedUriCallback ignores.
        return if (resultCode == Activity.RESULT_OK && uri != null) Pair(appInfo!!, uri) else null
    }
}

class PickedUriCallback(private val fragment: BoxAppFragment) : ActivityResultCallback<Pair<AppInfo, Uri>?> {
    override fun onActivityResult(result: Pair<AppInfo, Uri>?) {
        if (result != null) fragment.getViewModel().exportData(result.first, result.second)
    }
}
