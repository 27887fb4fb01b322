package com.zenvolix.app.ui.box;

import androidx.fragment.app.Fragment;

import unnamed.bi;
import unnamed.bt0;
import unnamed.ct0;
import unnamed.vr0;

/**
 * Gives the hosting activity's default factory, matching the activity store used for
 * UserViewModel. requireActivity throws if the fragment is not attached.
 */
public final class BoxAppFragment$DefaultFactoryProvider extends ct0 implements vr0 {
    public final Fragment fragment;

    @Override
    public Object s() {
        bi.b defaultViewModelProviderFactory = this.fragment.requireActivity().j();
        bt0.d(defaultViewModelProviderFactory, "requireActivity().defaultViewModelProviderFactory");
        return defaultViewModelProviderFactory;
    }

    public BoxAppFragment$DefaultFactoryProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
