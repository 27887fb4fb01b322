package com.zenvolix.app.ui.box;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.ViewModelStore;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.jvm.functions.Function0;

/**
 * Supplies a view-model store. Mode 0 reads the activity of the Fragment in source. Mode 1 calls
 * source as a Function0 and reads the store of the ViewModelStoreOwner it returns.
 */
public final class BoxAppFragment$ViewModelStoreProvider extends Lambda implements Function0 {
    // 0: store of the fragment's activity, 1: store of the owner supplied by source
    public final int mode;
    public final Object source;

    @Override
    public final Object invoke() {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                // Any mode other than 0 or 1 ends in a NullPointerException.
                throw null;
            }
            ViewModelStore viewModelStore = ((ViewModelStoreOwner) ((Function0) this.source).invoke()).getViewModelStore();
            Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
            return viewModelStore;
        }
        ViewModelStore viewModelStore2 = ((Fragment) this.source).requireActivity().getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore2, "requireActivity().viewModelStore");
        return viewModelStore2;
    }

    public BoxAppFragment$ViewModelStoreProvider(int mode, Object source) {
        super(0);
        this.mode = mode;
        this.source = source;
    }
}
