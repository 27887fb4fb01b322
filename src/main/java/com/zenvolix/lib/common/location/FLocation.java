/*
 * Holds a fixed latitude and longitude and turns them into a platform Location that reads as a
 * fresh GPS fix. Accuracy is set to 10 metres, and both clocks are stamped at the moment of the
 * call.
 */
package com.zenvolix.lib.common.location;

import android.location.Location;
import android.location.LocationManager;

/** A location the box gives a boxed app in place of the device's. */
public final class FLocation {
    public final double latitude;
    public final double longitude;

    public FLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** A fresh gps fix at this place, stamped now. */
    public Location toPlatformLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        // Both the wall-clock time and the elapsed-realtime stamp are set, so the fix looks
        // current to code that checks either clock.
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return location;
    }
}
