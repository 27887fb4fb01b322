package com.zenvolix.app.ui.box;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import kotlin.jvm.functions.Function0;

/**
 * Prefers the default factory of the owner returned by provider, but only when that owner is a HasDefaultViewModelProviderFactory
 * and its factory is non-null.
 */
public final class BoxAppFragment$FactoryFallbackProvider extends Lambda implements Function0 {
    public final Function0 provider;
    public final Fragment fragment;

    @Override
    public Object invoke() {
        HasDefaultViewModelProviderFactory result;
        Object obj = this.provider.invoke();
        HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = null;
        if ((obj instanceof HasDefaultViewModelProviderFactory)) {
            result = (HasDefaultViewModelProviderFactory) obj;
        } else {
            result = null;
        }
        if (result != null) {
            hasDefaultViewModelProviderFactory = result;
        }
        ViewModelProvider.Factory defaultViewModelProviderFactory = null;
        if (hasDefaultViewModelProviderFactory != null) {
            defaultViewModelProviderFactory = hasDefaultViewModelProviderFactory.getDefaultViewModelProviderFactory();
        }
        // Reached both when the owner is not a HasDefaultViewModelProviderFactory and when its factory is null. The fragment's
        // own default factory then applies.
        if (defaultViewModelProviderFactory == null) {
            defaultViewModelProviderFactory = this.fragment.getDefaultViewModelProviderFactory();
        }
        Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, "(ownerProducer() as? Has\u2026tViewModelProviderFactory");
        return defaultViewModelProviderFactory;
    }

    public BoxAppFragment$FactoryFallbackProvider(Function0 provider, Fragment fragment) {
        super(0);
        this.provider = provider;
        this.fragment = fragment;
    }
}
