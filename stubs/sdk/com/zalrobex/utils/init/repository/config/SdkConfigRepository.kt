// Stand-in for the Weplan utils' stored configuration: the credentials the SDK was last enabled with.
package com.zalrobex.utils.init.repository.config

import android.content.Context
import com.zalrobex.utils.init.domain.config.SdkConfig
import com.zalrobex.weplansdk.WeplanSdk

fun Context.getSdkConfig(): SdkConfig {
    val prefs = WeplanSdk.prefs(this)
    val id = prefs.getString("clientId", "").orEmpty()
    val secret = prefs.getString("clientSecret", "").orEmpty()
    return object : SdkConfig {
        override fun getClientId() = id

        override fun getClientSecret() = secret

        override fun isGoogleAdIdCollectionEnabled() = false
    }
}
