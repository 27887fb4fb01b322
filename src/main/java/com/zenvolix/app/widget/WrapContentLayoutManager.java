/*
 * A vertical, non-reversed linear layout manager for RecyclerView whose layout pass cannot crash
 * the list.
 */
package com.zenvolix.app.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class WrapContentLayoutManager extends LinearLayoutManager {
    public WrapContentLayoutManager(Context context) {
        // Vertical and not reversed.
        super(context, RecyclerView.VERTICAL, false);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // androidx.recyclerview.widget.LinearLayoutManager
    // androidx.recyclerview.widget.RecyclerView.LayoutManager
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any Throwable from the standard layout pass is caught and wrapped in a failure value
        // that is then discarded. The error never reaches RecyclerView and is not logged.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Throwable e) {
            // layout failures are swallowed
            ResultKt.createFailure(e);
        }
    }
}
