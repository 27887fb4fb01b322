/*
 * Drives several project classes under Robolectric and asserts on the Android objects they change:
 * an emoji helper for EditText, a controller for a group of checkable chips, a menu presenter, a
 * fragment lifecycle dispatcher and a bottom-sheet dialog fragment. Each test builds its own
 * views, menu or activity and feeds the class input chosen for one behavior.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.text.method.QwertyKeyListener;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fdemo32.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.Chip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The copied library pieces that need Android, each run on input made for it. */
@RunWith(RobolectricTestRunner.class)
public class LibraryViewsTest {
    /**
     * Material components such as Chip throw when their theme does not descend from
     * Theme.MaterialComponents, so the views here are made from this wrapped context.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light);

    @Test
    public void emojiHelperWrapsKeyListenersAndInputConnections() {
        EmojiEditTextHelper helper = new EmojiEditTextHelper(new EditText(context));
        // A digits-only listener is expected back unchanged, while a full-keyboard listener gets
        // wrapped. The wrapper and input connection types are checked by simple class name, and a
        // null input connection must stay null.
        KeyListener digits = DigitsKeyListener.getInstance("123");
        assertSame(digits, helper.filterKeyListener(digits));
        assertEquals("EmojiKeyListener", helper.filterKeyListener(QwertyKeyListener.getInstanceForFullKeyboard()).getClass().getSimpleName());
        EditText view = new EditText(context);
        assertEquals("EmojiInputConnection", helper.createInputConnection(new BaseInputConnection(view, true), new EditorInfo()).getClass().getSimpleName());
        assertNull(helper.createInputConnection(null, new EditorInfo()));
        // Setting emojiCompatEnabled to false in the attributes, with no default style, must turn
        // the inner emojiHelper off.
        helper.loadAttributes(Robolectric.buildAttributeSet().addAttribute(R.attr.emojiCompatEnabled, "false").build(), 0);
        assertFalse(helper.emojiHelper.isEnabled());
    }

    @Test
    public void checkableGroupKeepsSingleSelection() {
        CheckableGroupController<Chip> group = new CheckableGroupController<>();
        // With singleSelection on, checking b unchecks a. check returns true only when the state
        // changed, so checking b a second time gives false.
        group.singleSelection = true;
        Chip a = chip(1, group);
        Chip b = chip(2, group);
        assertTrue(group.check(a));
        assertTrue(group.check(b));
        assertFalse(group.check(b));
        assertFalse(a.isChecked());
        assertEquals(2, group.getFirstCheckedId());
        // Passing true refuses to uncheck b while it is the only checked chip and returns false.
        // Passing false further down does uncheck it, and the first checked id then becomes -1.
        assertFalse(group.uncheck(b, true));
        assertTrue(b.isChecked());
        // getCheckedChildIds takes the parent layout, so the chips are added to one first; only
        // b's id 2 is expected.
        LinearLayout parent = new LinearLayout(context);
        parent.addView(a);
        parent.addView(b);
        assertEquals(List.of(2), group.getCheckedChildIds(parent));
        Set<Integer> told = new HashSet<>();
        group.listener = told::addAll;
        group.notifyListener();
        assertEquals(Set.of(2), told);
        assertTrue(group.uncheck(b, false));
        assertEquals(-1, group.getFirstCheckedId());
    }

    private Chip chip(int id, CheckableGroupController<Chip> group) {
        Chip chip = new Chip(context);
        // Chip keeps a checked state only when it is checkable. The id is the key under which the
        // controller finds the chip in childrenById.
        chip.setCheckable(true);
        chip.setId(id);
        group.childrenById.put(id, chip);
        return chip;
    }

    @Test
    public void selectableViewServesAsAMenuPresenter() {
        // Only the presenter methods left open are filled in. getId and expandItemActionView still
        // come from BaseSelectableView, and initForMenu keeps the menu that addMenuPresenter
        // passes in.
        BaseSelectableView presenter = new BaseSelectableView(context, 0, 0) {
            public void initForMenu(Context c, MenuBuilder menu) { this.menu = menu; }
            public MenuView getMenuView(ViewGroup root) { return null; }
            public void updateMenuView(boolean cleared) { }
            public void onCloseMenu(MenuBuilder menu, boolean all) { }
            public boolean onSubMenuSelected(SubMenuBuilder menu) { return false; }
            public boolean flagActionItems() { return false; }
            public Parcelable onSaveInstanceState() { return new Bundle(); }
            public void onRestoreInstanceState(Parcelable state) { }
        };
        // MenuBuilder saves a presenter's state only when getId is above zero and keys it by that
        // id, so this 5 is the key read back at the end.
        presenter.id = 5;
        MenuBuilder menu = new MenuBuilder(context);
        menu.addMenuPresenter(presenter);
        assertSame(menu, presenter.menu);
        MenuItemImpl item = (MenuItemImpl) menu.add("x");
        // An action view together with collapse-action-view makes the item collapsible, so
        // expandActionView asks each presenter in turn. False means the base presenter declines to
        // expand it.
        item.setActionView(new View(context));
        item.setShowAsAction(MenuItemImpl.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        assertFalse(item.expandActionView());
        Bundle state = new Bundle();
        menu.savePresenterStates(state);
        assertTrue(state.getSparseParcelableArray("android:menu:presenters").get(5) instanceof Bundle);
    }

    @Test
    public void dispatcherRelaysToTheParentsDispatcher() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment parent = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(parent, "p").commitNow();
        Fragment child = new Fragment();
        parent.getChildFragmentManager().beginTransaction().add(child, "c").commitNow();
        List<String> relayed = new ArrayList<>();
        FragmentLifecycleDispatcher top = new FragmentLifecycleDispatcher(activity.getSupportFragmentManager()) {
            @Override
            public void dispatchOnFragmentStarted(Fragment fragment, boolean z) {
                relayed.add(fragment.getTag() + z);
                super.dispatchOnFragmentStarted(fragment, z);
            }
        };
        // The child's start is sent with false, yet it reaches top with z true: a relayed event is
        // marked that way.
        new FragmentLifecycleDispatcher(parent.getChildFragmentManager()).dispatchOnFragmentStarted(child, false);
        assertEquals(List.of("ctrue"), relayed);
        // The activity's manager has no parent fragment, so top records the call as given and
        // relays nothing, adding one entry.
        top.dispatchOnFragmentStarted(parent, true);
        assertEquals(List.of("ctrue", "ptrue"), relayed);
    }

    @Test
    public void dialogFragmentBuildsAndDismissesItsDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The dialog is built from the activity, which needs a Material theme for the bottom
        // sheet's views.
        activity.setTheme(R.style.Theme_MaterialComponents_Light);
        AlertDialogFragment fragment = new AlertDialogFragment();
        FragmentManager manager = activity.getSupportFragmentManager();
        fragment.show(manager, "d");
        // show only queues a transaction; running it now lets getDialog return the built
        // BottomSheetDialog.
        manager.executePendingTransactions();
        BottomSheetDialog dialog = (BottomSheetDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        fragment.dismissDialog();
        manager.executePendingTransactions();
        // Dismissal leaves a removal transaction and posted main-thread work, and both run before
        // the dialog and the fragment are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNull(manager.findFragmentByTag("d"));
    }
}
