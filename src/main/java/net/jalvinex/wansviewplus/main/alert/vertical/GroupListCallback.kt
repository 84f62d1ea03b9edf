/*
 * Turns the callback-based group list request into a suspended result. Success resumes with the
 * groups, or an empty list if the bean or its groups are null. Failure also resumes with an empty
 * list, so a failed request looks the same as one with no groups.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import kotlinx.coroutines.CancellableContinuation
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean

class GroupListCallback(val continuation: CancellableContinuation<List<GroupListBean.GroupInfo>>)
    : ApiCallback<GroupListBean> {

    override fun onSuccess(bean: GroupListBean?) {
        continuation.resume(bean?.groups?: emptyList(), onCancellation = GroupResumeIgnorer)
    }

    override fun onFail(code: Int, msg: String?) {
        continuation.resume(emptyList(), onCancellation = GroupCancelIgnorer)
    }

}
