/*
 * Adapts an ApiCallback into a coroutine result. A non-null response resumes the continuation with
 * the childList entries whose deviceId appears in the application's device cache; the response's
 * contents are not read. A null body or a failure resumes with null, so callers never get an
 * exception from here.
 */
package net.jalvinex.wansviewplus.main.device.add.config

import kotlinx.coroutines.CancellableContinuation
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean
import net.jalvinex.wansviewplus.support.core.device.Camera

internal class CachedCameraCallback(
        private val continuation: CancellableContinuation<List<Camera>?>,
        private val childList: List<Camera>,
) : ApiCallback<DevicesInfosBean?> {
    override fun onSuccess(responseBody: DevicesInfosBean?) {
        if (responseBody != null) {
            // The output follows cache order, not childList order: cache [A,B,C] with childList
            // [C,A] gives [A,C].
            continuation.resumeWith(Result.success(MainApplication.getApplication().deviceCache.devices.mapNotNull { camera ->
                childList.find { c ->
                    camera.deviceId == c.deviceId
                }
            }))
        } else {
            continuation.resumeWith(Result.success(null))
        }
    }

    override fun onFail(errorCode: Int, message: String?) {
        continuation.resumeWith(Result.success(null))
    }
}
