// Stand-in for the Weplan SDK's Android version checks.
package com.zalrobex.sdk.core.repository.identity.device

import android.os.Build

object OSVersionUtils {
    fun isGreaterOrEqualThanLollipop() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    fun isGreaterOrEqualThanOreo() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    fun isGreaterOrEqualThanR() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
