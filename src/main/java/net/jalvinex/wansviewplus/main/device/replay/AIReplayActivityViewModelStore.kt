/*
 * Each call returns the activity's own ViewModelStore, so view models created through it are
 * scoped to that activity.
 */
package net.jalvinex.wansviewplus.main.device.replay

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class AIReplayActivityViewModelStore(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
