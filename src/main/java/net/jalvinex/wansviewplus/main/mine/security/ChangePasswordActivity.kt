/*
 * Checks the fields in order and stops at the first problem, showing it as that field's error.
 * Only when all pass does it call UserApiUnit.changePassword behind a progress dialog. Success
 * closes the dialog, stores the new password in SigninManager and finishes. Failure puts the
 * server message on the old-password field.
 */
package net.jalvinex.wansviewplus.main.mine.security

import android.text.TextUtils
import android.view.View
import app.cache.SigninManager
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText
import util.ToastUtil

/** Changes the signed-in account's password: old one, new one typed twice. */
class ChangePasswordActivity : BaseTittleActivity() {
    private lateinit var oldEdit: MaterialEditText
    private lateinit var newEdit: MaterialEditText
    private lateinit var confirmEdit: MaterialEditText

    override fun getLayoutId(): Int = R.layout.activity_change_password

    override fun hasTittle(): Boolean = true

    override fun initView() {
        toolbar?.setTittle(R.string.login_password)
        toolbar?.setLeftImg(R.mipmap.ic_back)
        oldEdit = findViewById(R.id.et_old_password)
        newEdit = findViewById(R.id.et_new_password)
        confirmEdit = findViewById(R.id.et_confirm_password)
        // Only the confirm button is wired here; any other id returns at the top of onClickView.
        findViewById<View>(R.id.btn_confirm).setOnClickListener(this)
    }

    override fun onClickView(v: View) {
        if (v.id != R.id.btn_confirm) return
        // A null text becomes an empty string, so it fails the emptiness check below.
        val oldPassword = oldEdit.text?.toString() ?: ""
        val newPassword = newEdit.text?.toString() ?: ""
        if (TextUtils.isEmpty(oldPassword)) {
            oldEdit.error = getString(R.string.set_password_cannot_empty)
            return
        }
        if (TextUtils.isEmpty(newPassword)) {
            newEdit.error = getString(R.string.set_password_cannot_empty)
            return
        }
        // The comparison is exact, so spaces and case count. A null confirm text never equals the
        // non-empty new password.
        if (newPassword != confirmEdit.text?.toString()) {
            confirmEdit.error = getString(R.string.login_password_not_match)
            return
        }
        // Both callbacks close the dialog by this same tag.
        progressDialogManager.show("LOADING", this)
        UserApiUnit(this).changePassword(oldPassword, newPassword, object : ApiCallback<Any> {
            override fun onSuccess(result: Any?) {
                progressDialogManager.close("LOADING", 0)
                // The stored sign-in password changes only after the server accepts the change.
                SigninManager.getInstance().updatePassword(newPassword)
                ToastUtil.showToast(R.string.common_success)
                finish()
            }

            override fun onFail(errorCode: Int, msg: String?) {
                progressDialogManager.close("LOADING", 0)
                // Whatever the failure cause, the message is shown on the old-password field.
                oldEdit.error = msg
            }
        })
    }
}
