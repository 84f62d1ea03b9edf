/*
 * Adapts the Google Play services fused location provider to ApiLocationClient<LocationResult>.
 * One lazily created provider client serves every call. Last-location reads block on the
 * provider's Task through Tasks.await, either on the caller's thread or inside doAsync with the
 * result posted through uiThread. Streaming updates go through one shared LocationCallback that
 * forwards to whichever ApiLocationCallback the latest requestLocationUpdates stored. Raw
 * LocationResult values are wrapped together with the request settings into
 * WeplanLocationResultReadable.
 */
package com.zalrobex.utils.location.repository.datasource

import android.Manifest
import android.content.Context
import androidx.annotation.RequiresPermission
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings.LocationPriority
import com.zalrobex.utils.location.repository.WrappedLocation
import com.zalrobex.utils.logger.Logger
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ExecutionException

class GoogleApiLocationClient(context: Context) : ApiLocationClient<LocationResult> {

    companion object {
        /**
         * Tag stamped on every WrappedLocation this client produces and returned by getClientTag.
         */
        private const val CLIENT = "gms"
    }

    private val client by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    /**
     * Only one listener is held at a time: each request overwrites it and removal sets it to null,
     * after which the shared callback drops any further results.
     */
    private var callback: ApiLocationCallback<LocationResult>? = null

    /**
     * Built once and reused, so removeLocationUpdates hands the provider the very instance that
     * requestLocationUpdates registered.
     */
    private val clientLocationCallback by lazy {
        object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                callback?.onLocationResult(locationResult)
            }

            override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                callback?.onLocationAvailabilityChange(locationAvailability.isLocationAvailable)
            }
        }
    }

    /**
     * Copies each settings field onto a fresh LocationRequest; numUpdates takes maxEvents and
     * expirationDuration bounds how long the request stays active.
     */
    private fun toLocationRequest(settings: WeplanLocationSettings): LocationRequest {
        return LocationRequest.create().apply {
            // High Accuracy - (100), Battery Optimized - (102), No Power - (105), Low Power (104)
            priority = settings.priority.toLocationRequestPriority()

            interval = settings.intervalInMillis
            maxWaitTime = settings.maxIntervalInMillis
            fastestInterval = settings.minIntervalInMillis
            numUpdates = settings.maxEvents
            setExpirationDuration(settings.expirationDurationInMillis)
        }
    }

    /**
     * The when is used as an expression and must be exhaustive, so a new LocationPriority value
     * fails compilation here until it is mapped.
     */
    private fun LocationPriority.toLocationRequestPriority(): Int {
        return when (this) {
            LocationPriority.NoPower -> LocationRequest.PRIORITY_NO_POWER
            LocationPriority.BalancedPowerAccuracy -> LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            LocationPriority.LowPower -> LocationRequest.PRIORITY_LOW_POWER
            LocationPriority.HighAccuracy -> LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    override fun getClientTag() = CLIENT
    @RequiresPermission(anyOf = [Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION])
    @Throws(InterruptedException::class, ExecutionException::class)
    override fun getLastLocation(): WeplanLocation? {
        // Blocks until the provider's task finishes; a failed task surfaces as ExecutionException
        // and a missing last fix as null.
        return Tasks.await(client.lastLocation)?.let {
            WrappedLocation(it, CLIENT)
        }
    }

    @RequiresPermission(anyOf = [Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION])
    override fun isLocationAvailable(): Boolean {
        return Tasks.await(client.locationAvailability)?.isLocationAvailable ?: false
    }

    override fun removeLocationUpdates(locationCallback: ApiLocationCallback<LocationResult>) {
        // The listener is cleared before unregistering, so results that arrive while removal is in
        // flight are not forwarded.
        this.callback = null
        client.removeLocationUpdates(clientLocationCallback)
    }

    @RequiresPermission(anyOf = [Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION])
    override fun requestLocationUpdates(weplanLocationSettings: WeplanLocationSettings, locationCallBack: ApiLocationCallback<LocationResult>) {
        Logger.info("Request Location Updates -> ${weplanLocationSettings.toJsonString()}")
        // Stored before registering, so the first delivered result already has a listener to
        // reach.
        this.callback = locationCallBack
        client.requestLocationUpdates(toLocationRequest(weplanLocationSettings), clientLocationCallback, null)
    }

    @RequiresPermission(anyOf = [Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION])
    override fun getLastLocation(callback: WeplanLocationCallback) {
        doAsync {
                // Tasks.await blocks, so it runs inside doAsync and only the finished value
                // reaches the callback through uiThread.
                val weplanLocation = Tasks.await(client.lastLocation)?.run {
                    WrappedLocation(this, CLIENT)
                }

                uiThread {
                    callback.onLatestLocationAvailable(weplanLocation)
                }
            }
    }

    override fun wrap(
        result: LocationResult,
        weplanLocationSettings: WeplanLocationSettings
    ): WeplanLocationResultReadable {
        return WrappedGoogleLocationResult(result, weplanLocationSettings)
    }

    /**
     * Wraps lazily: each property converts the raw result on first read and reuses that value
     * afterwards.
     */
    internal class WrappedGoogleLocationResult(locationResult: LocationResult,
                                                       override val settings: WeplanLocationSettings) : WeplanLocationResultReadable {

        override val lastLocation: WeplanLocation? by lazy {
            locationResult.lastLocation?.let {
                WrappedLocation(it, CLIENT)
            } ?: run {
                Logger.info("Null Location, would crash here!")
                null
            }
        }

        override val locationList: List<WeplanLocation> by lazy {
            // Every location in the batch is wrapped in order with the same CLIENT tag.
            locationResult.locations.map {
                WrappedLocation(it, CLIENT)
            }
        }
    }
}
