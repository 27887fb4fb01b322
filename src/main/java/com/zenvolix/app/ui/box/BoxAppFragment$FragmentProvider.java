package com.zenvolix.app.ui.box;

import androidx.fragment.app.Fragment;

import unnamed.ct0;
import unnamed.vr0;

/**
 * Returns the fragment itself, making it the owner whose store and factory AppManagerViewModel
 * uses.
 */
public final class BoxAppFragment$FragmentProvider extends ct0 implements vr0 {
    public final Fragment fragment;

    @Override
    public Object s() {
        return this.fragment;
    }

    public BoxAppFragment$FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
