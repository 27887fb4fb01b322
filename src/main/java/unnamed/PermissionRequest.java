/*
 * Registers one permission launcher when it is built and fires it when request is called. The
 * answer decides which stored Runnable runs.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Asks for one permission and runs the granted callback or deniedCallback with the answer. Must be
 * made before the activity starts.
 */
public final class PermissionRequest {
    /**
     * Must be set before a refusal can arrive, because the result lambda runs it without a null
     * check.
     */
    public Runnable deniedCallback;
    private Runnable grantedCallback;
    private final String permission;
    private final ActivityResultLauncher<String> launcher;

    PermissionRequest(ComponentActivity activity, String permission) {
        this.permission = permission;
        // The lambda reads the callback fields when the answer comes, not when it is registered,
        // so callbacks set later are the ones that run.
        this.launcher = activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                granted -> (granted ? grantedCallback : deniedCallback).run());
    }

    /**
     * The granted callback is stored before launching, so the later answer runs the one passed
     * here.
     */
    public void request(Runnable grantedCallback) {
        this.grantedCallback = grantedCallback;
        launcher.launch(permission);
    }
}
