/*
 * Wraps an activity so that each permission call creates a PermissionRequest tied to it, and that
 * request registers its result launcher straight away.
 */
package unnamed;

import androidx.activity.ComponentActivity;

/**
 * Starts a runtime permission request for an activity.
 */
public final class PermissionBuilder {
    private final ComponentActivity activity;

    public PermissionBuilder(ComponentActivity activity) {
        this.activity = activity;
    }

    public PermissionRequest permission(String permission) {
        return new PermissionRequest(activity, permission);
    }
}
