/*
 * Keeps the box's user list in memory and persists it to an MMKV store as one marshalled Parcel
 * under a single key. The constructor loads that blob and then makes sure user 0 exists;
 * createUser appends to the list and rewrites the whole blob. Reads and createUser are
 * synchronized on the instance, so the list only changes under that lock.
 */
package com.zenvolix.lib.system.server.user;

import android.os.Binder;
import android.os.Parcel;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.UserStatus;

/**
 * The box's users, saved as one parcelled list. User 0 always exists. The system provider hands
 * out this binder as the "user" service; in-process callers use get().
 */
public final class FUserManagerService extends Binder {
    private static final String KEY_USERS = "_f_users";
    private static FUserManagerService sService;

    private final MMKV store = MMKV.mmkvWithID("f_user");
    private final List<FUserInfo> mUsers = new ArrayList<>();

    public static synchronized FUserManagerService get() {
        if (sService == null) {
            sService = new FUserManagerService();
        }
        return sService;
    }

    FUserManagerService() {
        // A missing key gives null, so a fresh store skips parsing and starts with an empty list.
        byte[] bytes = store.getBytes(KEY_USERS, null);
        if (bytes != null) {
            Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(bytes, 0, bytes.length);
                // unmarshall leaves the position at the end of the data, so it must be rewound
                // before readTypedList can read from the start.
                parcel.setDataPosition(0);
                parcel.readTypedList(mUsers, FUserInfo.CREATOR);
            } catch (Throwable e) {
                Logger.error("FUserManagerService", "bad users", e);
            } finally {
                parcel.recycle();
            }
        }
        // This runs after loading, so a stored user 0 is kept as it is; createUser saves, so the
        // default user is persisted on the first start.
        if (getUserInfo(0) == null) {
            createUser(0);
        }
    }

    private void save() {
        Parcel parcel = Parcel.obtain();
        try {
            // The whole list is rewritten each time, and marshall produces the bytes that the
            // constructor unmarshalls.
            parcel.writeTypedList(mUsers);
            store.putBytes(KEY_USERS, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    public synchronized FUserInfo getUserInfo(int userId) {
        for (FUserInfo info : mUsers) {
            if (info.userId == userId) {
                return info;
            }
        }
        return null;
    }

    public synchronized List<FUserInfo> getUsers() {
        // Returns a copy, so callers can iterate without the lock; the FUserInfo objects
        // themselves are shared, not copied.
        return new ArrayList<>(mUsers);
    }

    /**
     * Creates the user named "User &lt;id&gt;", or gives back the existing one.
     */
    public synchronized FUserInfo createUser(int userId) {
        FUserInfo info = getUserInfo(userId);
        if (info == null) {
            info = new FUserInfo();
            info.userId = userId;
            info.status = UserStatus.ENABLE;
            info.name = "User " + userId;
            info.createTime = System.currentTimeMillis();
            mUsers.add(info);
            save();
        }
        return info;
    }
}
