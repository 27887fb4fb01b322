package com.zenvolix.app.ui.box;

import androidx.fragment.app.Fragment;

import unnamed.FragmentBoxAppsBinding;
import unnamed.bt0;
import unnamed.ct0;
import unnamed.gs0;

/**
 * Both modes bind FragmentBoxAppsBinding to fragment.n0() identically. The mode only records which
 * delegate was built, and any other value throws.
 */
public final class BoxAppFragment$BindingFactory extends ct0 implements gs0 {
    public final int mode;

    @Override
    public final Object e(Object obj) {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            Fragment fragment = (Fragment) obj;
            bt0.e(fragment, "fragment");
            return FragmentBoxAppsBinding.bind(fragment.n0());
        }
        Fragment fragment2 = (Fragment) obj;
        bt0.e(fragment2, "fragment");
        return FragmentBoxAppsBinding.bind(fragment2.n0());
    }

    public BoxAppFragment$BindingFactory(int mode) {
        super(1);
        this.mode = mode;
    }
}
