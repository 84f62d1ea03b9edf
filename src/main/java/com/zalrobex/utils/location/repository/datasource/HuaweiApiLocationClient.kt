/*
 * Adapts the Huawei Mobile Services fused location provider to the ApiLocationClient interface,
 * tagging every location it hands out with the "hms" client tag. requestLocationUpdates stores the
 * caller's callback and registers one shared provider callback, which forwards availability
 * changes and results to whatever callback is stored. removeLocationUpdates clears the stored
 * callback and unregisters that same provider callback. Last-location lookups come in a blocking
 * form and a form that runs the wait in the background and answers on the UI thread.
 */
package com.zalrobex.utils.location.repository.datasource

import android.content.Context
import android.location.Location
import android.os.Looper
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings.LocationPriority
import com.zalrobex.utils.location.repository.WrappedLocation
import com.huawei.hmf.tasks.Tasks
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationAvailability
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices

class HuaweiApiLocationClient(context: Context) : ApiLocationClient<LocationResult> {

    companion object {
        private const val CLIENT = "hms"
    }

    /**
     * Created on first use from the constructor's context.
     */
    private val client: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    /**
     * One instance is reused across every request, so removeLocationUpdates unregisters the same
     * object that requestLocationUpdates registered. It reads the callback field when each event
     * arrives, so events are dropped while that field is null; null availability or result objects
     * are also ignored.
     */
    private val clientLocationCallback: LocationCallback by lazy {
        object : LocationCallback() {
            override fun onLocationAvailability(availability: LocationAvailability?) {
                availability?.let {
                    callback?.onLocationAvailabilityChange(it.isLocationAvailable)
                }
            }

            override fun onLocationResult(result: LocationResult?) {
                result?.let {
                    callback?.onLocationResult(it)
                }
            }
        }
    }

    /**
     * Holds one listener at a time: a second requestLocationUpdates replaces the first, and
     * removal clears it whichever callback is passed in.
     */
    private var callback: ApiLocationCallback<LocationResult>? = null

    /**
     * Copies each setting onto the provider request one to one; for example, maxEvents becomes
     * numUpdates and maxIntervalInMillis becomes maxWaitTime.
     */
    private fun WeplanLocationSettings.toLocationRequest(): LocationRequest {
        return LocationRequest().apply {
            priority = this@toLocationRequest.priority.toLocationRequestPriority()
            interval = intervalInMillis
            maxWaitTime = maxIntervalInMillis
            fastestInterval = minIntervalInMillis
            numUpdates = maxEvents
            setExpirationDuration(expirationDurationInMillis)
        }
    }

    private fun LocationPriority.toLocationRequestPriority(): Int {
        return when(this) {
            LocationPriority.HighAccuracy -> LocationRequest.PRIORITY_HIGH_ACCURACY
            LocationPriority.BalancedPowerAccuracy -> LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            LocationPriority.LowPower -> LocationRequest.PRIORITY_LOW_POWER
            LocationPriority.NoPower -> LocationRequest.PRIORITY_NO_POWER
        }
    }

    override fun getClientTag(): String = CLIENT

    /**
     * Blocks the calling thread until the provider's last-location task completes, and returns
     * null when it yields no location.
     */
    override fun getLastLocation(): WeplanLocation? {
        val location: Location? = Tasks.await(client.lastLocation)
        return location?.let { WrappedLocation(it, CLIENT) }
    }

    override fun isLocationAvailable(): Boolean {
        // Blocks the calling thread until the availability task finishes. A null result counts as unavailable.
        return Tasks.await(client.locationAvailability)?.isLocationAvailable ?: false
    }

    override fun removeLocationUpdates(locationCallback: ApiLocationCallback<LocationResult>) {
        // The field is cleared before unregistering, so any result delivered in between is
        // discarded.
        this.callback = null
        client.removeLocationUpdates(clientLocationCallback)
    }

    override fun requestLocationUpdates(weplanLocationSettings: WeplanLocationSettings, locationCallBack: ApiLocationCallback<LocationResult>) {
        this.callback = locationCallBack
        // Updates are delivered on the looper of the thread making this call.
        client.requestLocationUpdates(weplanLocationSettings.toLocationRequest(), clientLocationCallback, Looper.myLooper())
    }

    /**
     * Moves the blocking wait off the calling thread with doAsync, then hands the wrapped
     * location, or null, to the callback on the UI thread.
     */
    override fun getLastLocation(callback: WeplanLocationCallback) {
        doAsync {
            val location: Location? = Tasks.await(client.lastLocation)
            val wrappedLocation = location?.let { WrappedLocation(it, CLIENT) }
            uiThread {
                callback.onLatestLocationAvailable(wrappedLocation)
            }
        }
    }

    override fun wrap(
        result: LocationResult,
        weplanLocationSettings: WeplanLocationSettings
    ): WeplanLocationResultReadable {
        return WrappedHuaweiLocationResult(result, weplanLocationSettings)
    }

    /**
     * Converts the provider's locations lazily on first access and caches them, so repeated reads
     * reuse the same wrapped objects.
     */
    private class WrappedHuaweiLocationResult(
        locationResult: LocationResult,
        override val settings: WeplanLocationSettings
    ) : WeplanLocationResultReadable {
        override val lastLocation: WeplanLocation? by lazy {
            locationResult.lastLocation.let { WrappedLocation(it, CLIENT) }
        }

        override val locationList: List<WeplanLocation> by lazy {
            locationResult.locations.map { WrappedLocation(it, CLIENT) }
        }
    }
}
