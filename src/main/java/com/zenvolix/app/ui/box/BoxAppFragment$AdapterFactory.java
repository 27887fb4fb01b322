package com.zenvolix.app.ui.box;

import unnamed.AppListAdapter;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Stateless singleton. Each call of invoke() creates a new AppListAdapter with default arguments.
 */
public final class BoxAppFragment$AdapterFactory extends Lambda implements Function0 {
    public static final BoxAppFragment$AdapterFactory INSTANCE = new BoxAppFragment$AdapterFactory();

    @Override
    public Object invoke() {
        return new AppListAdapter<>();
    }

    public BoxAppFragment$AdapterFactory() {
        super(0);
    }
}
