package net.jalvinex.wansviewplus.main.account.viewmodel

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Starts a third-party sign-in screen (e.g. Google's picker) for a result. Add it to the
 * activity's lifecycle before the activity is started; the result goes to the listener passed to
 * the latest openGoogle.
 */
class ThirdStartResultLifecycleObserver(private val registry: ActivityResultRegistry) : DefaultLifecycleObserver {
    private var launcher: ActivityResultLauncher<Intent>? = null
    private var listener: ActivityResultListener? = null

    interface ActivityResultListener {
        fun onActivityResult(activityResult: ActivityResult) {}
    }

    override fun onCreate(owner: LifecycleOwner) {
        launcher = registry.register("third_sign_in", owner, ActivityResultContracts.StartActivityForResult()) {
            listener?.onActivityResult(it)
        }
    }

    fun openGoogle(intent: Intent?, listener: ActivityResultListener) {
        if (intent == null) return
        this.listener = listener
        launcher?.launch(intent)
    }
}
