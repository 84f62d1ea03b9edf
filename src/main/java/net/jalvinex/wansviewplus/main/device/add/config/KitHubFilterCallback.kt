/*
 * Turns a camera-list callback into a coroutine result holding only the cameras whose kitHubId
 * equals the given one. A null body or a failure resumes with null rather than an empty list.
 */
package net.jalvinex.wansviewplus.main.device.add.config

import kotlinx.coroutines.CancellableContinuation
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.device.Camera

internal class KitHubFilterCallback(
        private val continuation: CancellableContinuation<List<Camera>?>,
        private val kitHubId: String,
) : ApiCallback<List<Camera>?> {
    override fun onSuccess(responseBody: List<Camera>?) {
        if (responseBody != null) {
            // An empty filter result stays an empty list, which callers can tell apart from null.
            continuation.resumeWith(Result.success(responseBody.filter {
                it.kitHubId == kitHubId
            }))
        } else {
            continuation.resumeWith(Result.success(null))
        }
    }

    override fun onFail(errorCode: Int, message: String?) {
        continuation.resumeWith(Result.success(null))
    }
}
