package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.zenvolix.app.ui.tab.UserSelectActivity;

/**
 * Choosing a user item finishes the activity with that user's id as the result.
 */
public final class UserSelectClickAction extends FunctionBase implements Function4 {
    public final UserSelectActivity activity;

    @Override
    public Object invoke(Object view, Object dialogAction, Object userItem, Object integer) {
        View p1 = (View) view;
        DialogAction dialog = (DialogAction) dialogAction;
        UserItem item = (UserItem) userItem;
        ((Number) integer).intValue();
        Intrinsics.checkNotNullParameter(dialog, "$noName_1");
        Intrinsics.checkNotNullParameter(item, "item");
        UserSelectActivity userSelectActivity = this.activity;
        UserInfo userInfo = item.userInfo;
        // An item without user info finishes the activity with a null result.
        Integer valueOf = userInfo == null ? null : Integer.valueOf(userInfo.userId);
        UserSelectActivity.Companion companion = UserSelectActivity.companion;
        userSelectActivity.finishWithResult(valueOf);
        // The click always reports true.
        return Boolean.TRUE;
    }

    public UserSelectClickAction(UserSelectActivity userSelectActivity) {
        // Arity 4 matches the four-argument invoke.
        super(4);
        this.activity = userSelectActivity;
    }
}
