package com.zenvolix.app.ui.box;

import androidx.fragment.app.Fragment;

import unnamed.bi;
import unnamed.bt0;
import unnamed.ct0;
import unnamed.eh;
import unnamed.vr0;

/**
 * Prefers the default factory of the owner returned by provider, but only when that owner is an eh
 * and its factory is non-null.
 */
public final class BoxAppFragment$FactoryFallbackProvider extends ct0 implements vr0 {
    public final vr0 provider;
    public final Fragment fragment;

    @Override
    public Object s() {
        eh result;
        Object obj = this.provider.s();
        eh hasDefaultViewModelProviderFactory = null;
        if ((obj instanceof eh)) {
            result = (eh) obj;
        } else {
            result = null;
        }
        if (result != null) {
            hasDefaultViewModelProviderFactory = result;
        }
        bi.b defaultViewModelProviderFactory = null;
        if (hasDefaultViewModelProviderFactory != null) {
            defaultViewModelProviderFactory = hasDefaultViewModelProviderFactory.j();
        }
        // Reached both when the owner is not an eh and when its factory is null. The fragment's
        // own default factory then applies.
        if (defaultViewModelProviderFactory == null) {
            defaultViewModelProviderFactory = this.fragment.j();
        }
        bt0.d(defaultViewModelProviderFactory, "(ownerProducer() as? Has\u2026tViewModelProviderFactory");
        return defaultViewModelProviderFactory;
    }

    public BoxAppFragment$FactoryFallbackProvider(vr0 provider, Fragment fragment) {
        super(0);
        this.provider = provider;
        this.fragment = fragment;
    }
}
