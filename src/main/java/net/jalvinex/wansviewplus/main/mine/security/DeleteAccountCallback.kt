/*
 * Receives the result of the local-account delete request started by DeleteAccountActivity. Both
 * outcomes dismiss the progress dialog shown under the activity's TAG. Success also shows a toast
 * and clears the stored account data, while failure shows the server message.
 */
package net.jalvinex.wansviewplus.main.mine.security

import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.utils.ToastUtils

class DeleteAccountCallback(private val activity: DeleteAccountActivity) : ApiCallback<Any> {
    override fun onSuccess(bean: Any?) {
        activity.progressDialogManager.dismiss(
            activity.TAG,
            1
        )
        ToastUtils.showToast(R.string.me_delete_account_success)
        activity.clearAccountInfo()
    }

    override fun onFail(errorCode: Int, errorMsg: String?) {
        activity.progressDialogManager.dismiss(
            activity.TAG,
            1
        )
        ToastUtils.showToast(errorMsg)
    }

}
