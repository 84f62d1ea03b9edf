/*
 * Each call lazily returns the activity's default ViewModelProvider.Factory for the replay
 * screen's view models.
 */
package net.jalvinex.wansviewplus.main.device.replay

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class AIReplayActivityViewModelFactory(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
