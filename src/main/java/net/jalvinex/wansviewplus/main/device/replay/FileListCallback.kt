/*
 * Adapts a file-name ApiCallback to a suspended coroutine, resuming with the names sorted, or with
 * an empty list on a null result or failure.
 */
package net.jalvinex.wansviewplus.main.device.replay

import kotlinx.coroutines.CancellableContinuation

import net.jalvinex.wansviewplus.support.core.api.ApiCallback

class FileListCallback(
    private val continuation: CancellableContinuation<in List<String>>
) : ApiCallback<List<String>> {
    override fun onSuccess(bean: List<String>?) {
        // Uses natural String order, so "a10" sorts before "a2". A null bean skips sorting and
        // becomes an empty list.
        val list = bean
            ?.sortedWith(Comparator(StringComparator))
            ?: emptyList()
        continuation.resume(list, IgnoreFileSuccessHandler)
    }

    override fun onFail(code: Int, msg: String?) {
        // Any failure resumes with an empty list, and the error code and message are discarded.
        continuation.resume(emptyList(), IgnoreFileFailHandler)
    }
}
