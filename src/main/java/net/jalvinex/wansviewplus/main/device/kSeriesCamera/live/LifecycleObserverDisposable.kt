/*
 * Returns a Compose effect result that, on dispose, detaches the given observer from the owner's
 * lifecycle.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(private val lifecycleOwner: LifecycleOwner, private val observer: LifecycleEventObserver) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
