/*
 * Tracks which checkable child views of a group are checked, by view id, and keeps each view's
 * checked state in step with that set. check adds an id and, when single selection is on, first
 * unchecks the view registered under the id already held. uncheck removes an id unless that would
 * empty a group whose selection is required. notifyListener hands the listener a copy of the set,
 * and getCheckedChildIds puts the set in the group's child order.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.internal.MaterialCheckable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CheckableGroupController<T extends MaterialCheckable<T>> {
    public final Set<Integer> checkedIds = new HashSet();
    public final Map<Integer, T> childrenById = new HashMap();
    public OnCheckedListener listener;
    public boolean singleSelection;
    public boolean updating;

    public interface OnCheckedListener {
        void onCheckedStateChanged(Set<Integer> checkedIds);
    }

    public final boolean check(MaterialCheckable<T> checkableView) {
        int id = checkableView.getId();
        if (this.checkedIds.contains(id)) {
            return false;
        }
        // Example: single selection with {5} held and view 7 being checked: view 5 is unchecked
        // with selectionRequired false, so it is always released, and the set ends as {7}. With
        // single selection off, getFirstCheckedId gives -1 and the lookup is for key -1.
        MaterialCheckable<T> checkableViewByFirstId = this.childrenById.get(getFirstCheckedId());
        if (checkableViewByFirstId != null) {
            uncheck(checkableViewByFirstId, false);
        }
        boolean added = this.checkedIds.add(Integer.valueOf(id));
        if (!checkableView.isChecked()) {
            checkableView.setChecked(true);
        }
        return added;
    }

    /**
     * Returns checked ids in the child order of viewGroup. Ids with no matching MaterialCheckable
     * child are left out.
     */
    public List<Integer> getCheckedChildIds(ViewGroup viewGroup) {
        HashSet hashSet = new HashSet(this.checkedIds);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if ((childAt instanceof MaterialCheckable)) {
                int id = childAt.getId();
                if (hashSet.contains(Integer.valueOf(id))) {
                    arrayList.add(Integer.valueOf(id));
                }
            }
        }
        return arrayList;
    }

    public int getFirstCheckedId() {
        // With several ids held, which one the HashSet iterator yields first is unspecified.
        return (!this.singleSelection || this.checkedIds.isEmpty()) ? -1 : this.checkedIds.iterator().next().intValue();
    }

    public final void notifyListener() {
        OnCheckedListener onCheckedListener = this.listener;
        if (onCheckedListener != null) {
            // A copy is passed, so the listener can keep or change it without touching checkedIds.
            onCheckedListener.onCheckedStateChanged(new HashSet(this.checkedIds));
        }
    }

    public final boolean uncheck(MaterialCheckable<T> checkableView, boolean selectionRequired) {
        int id = checkableView.getId();
        if (!this.checkedIds.contains(Integer.valueOf(id))) {
            return false;
        }
        // With selectionRequired true, the last checked id cannot be cleared: the view is set
        // checked again and false is returned.
        if (selectionRequired && this.checkedIds.size() == 1 && this.checkedIds.contains(Integer.valueOf(id))) {
            checkableView.setChecked(true);
            return false;
        }
        boolean removed = this.checkedIds.remove(Integer.valueOf(id));
        if (checkableView.isChecked()) {
            checkableView.setChecked(false);
        }
        return removed;
    }
}
