/*
 * Bridges the group-list API callback to a coroutine, resuming with the groups or an empty list if
 * result or groups are null.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import kotlinx.coroutines.CancellableContinuation
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean

internal class GroupListCallback(private val continuation: CancellableContinuation<List<GroupListBean.GroupInfo>>) : ApiCallback<GroupListBean> {
    override fun onSuccess(result: GroupListBean?) {
        val list = result?.groups ?: emptyList()
        continuation.resume(list) {}
    }

    /**
     * Failure also resumes with an empty list.
     */
    override fun onFail(code: Int, msg: String?) {
        continuation.resume(emptyList()) {}
    }
}
