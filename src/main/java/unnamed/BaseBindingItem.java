/*
 * The contract for rows of AppListAdapter. getViewId also serves as the view type and decides
 * which item builds a holder.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * One row of an AppListAdapter: its view type, how its binding is made and how it is bound.
 */
public abstract class BaseBindingItem {
    public boolean selected;

    public abstract int getViewId();

    public abstract ViewBinding createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup);

    /**
     * The default binds nothing. The list argument receives payloads, which AppListAdapter always
     * passes empty.
     */
    public void bindViewHolder(ViewBinding viewBinding, List list) {
    }
}
