/*
 * A Runnable for the refused branch of a PermissionRequest. Running it only moves the welcome
 * activity on, so a refusal does not hold up the app.
 */
package unnamed;

import com.zenvolix.app.ui.welcome.WelcomeActivity;

/**
 * Permission denied: the welcome screen goes on to the main screen.
 */
public final class PermissionDeniedCallback implements Runnable {
    private final WelcomeActivity activity;

    public PermissionDeniedCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.launchMainActivity();
    }
}
