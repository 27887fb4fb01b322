package com.zenvolix.app.ui.box;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.DefaultItemAnimator;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fdemo32.R;
import com.zenvolix.lib.system.server.user.FUserInfo;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AppClickListener;
import unnamed.AppInfo;
import unnamed.AppListAdapter;
import unnamed.AppListObserver;
import unnamed.AppManagerViewModel;
import unnamed.AppStatusObserver;
import unnamed.BoxAppIconDialogAction;
import unnamed.BoxItem;
import unnamed.ConfirmListener;
import unnamed.FragmentBoxAppsBinding;
import unnamed.GetContentContract;
import unnamed.LoadBoxAppsAction;
import unnamed.PickedUriCallback;
import unnamed.UserInfoObserver;
import unnamed.UserViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Grid of apps installed in the box for the current user. Every call of the layout manager's onLayoutCompleted
 * starts a new LoadBoxAppsAction, using the user id read at that moment.
 */
public final class BoxAppFragment extends Fragment {
    public static final KProperty<Object>[] properties;
    /**
     * The delegate binds with factory mode 0 when this fragment is a DialogFragment and mode 1
     * otherwise. Both modes bind FragmentBoxAppsBinding to requireView() the same way.
     */
    public final ReadOnlyProperty<Fragment, Object> binding = (Object) this instanceof DialogFragment ? (f, p) -> new BoxAppFragment$BindingFactory(0).invoke(f) : (f, p) -> new BoxAppFragment$BindingFactory(1).invoke(f);
    public final Lazy viewModel;
    public final Lazy userViewModel;
    public final Lazy adapter;
    public final Lazy actionLazy;
    public final AtomicInteger requestCounter;
    public final ActivityResultLauncher<AppInfo> launcher;

    static {
        // Single-entry property table. getBinding reads index 0, so this entry must stay first.
        KProperty<Object>[] kProperties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(BoxAppFragment.class, "binding", "getBinding()Lcom/zenvolix/databinding/FragmentBoxAppsBinding;", 0);
        Reflection.property1(property);
        kProperties[0] = property;
        properties = kProperties;
    }

    public BoxAppFragment() {
        super(R.layout.fragment_box_apps);
        BoxAppFragment$FragmentProvider fragmentProvider = new BoxAppFragment$FragmentProvider(this);
        // AppManagerViewModel uses this fragment as its owner (mode 1 over FragmentProvider). The
        // factory falls back to the fragment's own default factory.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(AppManagerViewModel.class), new BoxAppFragment$ViewModelStoreProvider(1, fragmentProvider), this::getDefaultViewModelCreationExtras, new BoxAppFragment$FactoryFallbackProvider(fragmentProvider, this));
        // UserViewModel uses the hosting activity's store (mode 0) and that activity's default
        // factory, not the fragment's.
        this.userViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(UserViewModel.class), new BoxAppFragment$ViewModelStoreProvider(0, this), () -> requireActivity().getDefaultViewModelCreationExtras(), new BoxAppFragment$DefaultFactoryProvider(this));
        this.adapter = LazyKt.lazy(BoxAppFragment$AdapterFactory.INSTANCE);
        this.actionLazy = LazyKt.lazy(new BoxAppFragment$ActionProvider(this));
        this.requestCounter = new AtomicInteger();
        ActivityResultLauncher<AppInfo> resultLauncher = registerForActivityResult(new GetContentContract(), new PickedUriCallback(this));
        Intrinsics.checkNotNullExpressionValue(resultLauncher, "registerForActivityResul\u2026, it.uri)\n        }\n    }");
        this.launcher = resultLauncher;
    }

    /**
     * appInfo must be non-null because its name is read directly. Done hands both callback and
     * appInfo to ConfirmListener, and cancel gets no listener of its own.
     */
    public static final void showConfirmDialog(BoxAppFragment fragment, int titleRes, int messageRes, AppInfo appInfo, Function1 callback) {
        Objects.requireNonNull(fragment);
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(titleRes, null);
        // The name is the only format argument, so messageRes may hold at most one placeholder. A
        // second one would throw at format time.
        Object[] args = {appInfo.name};
        dialog.message(null, fragment.requireContext().getString(messageRes, args), null);
        dialog.negativeButton(R.string.cancel, null, null);
        dialog.positiveButton(R.string.done, null, new ConfirmListener(callback, appInfo));
        dialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        RecyclerView recyclerView = getBinding().recyclerView;
        final Context context = requireContext();
        // Four columns.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                BoxAppFragment fragment = BoxAppFragment.this;
                // Read on each pass, so a changed user takes effect on the next load.
                int userId = fragment.getUserId();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadBoxAppsAction(fragment, userId));
            }
        });
        getBinding().recyclerView.setItemAnimator(new DefaultItemAnimator());
        getBinding().recyclerView.setAdapter(getAdapter());
        getAdapter().onItemClick = new AppClickListener(this);
        getAdapter().onIconClick = new BoxAppIconDialogAction(this);
        ((UserViewModel) userViewModel.getValue()).userInfo.observe(getViewLifecycleOwner(), new UserInfoObserver(this));
        getViewModel().appList.observe(getViewLifecycleOwner(), new AppListObserver(this));
        getViewModel().appStatus.observe(getViewLifecycleOwner(), new AppStatusObserver(this));
    }

    /**
     * Gives 0 while userInfo holds no value yet, so loads before the first user update target user
     * 0.
     */
    public final int getUserId() {
        FUserInfo userInfo = ((UserViewModel) this.userViewModel.getValue()).userInfo.getValue();
        return userInfo == null ? 0 : userInfo.userId;
    }

    public final FragmentBoxAppsBinding getBinding() {
        return (FragmentBoxAppsBinding) this.binding.getValue(this, properties[0]);
    }

    public final AppListAdapter<BoxItem> getAdapter() {
        return (AppListAdapter) this.adapter.getValue();
    }

    public final AppManagerViewModel getViewModel() {
        return (AppManagerViewModel) this.viewModel.getValue();
    }
}
