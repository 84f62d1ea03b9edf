/*
 * Resolves a continuation with whether the device's first info reports onlineStatus "2". When
 * ApiConfig.isRestricted() is false, a non-empty accessKey is also needed. A non-matching response
 * may also reset the cached device's refreshStatus, while onFail only resumes with false.
 */
package net.jalvinex.wansviewplus.main.device.add.config

import android.text.TextUtils
import kotlinx.coroutines.CancellableContinuation
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.ApiConfig
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean

internal class PairingStatusCallback(
        private val continuation: CancellableContinuation<Boolean>,
        private val request: PairDeviceRequest,
) : ApiCallback<DevicesInfosBean> {
    override fun onSuccess(responseBody: DevicesInfosBean?) {
        if (responseBody != null
                && responseBody.infos != null
                && responseBody.infos.isNotEmpty()
                && responseBody.infos[0].info?.base != null
                && TextUtils.equals(responseBody.infos[0].info?.base?.onlineStatus, "2")) {
            // Restricted mode accepts the online status alone; otherwise an online device without
            // an accessKey resolves to false.
            if (!ApiConfig.isRestricted()) {
                //判断涉及到accessKey
                if (!TextUtils.isEmpty(responseBody.infos[0].info?.base?.accessKey)) {
                    continuation.resume(true) {}
                    return
                }
                continuation.resume(false) {}
                return
            }
            continuation.resume(true) {}
            return
        }
        val request = request
        // refreshStatus is cleared to 0 only for a finished request with retryCount 0 or 1; from
        // retryCount 2 on, the cache is left alone.
        if (request.isFinished && request.retryCount < 2) {
            MainApplication.getApplication().deviceCache.get(request.deviceId).refreshStatus = 0
        }
        continuation.resume(false) {}
    }

    override fun onFail(errorCode: Int, message: String?) {
        continuation.resume(false) {}
    }

}
