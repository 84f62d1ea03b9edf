/*
 * Resumes with true when any returned camera's deviceId equals the request's, and false on
 * failure, on a null list or when nothing matches.
 */
package net.jalvinex.wansviewplus.main.device.add.config

import android.text.TextUtils
import kotlinx.coroutines.CancellableContinuation
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.device.Camera

internal class CameraMatchCallback(
        private val continuation: CancellableContinuation<Boolean>,
        private val request: PairDeviceRequest,
) : ApiCallback<List<Camera>?> {
    override fun onSuccess(responseBody: List<Camera>?) {
        val matched = responseBody?.any { camera ->
            request.accessKey = camera.deviceMode
            TextUtils.equals(camera.deviceId,
                    request.deviceId)
        }
        continuation.resume(matched == true) {}
    }

    override fun onFail(errorCode: Int, message: String?) {
        continuation.resume(false) {}
    }
}
