/*
 * Starts a third-party SDK, but only for the home brand and only when fine location permission is
 * granted. The guards run in order and return silently, and an SDK that is already enabled is left
 * untouched. The client id and secret are read from string resources. The SDK runs without a
 * notification, and its callback only logs success or the error message.
 */
package app.util

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.zalrobex.weplansdk.WeplanSdk
import com.zalrobex.weplansdk.WeplanSdkCallback
import com.zalrobex.weplansdk.init.WeplanSdkException
import log.Logger2
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig

object WeplanSdkInitializer {

    @JvmStatic fun initSdk(context: Activity) {
        if (!ServiceConfig.isHomeBrand()) {
            return
        }
        if (ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Without the permission the call does nothing; calling again after the permission is
            // granted starts the SDK.
            return
        }
        if (WeplanSdk.isEnabled(context)) {
            return
        }
        Logger2.debug(
            "WeplanSdk",
            "onSdkInit"
        )
        WeplanSdk.withContext(context)
            .withClientId(context.resources.getString(R.string.WEPLAN_SDK_CLIENT_ID))
            .withClientSecret(
                context.resources.getString(R.string.WEPLAN_SDK_CLIENT_SECRET)
            )
            .withoutNotification()
            .listening(object : WeplanSdkCallback {
                override fun onSdkInit() {
                    Logger2.debug(
                        "WeplanSdk",
                        "init success!"
                    )
                }

                // Errors are only logged; nothing here retries, so a later initSdk call is the
                // only way to try again.
                override fun onSdkError(error: WeplanSdkException) {
                    Logger2.debug(
                        "WeplanSdk",
                        error.message
                    )
                }
            })
            .enable()
    }
}
