/*
 * A Runnable for the granted branch of a PermissionRequest. It does the same as the denied
 * callback, so the welcome flow goes on either way.
 */
package unnamed;

import com.zenvolix.app.ui.welcome.WelcomeActivity;

/**
 * Permission granted: the welcome screen goes on to the main screen.
 */
public final class PermissionGrantedCallback implements Runnable {
    private final WelcomeActivity activity;

    public PermissionGrantedCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.launchMainActivity();
    }
}
