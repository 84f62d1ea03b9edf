/*
 * Adapts a record-mode ApiCallback to a suspended coroutine, resuming with the reported mode, or
 * with CANCEL when none is available.
 */
package net.jalvinex.wansviewplus.main.device.replay

import kotlinx.coroutines.CancellableContinuation

import net.jalvinex.wansviewplus.main.device.function.controlView.record.RECORD_UI_MODE
import net.jalvinex.wansviewplus.support.core.api.ApiCallback

class RecordModeCallback(
    private val continuation: CancellableContinuation<in RECORD_UI_MODE>
) : ApiCallback<RECORD_UI_MODE> {
    override fun onSuccess(bean: RECORD_UI_MODE?) {
        // A null mode maps to RECORD_UI_MODE.CANCEL, so the awaiting caller always receives a
        // non-null value.
        continuation.resume(bean ?: RECORD_UI_MODE.CANCEL, IgnoreSuccessHandler)
    }

    override fun onFail(code: Int, msg: String?) {
        // Any failure also yields CANCEL, so callers treat a failed query the same as a cancelled
        // mode.
        continuation.resume(RECORD_UI_MODE.CANCEL, IgnoreFailHandler)
    }
}
