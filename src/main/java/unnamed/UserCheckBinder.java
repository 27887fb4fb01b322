/*
 * List item for choosing a user. createViewHolder inflates item_install_user_check into a
 * UserCheckBinding, and bindViewHolder shows the user's name and mirrors the item's selected state
 * on the root view. The user is held in the mutable userItem field, which UserSelectClickAction
 * reads when the item is clicked.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fdemo32.R;
import com.zenvolix.lib.system.server.user.FUserInfo;

import java.util.List;

public final class UserCheckBinder extends BaseBindingItem {
    public FUserInfo userItem;

    @Override
    public int getViewId() {
        return R.id.userName;
    }

    @Override
    public void bindViewHolder(ViewBinding viewBinding, List list) {
        UserCheckBinding binding = (UserCheckBinding) viewBinding;
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(list, "payloads");
        super.bindViewHolder(binding, list);
        FUserInfo userInfo = this.userItem;
        // With no user set, the view keeps whatever selection and text it had after the base bind.
        if (userInfo != null) {
            binding.root.setSelected(this.selected);
            binding.userName.setText(userInfo.name);
        }
    }

    @Override
    public ViewBinding createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View view = layoutInflater.inflate(R.layout.item_install_user_check, viewGroup, false);
        // If the layout lacks userName, a NullPointerException is thrown that names the id's
        // resource name.
        TextView userName = (TextView) view.findViewById(R.id.userName);
        if (userName == null) {
            String resourceName = view.getResources().getResourceName(R.id.userName);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The layout's root must be a ConstraintLayout, because the root view is cast to one here.
        UserCheckBinding inflate = new UserCheckBinding((ConstraintLayout) view, userName);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, parent, false)");
        return inflate;
    }
}
