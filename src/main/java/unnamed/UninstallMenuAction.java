/*
 * Click handler for an app's menu dialog in a BoxAppFragment: it picks an action by the clicked
 * item's title resource and always dismisses the dialog afterwards. Uninstall, force stop and
 * clear data go through the fragment's confirm dialog with an action built on the fragment's view
 * model. Export launches the fragment's launcher with the app and shows an open_fail snackbar if
 * that throws. App shortcut asks ShortcutCreator to create a shortcut.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;

import com.fdemo32.R;
import com.zenvolix.app.ui.box.BoxAppFragment;

public final class UninstallMenuAction extends Lambda implements Function4 {
    public final AppInfo appInfo;
    public final MaterialDialog bottomSheet;
    public final BoxAppFragment fragment;

    @Override
    public Object invoke(Object view, Object dialogAction, Object menuItemData, Object integer) {
        // The view and position arguments are cast but otherwise unused; a wrong type still throws
        // at the cast.
        View p1 = (View) view;
        AppListAdapter dialog = (AppListAdapter) dialogAction;
        MenuItemData item = (MenuItemData) menuItemData;
        ((Number) integer).intValue();
        // Only the adapter and item are null-checked; the view may be null.
        Intrinsics.checkNotNullParameter(dialog, "$noName_1");
        Intrinsics.checkNotNullParameter(item, "item");
        // A null title, or a title that matches none of the five strings, does nothing except
        // dismiss the dialog.
        Integer titleRes = item.titleRes;
        if (titleRes != null && titleRes.intValue() == R.string.uninstall_app) {
            // Each confirmed action passes its own title and hint strings and a new action bound
            // to the fragment's current view model.
            BoxAppFragment.showConfirmDialog(this.fragment, R.string.uninstall_app, R.string.uninstall_app_hint, this.appInfo, new UninstallAction(this.fragment.getViewModel()));
        } else {
            if (titleRes != null && titleRes.intValue() == R.string.force_stop) {
                BoxAppFragment.showConfirmDialog(this.fragment, R.string.force_stop, R.string.force_stop_hint, this.appInfo, new ForceStopAction(this.fragment.getViewModel()));
            } else {
                if (titleRes != null && titleRes.intValue() == R.string.clear_data) {
                    BoxAppFragment.showConfirmDialog(this.fragment, R.string.clear_data, R.string.clear_data_hint, this.appInfo, new ClearDataAction(this.fragment.getViewModel()));
                } else {
                    if (titleRes != null && titleRes.intValue() == R.string.export_data) {
                        Object result;
                        // The launch is captured as a Kotlin Result: Unit on success, or a Failure
                        // holding the throwable.
                        try {
                            this.fragment.launcher.launch(this.appInfo, null);
                            result = Unit.INSTANCE;
                        } catch (Throwable e) {
                            result = ResultKt.createFailure(e);
                        }
                        Fragment host = this.fragment;
                        Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                        // The open_fail snackbar appears only when export threw.
                        if (failure != null) {
                            // The snackbar attaches to the fragment's view, so requireView throws
                            // if the fragment has no view at that point.
                            Snackbar.make(host.requireView(), host.getString(R.string.open_fail), Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        if (titleRes != null && titleRes.intValue() == R.string.app_shortcut) {
                            try {
                                ShortcutCreator shortcutCreator = ShortcutCreator.INSTANCE;
                                Context requireContext = this.fragment.requireContext();
                                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                                shortcutCreator.createShortcut(requireContext, this.appInfo);
                            } catch (Throwable th) {
                                // A failure from shortcut creation is wrapped and discarded, so it
                                // ends with no message.
                                ResultKt.createFailure(th);
                            }
                        }
                    }
                }
            }
        }
        // The dialog is dismissed in every case, including after a failed export or shortcut.
        this.bottomSheet.dismiss();
        // TRUE is returned for every item, matched or not.
        return Boolean.TRUE;
    }

    /**
     * Arity 4 matches the four-argument invoke.
     */
    public UninstallMenuAction(BoxAppFragment boxAppFragment, AppInfo appInfo, MaterialDialog bottomSheetController) {
        super(4);
        this.fragment = boxAppFragment;
        this.appInfo = appInfo;
        this.bottomSheet = bottomSheetController;
    }
}
