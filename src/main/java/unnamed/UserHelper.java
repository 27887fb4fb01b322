/*
 * One shared instance forwards user lookups to the user manager service and keeps no state of its
 * own. Neither method caches anything, so each call reads the service anew.
 */
package unnamed;

import com.zenvolix.lib.system.server.user.FUserInfo;
import com.zenvolix.lib.system.server.user.FUserManagerService;

import java.util.List;

public final class UserHelper {
    public static final UserHelper INSTANCE = new UserHelper();

    private UserHelper() {
    }

    /**
     * The box user's name, or null when there is no such user.
     */
    public String getUserName(int userId) {
        // get() is called on every lookup, so no service reference is held between calls.
        FUserInfo info = FUserManagerService.get().getUserInfo(userId);
        return info == null ? null : info.name;
    }

    public List<FUserInfo> getUsers() {
        return FUserManagerService.get().getUsers();
    }
}
