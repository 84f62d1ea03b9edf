// Stand-in for the Weplan utils' SDK credentials.
package com.zalrobex.utils.init.domain.config

interface SdkConfig {
    fun getClientId(): String

    fun getClientSecret(): String

    fun isGoogleAdIdCollectionEnabled(): Boolean
}
