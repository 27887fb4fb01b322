/*
 * Keeps accounts in memory only, in one list per user guarded by the instance lock. getAccounts
 * filters one user's list by owning package into a fresh list. addAccounts merges a batch into the
 * user's list, replacing entries whose account is equal.
 */
package unnamed;

import com.zenvolix.lib.system.server.accounts.FAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The box's account store: for each user, the accounts of its packages.
 */
public final class AccountManager {
    public static final AccountManager INSTANCE = new AccountManager();

    private final Map<Integer /*UserId*/, List<FAccount>> accounts = new HashMap<>();

    /**
     * Returns a new list with the user's accounts owned by packageName; empty when there are none.
     */
    public synchronized List<FAccount> getAccounts(int userId, String packageName) {
        List<FAccount> result = new ArrayList<>();
        List<FAccount> userAccounts = accounts.get(userId);
        if (userAccounts != null) {
            for (FAccount account : userAccounts) {
                if (account.packageName.equals(packageName))
                    result.add(account);
            }
        }
        return result;
    }

    /**
     * Adds the accounts for the user. One with the same name and type as a stored one replaces it.
     */
    public synchronized void addAccounts(int userId, List<FAccount> newAccounts) {
        // The user's list is created on the first add for that user.
        List<FAccount> userAccounts = accounts.computeIfAbsent(userId, k -> new ArrayList<>());
        for (FAccount account : newAccounts) {
            // Matching uses the account field's equals regardless of package, so a duplicate
            // within the same batch leaves only the last copy.
            userAccounts.removeIf(old -> old.account.equals(account.account));
            userAccounts.add(account);
        }
    }
}
