/*
 * Runs when a box grid item is chosen. For items with app info, it opens a MaterialDialog titled
 * and iconed with that app. The dialog lists five action strings through an AppListAdapter, and
 * UninstallMenuAction handles clicks on them, holding the same dialog.
 */
package unnamed

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.customListAdapter
import com.fdemo32.R
import com.zenvolix.app.ui.box.BoxAppFragment

class BoxAppIconDialogAction(private val fragment: BoxAppFragment) :
    Function4<View, AppListAdapter<BoxItem>, BoxItem, Int, Boolean> {

    override fun invoke(view: View, gridAdapter: AppListAdapter<BoxItem>, item: BoxItem, position: Int): Boolean {
        // An item without appInfo still returns true, so the event counts as handled even though
        // no sheet opens.
        val appInfo = item.appInfo ?: return true

        val bottomSheetController = MaterialDialog(fragment.requireContext()).apply {
            title(text = appInfo.name)
            icon(drawable = appInfo.icon)
        }

        // The sheet lists the app's actions; UninstallMenuAction matches them by title.
        val adapter = AppListAdapter(listOf(R.string.uninstall_app, R.string.force_stop, R.string.clear_data, R.string.export_data, R.string.app_shortcut).map { MenuItemData(it) })

        bottomSheetController.customListAdapter(adapter)

        adapter.onItemClick = UninstallMenuAction(fragment, appInfo, bottomSheetController)

        bottomSheetController.show()

        return true
    }
}
