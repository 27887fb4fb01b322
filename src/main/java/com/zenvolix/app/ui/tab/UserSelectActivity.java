/*
 * Builds a one-column list of every user from UserHelper, with the entry whose id equals
 * resolveUserId() pre-marked, and makes it the whole content view. A tap goes through
 * UserSelectClickAction, which holds this activity, and finishWithResult returns the id to the
 * caller.
 */
package com.zenvolix.app.ui.tab;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvolix.app.widget.WrapContentLayoutManager;
import com.zenvolix.lib.system.server.user.FUserInfo;

import unnamed.AppListAdapter;
import unnamed.BaseActivity;
import unnamed.UserCheckBinder;
import unnamed.UserHelper;
import unnamed.UserSelectClickAction;

/**
 * Lists the box's users, the one in "userID" selected; choosing one finishes with its id in
 * "userID".
 */
public final class UserSelectActivity extends BaseActivity {
    public static final Companion companion = new Companion();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppListAdapter<UserCheckBinder> adapter = new AppListAdapter<>();
        for (FUserInfo userInfo : UserHelper.INSTANCE.getUsers()) {
            UserCheckBinder item = new UserCheckBinder();
            item.userItem = userInfo;
            // resolveUserId() is called once per user, and only the matching entry starts
            // selected.
            item.selected = userInfo.userId == resolveUserId();
            adapter.items.add(item);
        }
        adapter.onItemClick = new UserSelectClickAction(this);
        // Built in code and set as the whole content view, so no layout file is involved.
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new WrapContentLayoutManager(this));
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }

    /**
     * The boxed Integer binds to putExtra's Serializable overload; a Bundle holds it as an Integer
     * either way, so getIntExtra reads it, and a null reads back as that call's default.
     */
    public void finishWithResult(Integer userId) {
        setResult(RESULT_OK, new Intent().putExtra("userID", userId));
        finish();
    }

    public static final class Companion {
    }
}
