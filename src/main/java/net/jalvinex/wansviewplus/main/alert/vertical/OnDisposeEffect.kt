/*
 * Ends a Compose disposable effect by undoing its two registrations: the lifecycle observer is
 * removed from the owner's lifecycle, and the new-intent listener is removed from the activity.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.util.Consumer
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class OnDisposeEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleObserver: LifecycleEventObserver,
    private val context: Context,
    private val newIntentListener: Consumer<Intent>
) : DisposableEffectResult {

    /**
     * The context must be a ComponentActivity, or the cast throws after the observer has already
     * been removed.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        (context as ComponentActivity).removeOnNewIntentListener(newIntentListener)
    }
}
