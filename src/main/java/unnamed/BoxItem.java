/*
 * One grid cell bound to an AppInfo. Every cell uses the item_box_app layout, so holders are
 * reused across apps, and each bind sets the icon and name again.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fdemo32.R;

import java.util.List;

/**
 * A cell of the box grid: the app's icon and name.
 */
public final class BoxItem extends BaseBindingItem {
    public final AppInfo appInfo;

    public BoxItem(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public int getViewId() {
        return R.layout.item_box_app;
    }

    @Override
    public ViewBinding createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_box_app, viewGroup, false);
        // The binding is a lambda that returns the inflated view, so ViewBinding must be an
        // interface whose only abstract method is getRoot.
        return () -> view;
    }

    /**
     * Looks up both views on every bind. The R.id.icon view is also the one that AppListAdapter
     * wires to onIconClick.
     */
    @Override
    public void bindViewHolder(ViewBinding viewBinding, List list) {
        ((ImageView) viewBinding.getRoot().findViewById(R.id.icon)).setImageDrawable(appInfo.icon);
        ((TextView) viewBinding.getRoot().findViewById(R.id.name)).setText(appInfo.name);
    }
}
