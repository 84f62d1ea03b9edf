/*
 * Declares the contract a location backend fulfils, parametrised by the raw result type T it
 * delivers. It offers one-shot last-location reads, either blocking or callback based, and
 * streaming updates whose raw T results are turned into WeplanLocationResultReadable by wrap.
 */
package com.zalrobex.utils.location.repository.datasource

import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import java.util.concurrent.ExecutionException

interface ApiLocationClient<T> {
    fun getClientTag(): String
    /**
     * Both declared exceptions propagate to the caller of the blocking read, which therefore has
     * to handle interruption and task failure itself.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getLastLocation(): WeplanLocation?
    fun isLocationAvailable(): Boolean
    fun removeLocationUpdates(callback: ApiLocationCallback<T>)
    fun requestLocationUpdates(settings: WeplanLocationSettings, callback: ApiLocationCallback<T>)
    fun getLastLocation(callback: WeplanLocationCallback)
    fun wrap(result: T, weplanLocationSettings: WeplanLocationSettings): WeplanLocationResultReadable
}
