// Stand-in for the Weplan utils' location-client callback and permission check types.
package com.zalrobex.utils.location.repository.datasource

interface ApiLocationCallback<T> {
    fun onLocationAvailabilityChange(available: Boolean)

    fun onLocationResult(result: T)
}

interface ClientPermissionChecker {
    fun hasLocationPermission(): Boolean
}
