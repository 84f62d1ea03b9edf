/*
 * Adapts a string-list API callback to a suspended result. Success resumes with the list, or an
 * empty one if it is null, and failure also resumes with an empty list.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import kotlinx.coroutines.CancellableContinuation
import net.jalvinex.wansviewplus.support.core.api.ApiCallback

class StringListCallback(val continuation: CancellableContinuation<List<String>>)
    :ApiCallback<List<String>> {

    override fun onSuccess(bean: List<String>?) {
        continuation.resume(bean?: emptyList(), onCancellation = ResumeErrorIgnorer)
    }

    override fun onFail(code: Int, msg: String) {
        continuation.resume(emptyList(), onCancellation = CancelErrorIgnorer)
    }

}
