/*
 * Gives the camera its own lifecycle. While it is registered on a host lifecycle, it copies every
 * host event into its registry, and callers can also start or stop it directly for preview.
 */
package net.jalvinex.wansviewplus.support.core.video.pusher

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import logging.Logger

class CameraLifecycle : LifecycleOwner, LifecycleEventObserver {

    private var lifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        Logger.debug(TAG, "==onStateChanged: $event==")
        // The host's event is forwarded rather than its state, so both registries move together,
        // and ON_DESTROY moves this one to DESTROYED as well.
        lifecycleRegistry.handleLifecycleEvent(event)
    }

    fun startPreview() {
        Logger.debug(TAG, "==startPreview==")
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    fun stopPreview() {
        Logger.debug(TAG, "==stopPreview==")
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    companion object {
        private const val TAG = "CameraLifecycle"
    }
}
