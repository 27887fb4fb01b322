package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A row of an app's menu, shown by its title.
 */
public final class MenuItemData extends BaseBindingItem {
    public final Integer titleRes;

    public MenuItemData(Integer titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    public int getViewId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public ViewBinding createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        TextView view = (TextView) layoutInflater.inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        return () -> view;
    }

    @Override
    public void bindViewHolder(ViewBinding viewBinding, List list) {
        ((TextView) viewBinding.getRoot()).setText(titleRes);
    }
}
