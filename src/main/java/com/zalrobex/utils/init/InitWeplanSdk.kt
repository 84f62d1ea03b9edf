/*
 * Forwards SDK lifecycle calls, including enable, disable, init listeners and consent logging, to
 * WeplanSdk. All three enable overloads end in the config-based one. Plain credentials are wrapped
 * in an anonymous SdkConfig, and the context-only form reads its config through getSdkConfig. That
 * config then feeds a WeplanSdk builder chain that finishes with enable(). The object also checks
 * fine location permission for this process and exposes account state through an adapter over the
 * SDK's basic info.
 */
package com.zalrobex.utils.init

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import com.zalrobex.utils.init.domain.config.SdkConfig
import com.zalrobex.utils.init.repository.config.getSdkConfig
import com.zalrobex.weplansdk.WeplanSdk
import com.zalrobex.weplansdk.WeplanSdkCallback

object InitWeplanSdk {

    /**
     * Wraps plain credentials in an SdkConfig. The client id, secret and ad-ID collection flag are
     * passed on to the SDK builder.
     */
    fun enable(context: Context, clientId: String, clientSecret: String, googleAdIdCollectionEnabled: Boolean) {
        enable(
            context,
            object : SdkConfig {
                override fun getClientId(): String = clientId

                override fun getClientSecret(): String = clientSecret

                override fun isGoogleAdIdCollectionEnabled(): Boolean = googleAdIdCollectionEnabled
            }
        )
    }

    fun enable(context: Context, sdkConfig: SdkConfig) {
        // Every setting is applied to the builder before enable(), which is the last call in the
        // chain.
        WeplanSdk.withContext(context)
            .withClientId(sdkConfig.getClientId())
            .withClientSecret(sdkConfig.getClientSecret())
            .withGoogleAdIdCollection(sdkConfig.isGoogleAdIdCollectionEnabled())
            .enable()
    }

    fun enable(context: Context) {
        enable(context, context.getSdkConfig())
    }

    fun disable(context: Context) {
        WeplanSdk.disable(context)
    }

    fun addSdkInitListener(callback: WeplanSdkCallback) {
        WeplanSdk.addSdkInitListener(callback)
    }

    fun removeSdkInitListener(callback: WeplanSdkCallback) {
        WeplanSdk.removeSdkInitListener(callback)
    }

    fun isLocationPermissionEnabled(context: Context): Boolean {
        return context.isPermissionEnabled(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun Context.isPermissionEnabled(value: String): Boolean {
        // Passing this process's own pid and uid checks whether the app itself holds the
        // permission; only fine location is tested, so holding coarse location alone gives false.
        return checkPermission(value, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
    }

    fun getCurrentAccount(context: Context): Weplan.Account {
        val basicInfo = WeplanSdk.Settings.Id(context).getBasicInfo(context)
        // The adapter hands each getter off to the BasicInfo fetched here, so callers see a
        // Weplan.Account; each call to getCurrentAccount fetches BasicInfo again.
        return CurrentAccountInfo(basicInfo)
    }

    fun logUserConsentShow(context: Context) {
        WeplanSdk.logUserConsentShow(context)
    }

    fun logUserConsentAllow(context: Context) {
        WeplanSdk.logUserConsentAllow(context)
    }

    private class CurrentAccountInfo(private val basicInfo: WeplanSdk.Settings.Id.BasicInfo) : Weplan.Account {
        override fun getAccountId(): Int = basicInfo.getAccountId()

        override fun isActive(): Boolean = basicInfo.isActive()

        override fun isRegistered(): Boolean = basicInfo.isRegistered()
    }

}
