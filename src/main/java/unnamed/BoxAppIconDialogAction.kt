package unnamed

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.customListAdapter
import com.zenvolix.app.ui.box.BoxAppFragment

class BoxAppIconDialogAction(private val fragment: BoxAppFragment) :
    Function4<View, DialogAction, BoxItem, Int, Boolean> {

    override fun invoke(v: View, d: DialogAction, i: BoxItem, num: Int): Boolean {
        // An item without appInfo still consumes the click, but no dialog is shown.
        val appInfo = i.appInfo ?: return true

        val bottomSheetController = MaterialDialog(fragment.requireContext()).apply {
            title(text = appInfo.title)
            icon(drawable = appInfo.icon)
        }

        val adapter = fragment.adapter.value as AppListAdapter

        bottomSheetController.customListAdapter(adapter)

        (fragment.adapter.value as AppListAdapter).listener = UninstallMenuAction(fragment, appInfo, bottomSheetController)

        bottomSheetController.show()

        return true
    }
}
