/*
 * A no-argument Kotlin lambda that builds a new BoxAppIconDialogAction for the held fragment on
 * every invoke, so any caching belongs to whatever holds it.
 */
package com.zenvolix.app.ui.box;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.BoxAppIconDialogAction;

/**
 * Makes the icon action of the fragment when actionLazy is first read.
 */
public final class BoxAppFragment$ActionProvider extends Lambda implements Function0 {
    public final BoxAppFragment fragment;

    @Override
    public Object invoke() {
        return new BoxAppIconDialogAction(this.fragment);
    }

    public BoxAppFragment$ActionProvider(BoxAppFragment fragment) {
        // Arity 0 matches the Function0 it implements.
        super(0);
        this.fragment = fragment;
    }
}
