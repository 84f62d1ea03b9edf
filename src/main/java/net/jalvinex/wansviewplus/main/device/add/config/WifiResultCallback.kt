/*
 * Adapts an ApiCallback to a suspended coroutine by resuming its continuation with a status
 * string: "0", "-1" on failure, or the bean's result.
 */
package net.jalvinex.wansviewplus.main.device.add.config

import android.text.TextUtils
import kotlinx.coroutines.CancellableContinuation
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.bean.WifiResultBean

class WifiResultCallback(
    private val continuation: CancellableContinuation<String>
) : ApiCallback<WifiResultBean> {
    override fun onSuccess(bean: WifiResultBean?) {
        // A notifyTs of "0" and a null bean both yield "0". Each resume passes a no-op handler, so
        // cancellation causes are ignored.
        bean?.run {
            if (TextUtils.equals(notifyTs, "0")) {
                continuation.resume("0", NoOpErrorHandlerF2)
            } else {
                continuation.resume(result, NoOpErrorHandlerF3)
            }
        } ?: run {
            continuation.resume("0", NoOpErrorHandlerF4)
        }
    }

    override fun onFail(code: Int, msg: String?) {
        continuation.resume("-1", NoOpErrorHandlerF1)
    }
}
