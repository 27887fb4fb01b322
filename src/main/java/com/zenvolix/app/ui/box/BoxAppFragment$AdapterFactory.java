package com.zenvolix.app.ui.box;

import unnamed.AppListAdapter;
import unnamed.ct0;
import unnamed.vr0;

/**
 * Stateless singleton. Each call of s() creates a new AppListAdapter with default arguments.
 */
public final class BoxAppFragment$AdapterFactory extends ct0 implements vr0 {
    public static final BoxAppFragment$AdapterFactory INSTANCE = new BoxAppFragment$AdapterFactory();

    @Override
    public Object s() {
        return new AppListAdapter<>(null, 1);
    }

    public BoxAppFragment$AdapterFactory() {
        super(0);
    }
}
