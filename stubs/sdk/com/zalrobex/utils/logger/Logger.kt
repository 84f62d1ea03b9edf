// Stand-in for the Weplan utils' logger: writes to logcat.
package com.zalrobex.utils.logger

import android.util.Log

object Logger {
    fun info(message: String) {
        Log.i("Weplan", message)
    }
}
