/*
 * Takes an e-mail address and a new password, checks them locally, and asks the server to mail a
 * reset code. The e-mail is trimmed and must pass EmailValidator, and the password must not be
 * empty. The first failing check puts its error on its field and stops. The "LOADING" dialog opens
 * before the request and is closed in both callbacks. On success the e-mail and password go to
 * SignupVerifyActivity, and this screen closes; on failure the server's message appears on the
 * e-mail field.
 */
package net.jalvinex.wansviewplus.main.account

import android.text.TextUtils
import android.view.View
import log.EmailValidator
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText

/** Password reset by email: sends a code for the new password, then SignupVerifyActivity (type 2) checks it. */
class ForgotPasswordActivity : BaseTittleActivity() {
    private lateinit var emailEdit: MaterialEditText
    private lateinit var passwordEdit: MaterialEditText

    override fun getLayoutId(): Int = R.layout.activity_forgot_password

    override fun hasTittle(): Boolean = true

    override fun initView() {
        toolbar?.setTittle(R.string.login_reset_password_nav)
        toolbar?.setLeftImg(R.mipmap.ic_back)
        emailEdit = findViewById(R.id.et_email)
        passwordEdit = findViewById(R.id.et_password)
        findViewById<View>(R.id.btn_send).setOnClickListener(this)
    }

    override fun onClickView(v: View) {
        if (v.id != R.id.btn_send) return
        val email = emailEdit.text?.toString()?.trim() ?: ""
        // The password is not trimmed, so surrounding spaces stay part of it; only a completely
        // empty field is rejected.
        val password = passwordEdit.text?.toString() ?: ""
        if (!EmailValidator.isValidEmail(email)) {
            emailEdit.error = getString(R.string.login_enter_correct_email)
            return
        }
        if (TextUtils.isEmpty(password)) {
            passwordEdit.error = getString(R.string.set_password_cannot_empty)
            return
        }
        progressDialogManager.show("LOADING", this)
        UserApiUnit(this).sendResetEmail(email, password, object : ApiCallback<Any> {
            override fun onSuccess(result: Any?) {
                progressDialogManager.close("LOADING", 0)
                SignupVerifyActivity.start(this@ForgotPasswordActivity, email, password, 2)
                // Finishing here means that pressing back on the verify screen skips this form.
                finish()
            }

            override fun onFail(errorCode: Int, msg: String?) {
                progressDialogManager.close("LOADING", 0)
                // The screen stays open with the typed values, so the user can correct them and
                // send again.
                emailEdit.error = msg
            }
        })
    }
}
