package com.zenvolix.app.ui.box;

import androidx.fragment.app.Fragment;

import unnamed.FragmentBoxAppsBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

/**
 * Both modes bind FragmentBoxAppsBinding to fragment.requireView() identically. The mode only records which
 * delegate was built, and any other value throws.
 */
public final class BoxAppFragment$BindingFactory extends Lambda implements Function1 {
    public final int mode;

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            Fragment fragment = (Fragment) obj;
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            return FragmentBoxAppsBinding.bind(fragment.requireView());
        }
        Fragment fragment2 = (Fragment) obj;
        Intrinsics.checkNotNullParameter(fragment2, "fragment");
        return FragmentBoxAppsBinding.bind(fragment2.requireView());
    }

    public BoxAppFragment$BindingFactory(int mode) {
        super(1);
        this.mode = mode;
    }
}
