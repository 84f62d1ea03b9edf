/*
 * Reports whether the running process holds either coarse or fine location permission, checking
 * each through the application context with the process's own pid and uid.
 */
package com.zalrobex.utils.location.repository.datasource

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process

class ContextPermissionChecker(private val context: Context): ClientPermissionChecker {

    /**
     * Returns true only for PERMISSION_GRANTED; a null permission name throws
     * IllegalArgumentException rather than returning false.
     */
    private fun isPermissionGranted(context: Context, permission: String?): Boolean {
        return permission?.let {
            context.checkPermission(it, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
        } ?: throw IllegalArgumentException("permission is null")
    }

    private val hasFusedLocationPermission: Boolean
            get() = isPermissionGranted(context.applicationContext, Manifest.permission.ACCESS_FINE_LOCATION)

    private val hasNetworkLocationPermission: Boolean
            get() = isPermissionGranted(context.applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION)

    override fun hasLocationPermission(): Boolean {
        // Coarse is checked first and short-circuits. Both properties are recomputed on every
        // read, so a permission revoked at runtime shows up on the next call.
        return hasNetworkLocationPermission || hasFusedLocationPermission
    }
}
