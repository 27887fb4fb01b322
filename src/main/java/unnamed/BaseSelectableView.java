package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;

/**
 * Base for selectable views. Selection and deselection callbacks return false unless a subclass
 * overrides them.
 */
public abstract class BaseSelectableView implements MenuPresenter {
    public Context appContext;
    public Context context;
    public LayoutInflater inflater;
    public int layoutFlags;
    public MenuView helper;
    public int itemId;
    public MenuPresenter.Callback listener;
    public MenuBuilder item;
    public int themeFlags;

    @Override
    public int getId() {
        return this.itemId;
    }

    @Override
    public void setCallback(Callback l) {
        listener = l;
    }

    @Override
    public boolean expandItemActionView(MenuBuilder info, MenuItemImpl itemState) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder info, MenuItemImpl itemState) {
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
