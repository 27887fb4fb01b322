package com.zenvolix.app.ui.box;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fdemo32.R;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AppClickListener;
import unnamed.AppInfo;
import unnamed.AppListAdapter;
import unnamed.AppListObserver;
import unnamed.AppManagerViewModel;
import unnamed.AppStatusObserver;
import unnamed.BaseFragment;
import unnamed.BoxAppIconDialogAction;
import unnamed.BoxItem;
import unnamed.ConfirmListener;
import unnamed.FragmentBoxAppsBinding;
import unnamed.GetContentContract;
import unnamed.LoadBoxAppsAction;
import unnamed.PickedUriCallback;
import unnamed.UserInfo;
import unnamed.UserInfoObserver;
import unnamed.UserViewModel;
import unnamed.ad0;
import unnamed.bd0;
import unnamed.bt0;
import unnamed.dd0;
import unnamed.gs0;
import unnamed.hf;
import unnamed.l8;
import unnamed.md0;
import unnamed.mh;
import unnamed.mt0;
import unnamed.ns;
import unnamed.ou0;
import unnamed.p;
import unnamed.st0;
import unnamed.up0;
import unnamed.xi;

/**
 * Grid of apps installed in the box for the current user. Every call of the layout manager's v0
 * starts a new LoadBoxAppsAction, using the user id read at that moment.
 */
public final class BoxAppFragment extends BaseFragment {
    public static final ou0<Object>[] properties;
    /**
     * The delegate is ad0 when this fragment is an hf and bd0 otherwise. Both binding factory
     * modes bind FragmentBoxAppsBinding to n0() the same way.
     */
    public final dd0 binding = (Object) this instanceof hf ? new ad0<>(new BoxAppFragment$BindingFactory(0)) : new bd0<>(new BoxAppFragment$BindingFactory(1));
    public final up0 viewModel;
    public final up0 userViewModel;
    public final up0 adapter;
    public final up0 actionLazy;
    public final AtomicInteger requestCounter;
    public final p<AppInfo> launcher;

    static {
        // Single-entry property table. getBinding reads index 0, so this entry must stay first.
        ou0<Object>[] kProperties = new ou0[1];
        mt0 property = new mt0(BoxAppFragment.class, "binding", "getBinding()Lcom/zenvolix/databinding/FragmentBoxAppsBinding;", 0);
        Objects.requireNonNull(st0.a);
        kProperties[0] = property;
        properties = kProperties;
    }

    public BoxAppFragment() {
        super(R.layout.fragment_box_apps);
        BoxAppFragment$FragmentProvider fragmentProvider = new BoxAppFragment$FragmentProvider(this);
        // AppManagerViewModel uses this fragment as its owner (mode 1 over FragmentProvider). The
        // factory falls back to the fragment's own default factory.
        this.viewModel = l8.w(this, st0.a(AppManagerViewModel.class), new BoxAppFragment$ViewModelStoreProvider(1, fragmentProvider), new BoxAppFragment$FactoryFallbackProvider(fragmentProvider, this));
        // UserViewModel uses the hosting activity's store (mode 0) and that activity's default
        // factory, not the fragment's.
        this.userViewModel = l8.w(this, st0.a(UserViewModel.class), new BoxAppFragment$ViewModelStoreProvider(0, this), new BoxAppFragment$DefaultFactoryProvider(this));
        this.adapter = md0.H0(BoxAppFragment$AdapterFactory.INSTANCE);
        this.actionLazy = md0.H0(new BoxAppFragment$ActionProvider(this));
        this.requestCounter = new AtomicInteger();
        p<AppInfo> resultLauncher = j0(new GetContentContract(), new PickedUriCallback(this));
        bt0.d(resultLauncher, "registerForActivityResul\u2026, it.uri)\n        }\n    }");
        this.launcher = resultLauncher;
    }

    /**
     * appInfo must be non-null because its name is read directly. Done hands both callback and
     * appInfo to ConfirmListener, and cancel gets no listener of its own.
     */
    public static final void showConfirmDialog(BoxAppFragment fragment, int titleRes, int messageRes, AppInfo appInfo, gs0 callback) {
        Objects.requireNonNull(fragment);
        Context context = fragment.requireContext();
        bt0.d(context, "requireContext()");
        // the trailing ints are default-argument masks
        ns dialog = new ns(context, null, 2);
        ns.e(dialog, titleRes, null, 2);
        // The name is the only format argument, so messageRes may hold at most one placeholder. A
        // second one would throw at format time.
        Object[] args = {appInfo.name};
        ns.a(dialog, null, fragment.w().getString(messageRes, args), null, 5);
        ns.b(dialog, R.string.cancel, null, null, 6);
        ns.c(dialog, R.string.done, null, new ConfirmListener(callback, appInfo), 2);
        dialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        bt0.e(view, "view");
        RecyclerView recyclerView = getBinding().recyclerView;
        final Context context = requireContext();
        // Four columns.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4) {
            @Override
            public void v0(RecyclerView.w recycler) {
                super.v0(recycler);
                BoxAppFragment fragment = BoxAppFragment.this;
                ou0<Object>[] kProperties = BoxAppFragment.properties;
                // Read on each pass, so a changed user takes effect on the next load.
                int userId = fragment.getUserId();
                md0.E0(mh.a(fragment), null, null, new LoadBoxAppsAction(fragment, userId, null), 3, null);
            }
        });
        getBinding().recyclerView.setItemAnimator(new xi());
        getBinding().recyclerView.setAdapter(getAdapter());
        getAdapter().onItemClick = new AppClickListener(this);
        getAdapter().onIconClick = new BoxAppIconDialogAction(this);
        ((UserViewModel) userViewModel.getValue()).userInfo.e(z(), new UserInfoObserver(this));
        getViewModel().appList.e(z(), new AppListObserver(this));
        getViewModel().appStatus.e(z(), new AppStatusObserver(this));
    }

    /**
     * Gives 0 while userInfo holds no value yet, so loads before the first user update target user
     * 0.
     */
    public final int getUserId() {
        UserInfo userInfo = ((UserViewModel) this.userViewModel.getValue()).userInfo.d();
        return userInfo == null ? 0 : userInfo.id;
    }

    public final FragmentBoxAppsBinding getBinding() {
        return (FragmentBoxAppsBinding) this.binding.a(this, properties[0]);
    }

    public final AppListAdapter<BoxItem> getAdapter() {
        return (AppListAdapter) this.adapter.getValue();
    }

    public final AppManagerViewModel getViewModel() {
        return (AppManagerViewModel) this.viewModel.getValue();
    }
}
