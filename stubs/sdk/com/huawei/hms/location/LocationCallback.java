// Stand-in for Huawei HMS location's update callback.
package com.huawei.hms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) { }

    public void onLocationAvailability(LocationAvailability availability) { }
}
