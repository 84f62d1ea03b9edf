package app.wifi3

import androidx.activity.result.ActivityResult

/** Gets the result of an activity started through the add-device host's shared launcher. */
fun interface BackResultCallback {
    fun onBack(result: ActivityResult)
}
