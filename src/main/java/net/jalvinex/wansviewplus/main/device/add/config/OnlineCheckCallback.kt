/*
 * Resolves a continuation to true only when the first device info reports onlineStatus "2",
 * privLiveStream 1 and a non-empty accessKey. In that case it then posts a DeviceAddedEvent for
 * that entry's did on the default EventBus. Every other response, including a null body, empty
 * infos or a failed call, resumes with false and posts nothing.
 */
package net.jalvinex.wansviewplus.main.device.add.config

import android.text.TextUtils
import event.DeviceAddedEvent
import kotlinx.coroutines.CancellableContinuation
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean
import org.greenrobot.eventbus.EventBus

internal class OnlineCheckCallback(
        private val continuation: CancellableContinuation<Boolean>,
        ) : ApiCallback<DevicesInfosBean> {
    override fun onSuccess(responseBody: DevicesInfosBean?) {
        if (responseBody != null
                && responseBody.infos != null
                && responseBody.infos.isNotEmpty()
                && responseBody.infos[0].info?.base != null
                && TextUtils.equals(responseBody.infos[0].info?.base?.onlineStatus, "2")) {
            if (responseBody.infos[0].info?.capability != null && responseBody.infos[0].info?.capability?.privLiveStream == 1) {
                //判断涉及到accessKey
                if (!TextUtils.isEmpty(responseBody.infos[0].info?.base?.accessKey)) {
                    // The continuation resumes before the event is posted, and the return skips
                    // the resume(false) at the end.
                    continuation.resume(true) {}
                    EventBus.getDefault().post(DeviceAddedEvent(responseBody.infos[0].did))
                    return
                }
            }
        }
        continuation.resume(false) {}
    }

    override fun onFail(errorCode: Int, message: String?) {
        continuation.resume(false) {}
    }

}
