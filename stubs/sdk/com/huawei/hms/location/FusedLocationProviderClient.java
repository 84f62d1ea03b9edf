// Stand-in for Huawei HMS location's fused client: hands the work to Android's LocationManager.
package com.huawei.hms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FusedLocationProviderClient {
    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new ConcurrentHashMap<>();

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last-known fix of any provider, or null. */
    public Task<Location> getLastLocation() {
        try {
            Location best = null;
            for (String p : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            return new Task<>(best, null);
        } catch (SecurityException e) {
            return new Task<>(null, e);
        }
    }

    public Task<LocationAvailability> getLocationAvailability() {
        return new Task<>(new LocationAvailability(!manager.getProviders(true).isEmpty()), null);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        // Only priority, interval and update count steer the request here; fastest interval,
        // maximum wait time and expiration duration are ignored, unlike HMS.
        String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // In this stub a disabled provider falls back to Android's passive provider, which only
        // passes on fixes that other apps request.
        if (!manager.getProviders(true).contains(provider)) provider = LocationManager.PASSIVE_PROVIDER;
        int[] left = {request.getNumUpdates()};
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
                if (--left[0] <= 0) removeLocationUpdates(callback);
            }

            @Override
            public void onProviderEnabled(String p) { callback.onLocationAvailability(new LocationAvailability(true)); }

            @Override
            public void onProviderDisabled(String p) { callback.onLocationAvailability(new LocationAvailability(false)); }
        };
        try {
            manager.requestLocationUpdates(provider, request.getInterval(), 0f, listener,
                    looper != null ? looper : Looper.getMainLooper());
            listeners.put(callback, listener);
            return new Task<>(null, null);
        } catch (SecurityException | IllegalArgumentException e) {
            return new Task<>(null, e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener l = callback == null ? null : listeners.remove(callback);
        if (l != null) manager.removeUpdates(l);
        return new Task<>(null, null);
    }
}
