/*
 * Click handler for the user list in UserSelectActivity. It reads the clicked UserCheckBinder's
 * user and finishes the activity with that user's id as the result, or with null when the item
 * holds no user.
 */
package unnamed;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.view.View;

import com.zenvolix.app.ui.tab.UserSelectActivity;
import com.zenvolix.lib.system.server.user.FUserInfo;

public final class UserSelectClickAction extends Lambda implements Function4 {
    public final UserSelectActivity activity;

    @Override
    public Object invoke(Object view, Object dialogAction, Object userItem, Object integer) {
        // The view and position are cast but unused; only the adapter and the item are
        // null-checked.
        View p1 = (View) view;
        AppListAdapter dialog = (AppListAdapter) dialogAction;
        UserCheckBinder item = (UserCheckBinder) userItem;
        ((Number) integer).intValue();
        Intrinsics.checkNotNullParameter(dialog, "$noName_1");
        Intrinsics.checkNotNullParameter(item, "item");
        FUserInfo userInfo = item.userItem;
        Integer userId = userInfo == null ? null : Integer.valueOf(userInfo.userId);
        this.activity.finishWithResult(userId);
        // TRUE is returned for every click, including one on an item with no user.
        return Boolean.TRUE;
    }

    public UserSelectClickAction(UserSelectActivity userSelectActivity) {
        // Arity 4 matches invoke's four arguments.
        super(4);
        this.activity = userSelectActivity;
    }
}
