/*
 * Holds a ServiceAccessor whose get fetches the activity binder from FCore on every call and wraps
 * it as IFActivityManagerService.
 */
package unnamed;

import com.zenvolix.lib.FCore;
import com.zenvolix.lib.system.SystemManagerProvider;
import com.zenvolix.lib.system.server.am.IFActivityManagerService;

/** The activity manager service as a client reaches it, through the system provider. */
public final class ActivityManagerHolder {
    public static final ServiceAccessor accessor =
            () -> IFActivityManagerService.Stub.asInterface(FCore.get().getService(SystemManagerProvider.ACTIVITY));

    private ActivityManagerHolder() {
    }
}
