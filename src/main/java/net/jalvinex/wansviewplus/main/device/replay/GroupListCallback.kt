/*
 * Adapts a group-list ApiCallback to a suspended coroutine, resuming with the groups, or with an
 * empty list on a null result or failure.
 */
package net.jalvinex.wansviewplus.main.device.replay

import kotlinx.coroutines.CancellableContinuation

import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean

class GroupListCallback(
    private val continuation: CancellableContinuation<in List<GroupListBean.GroupInfo>>
) : ApiCallback<GroupListBean> {
    override fun onSuccess(bean: GroupListBean?) {
        // A null bean or null groups field both resume with an empty list, so the caller never
        // receives null.
        continuation.resume(bean?.groups ?: emptyList(), IgnoreGroupSuccessHandler)
    }

    override fun onFail(code: Int, msg: String?) {
        // Failure details are discarded, so an empty result and a failed request look the same.
        continuation.resume(emptyList(), IgnoreGroupFailHandler)
    }
}
