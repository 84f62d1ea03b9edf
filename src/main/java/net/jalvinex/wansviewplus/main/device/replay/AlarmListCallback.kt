/*
 * Adapts an alarm-list ApiCallback to a suspended coroutine, resuming the waiting continuation
 * with the alarms, or with an empty list on failure.
 */
package net.jalvinex.wansviewplus.main.device.replay

import kotlinx.coroutines.CancellableContinuation

import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean
import net.jalvinex.wansviewplus.support.core.bean.AlarmListBean

class AlarmListCallback(
    private val continuation: CancellableContinuation<in List<AlarmBean>>
) : ApiCallback<AlarmListBean> {
    override fun onSuccess(bean: AlarmListBean?) {
        // A null bean or a null alarms field both resume with an empty list; the handler ignores
        // any cancellation that happens during resume.
        continuation.resume(bean?.alarms ?: emptyList(), IgnoreAlarmSuccessHandler)
    }

    override fun onFail(code: Int, msg: String?) {
        // The code and message are dropped, so the awaiting caller cannot tell a failed request
        // from an empty result.
        continuation.resume(emptyList(), IgnoreAlarmFailHandler)
    }
}
