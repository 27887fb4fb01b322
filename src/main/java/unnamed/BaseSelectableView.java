/*
 * Abstract MenuPresenter base that holds the contexts, inflater, menu view, callback and menu for
 * its subclasses, with layout and theme flags fixed at construction. The constructor sets only
 * appContext, the inflater and the two flags, so context, menuView, id and menu keep their
 * defaults until something assigns them. setCallback stores the callback in listener, and getId
 * reports id.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;

/**
 * Base for menu presenters. Expanding and collapsing action views return false unless a subclass
 * overrides them.
 */
public abstract class BaseSelectableView implements MenuPresenter {
    public Context appContext;
    public Context context;
    public LayoutInflater inflater;
    public int layoutFlags;
    public MenuView menuView;
    public int id;
    public MenuPresenter.Callback listener;
    public MenuBuilder menu;
    public int themeFlags;

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public void setCallback(Callback callback) {
        listener = callback;
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    public BaseSelectableView(Context c, int layoutFlags, int themeFlags) {
        appContext = c;
        // The inflater comes from c, the same context that is stored as appContext.
        inflater = LayoutInflater.from(c);
        this.layoutFlags = layoutFlags;
        this.themeFlags = themeFlags;
    }
}
