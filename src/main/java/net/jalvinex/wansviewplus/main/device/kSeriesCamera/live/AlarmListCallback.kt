/*
 * Bridges the alarm-list API callback to a coroutine, resuming with the alarms or an empty list if
 * result or alarms are null.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import kotlinx.coroutines.CancellableContinuation
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean
import net.jalvinex.wansviewplus.support.core.bean.AlarmListBean

internal class AlarmListCallback(private val continuation: CancellableContinuation<List<AlarmBean>>) : ApiCallback<AlarmListBean> {
    override fun onSuccess(result: AlarmListBean?) {
        val alerts = result?.alarms ?: emptyList()
        continuation.resume(alerts) {}
    }

    /**
     * Failure also resumes with an empty list, so callers cannot tell an error from no alarms.
     */
    override fun onFail(code: Int, msg: String?) {
        continuation.resume(emptyList()) {}
    }
}
