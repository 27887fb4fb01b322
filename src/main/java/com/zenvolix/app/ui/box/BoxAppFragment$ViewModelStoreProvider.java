package com.zenvolix.app.ui.box;

import androidx.fragment.app.Fragment;

import unnamed.bt0;
import unnamed.ci;
import unnamed.ct0;
import unnamed.di;
import unnamed.vr0;

/**
 * Supplies a view-model store. Mode 0 reads the activity of the Fragment in source. Mode 1 calls
 * source as a vr0 and reads the store of the di it returns.
 */
public final class BoxAppFragment$ViewModelStoreProvider extends ct0 implements vr0 {
    // 0: store of the fragment's activity, 1: store of the owner supplied by source
    public final int mode;
    public final Object source;

    @Override
    public final Object s() {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                // Any mode other than 0 or 1 ends in a NullPointerException.
                throw null;
            }
            ci viewModelStore = ((di) ((vr0) this.source).s()).k();
            bt0.d(viewModelStore, "ownerProducer().viewModelStore");
            return viewModelStore;
        }
        ci viewModelStore2 = ((Fragment) this.source).requireActivity().k();
        bt0.d(viewModelStore2, "requireActivity().viewModelStore");
        return viewModelStore2;
    }

    public BoxAppFragment$ViewModelStoreProvider(int mode, Object source) {
        super(0);
        this.mode = mode;
        this.source = source;
    }
}
