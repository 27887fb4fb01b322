package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * Base for selectable views. Selection and deselection callbacks return false unless a subclass
 * overrides them.
 */
public abstract class BaseSelectableView implements SelectableView {
    public Context appContext;
    public Context context;
    public LayoutInflater inflater;
    public int layoutFlags;
    public ItemGroupHelper helper;
    public int itemId;
    public SelectableView.OnSelectListener listener;
    public SelectableItem item;
    public int themeFlags;

    @Override
    public int getId() {
        return this.itemId;
    }

    @Override
    public void setListener(OnSelectListener l) {
        listener = l;
    }

    @Override
    public boolean onSelectItem(SelectableItem info, ItemState itemState) {
        return false;
    }

    @Override
    public boolean onDeselectItem(SelectableItem info, ItemState itemState) {
        return false;
    }

    /**
     * Only appContext, inflater and the two flag fields are set here; the other fields keep their
     * defaults until assigned.
     */
    public BaseSelectableView(Context c, int i, int i2) {
        appContext = c;
        inflater = LayoutInflater.from(c);
        layoutFlags = i;
        themeFlags = i2;
    }
}
