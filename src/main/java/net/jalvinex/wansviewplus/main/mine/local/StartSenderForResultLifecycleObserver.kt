/*
 * Launches a PendingIntent's IntentSender through the activity-result API and passes the
 * ActivityResult to a ResultCallback supplied by the caller. onCreate must run before any launch
 * because it assigns the lateinit launcher. Each launch stores its callback, and the registered
 * result callback reads it back when the result arrives.
 */
package net.jalvinex.wansviewplus.main.mine.local

import android.app.PendingIntent

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class StartSenderForResultLifecycleObserver(
    private val registry: ActivityResultRegistry
): DefaultLifecycleObserver {

    private lateinit var launcher: ActivityResultLauncher<IntentSenderRequest>
    /**
     * Holds only the latest caller's callback. A second launch before the first result arrives
     * replaces it, and it is never cleared after delivery.
     */
    private var callback:ResultCallback? = null

    fun getCallback(): ResultCallback? {
        return callback
    }

    /**
     * Does the same steps as startIntentSender. The callback is stored before launching so that
     * the result callback can find it.
     */
    fun launchIntentSender(intent: PendingIntent,callback : ResultCallback){
        this.callback = callback
        val intentSenderRequest = IntentSenderRequest.Builder(intent.intentSender).build()
        launcher.launch(intentSenderRequest)
    }

    fun startIntentSender(
        intent : PendingIntent
    , callback: ResultCallback
    ){
        this.callback = callback
        val intentSenderRequest = IntentSenderRequest.Builder(intent.intentSender).build()
        launcher.launch(intentSenderRequest)
    }
    override fun onCreate(owner: LifecycleOwner) {
        // A random suffix keeps the registry key unique per observer instance.
        launcher = registry.register("open_image_or_video" + Math.random() ,
            owner ,
            ActivityResultContracts.StartIntentSenderForResult(),
            object : ActivityResultCallback<ActivityResult> {
                // Reads the field when the result is delivered rather than capturing it at
                // registration, so the most recent launch's callback gets the result.
                override fun onActivityResult(activityResult: ActivityResult) {
                    val callback = getCallback();
                    callback?.onResult(activityResult)
                }
            })
    }

    /**
     * Releases the registry key so the launcher no longer receives results.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        launcher.unregister()
    }

    interface ResultCallback{
        fun onResult(activityResult: ActivityResult)
    }
}
