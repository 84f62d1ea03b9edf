/*
 * Registers one start-activity-for-result launcher with the given registry when the lifecycle
 * owner is created, and passes each result to whichever callback the latest launch call stored.
 * Add the observer to the owner's lifecycle before calling any launch method, because launcher is
 * lateinit and is only assigned in onCreate.
 */
package net.jalvinex.wansviewplus.main.device.add.config

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

// Observer实现
class StartResultLifecycleObserver(private val registry: ActivityResultRegistry) :
    DefaultLifecycleObserver {
    interface ResultCallback {
        fun onResult(result: ActivityResult) {}
    }

    /**
     * Only one callback is kept, so a second launch before the first result arrives replaces it
     * and the earlier caller never gets its result.
     */
    var callback: ResultCallback? = null
        private set
    lateinit var launcher: ActivityResultLauncher<Intent>

    fun launch(intent: Intent, callback: ResultCallback) {
        this.callback = callback
        launcher.launch(intent)
    }

    fun launchAgain(intent: Intent, callback: ResultCallback) {
        this.callback = callback
        launcher.launch(intent)
    }

    /**
     * These aliases, like launchAgain, all go through the same launcher and the same callback
     * slot.
     */
    fun launchRequest(intent: Intent, callback: ResultCallback) = launch(intent, callback)
    fun launchSettings(intent: Intent, callback: ResultCallback) = launch(intent, callback)
    fun launchBluetoothRequest(intent: Intent, callback: ResultCallback) = launch(intent, callback)
    fun launchLocationRequest(intent: Intent, callback: ResultCallback) = launch(intent, callback)

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        launcher =
            registry.register("open_bluetooth_or_location",
                owner, ActivityResultContracts.StartActivityForResult()) { result ->
                callback?.onResult(result) }
    }
}
