package unnamed;

import android.location.Location;

import com.zenvolix.lib.common.location.FLocation;
import com.zenvolix.lib.system.binder.FInvocationHandler;

import java.util.ArrayList;
import java.util.List;

/** Turns the fixes delivered to a boxed app's location listener into the box's location for it. */
public final class ListenerCallback {
    private final FInvocationHandler.UserSpace userSpace;

    public ListenerCallback(FInvocationHandler.UserSpace userSpace) {
        this.userSpace = userSpace;
    }

    /** Each fix becomes the LocationGate one while the gate is on and holds one; else unchanged. */
    public List<Location> onLocationChanged(List<Location> locations) {
        LocationGate gate = LocationGate.instance;
        FLocation location = gate.isLocationAllowed(userSpace.userId, userSpace.packageName) ? gate.getLocation(userSpace.userId, userSpace.packageName) : null;
        if (location == null) {
            return locations;
        }
        List<Location> result = new ArrayList<>();
        for (int i = 0; i < locations.size(); i++) {
            result.add(location.toPlatformLocation());
        }
        return result;
    }
}
