/*
 * Asks for the password of a known account and signs it in again. The name comes from the
 * "userName" extra, or else from SigninManager, and is shown without its first four characters for
 * phone logins. Signing in sends that name with the typed password and opens home on success.
 * Forgot-password opens ForgotPasswordActivity on top of this screen. Switch-account opens the
 * phone or e-mail sign-in screen, depending on ServiceConfig, and closes this one.
 */
package net.jalvinex.wansviewplus.main.account

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.cache.SigninManager
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.home.HomeActivity
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.SigninBean
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText

/** Signs the known account in again with its password, e.g. after its token expired. */
class SigninTwiceActivity : BaseTittleActivity() {
    private var userName: String = ""
    private lateinit var passwordEdit: MaterialEditText

    companion object {
        @JvmStatic
        fun start(context: Context, userName: String?) {
            val intent = Intent(context, SigninTwiceActivity::class.java)
            intent.putExtra("userName", userName)
            // Android refuses to start an activity from a non-Activity context, such as a service
            // or the application, unless FLAG_ACTIVITY_NEW_TASK is set.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_signin_twice

    override fun hasTittle(): Boolean = false

    override fun initView() {
        passwordEdit = findViewById(R.id.et_password)
        findViewById<View>(R.id.btn_signin).setOnClickListener(this)
        findViewById<View>(R.id.tv_forgot_password).setOnClickListener(this)
        findViewById<View>(R.id.tv_switch_account).setOnClickListener(this)
    }

    override fun initData() {
        userName = intent.getStringExtra("userName") ?: SigninManager.getInstance().loginUsername ?: ""
        // A phone login name starts with its four-digit padded country code.
        val shown = if (SigninManager.getInstance().isPhoneLogin && userName.length > 4) userName.substring(4) else userName
        findViewById<TextView>(R.id.tv_userName).text = shown
    }

    override fun onClickView(v: View) {
        when (v.id) {
            R.id.btn_signin -> signin()
            // This screen is not finished, so back from the reset form returns here.
            R.id.tv_forgot_password -> startActivity(Intent(this, ForgotPasswordActivity::class.java))
            R.id.tv_switch_account -> {
                if (ServiceConfig.usesPhoneSignin()) {
                    SigninPhoneActivity.start(this, null, null, null, true)
                } else {
                    SigninActivity.start(this, userName, true)
                }
                // Closing this screen after either sign-in screen opens means back does not lead
                // to the old account's password prompt.
                finish()
            }
        }
    }

    private fun signin() {
        // Like the reset form, the password is not trimmed; only an empty field is rejected before
        // the request.
        val password = passwordEdit.text?.toString() ?: ""
        if (TextUtils.isEmpty(password)) {
            passwordEdit.error = getString(R.string.set_password_cannot_empty)
            return
        }
        // The "SIGNIN" dialog is closed by tag in both callbacks, with the same timeout resource
        // as the gesture screen.
        progressDialogManager.show("SIGNIN", this, resources.getInteger(R.integer.http_timeout))
        UserApiUnit(this).signinWithPassword(userName, password, object : ApiCallback<SigninBean> {
            override fun onSuccess(bean: SigninBean?) {
                progressDialogManager.close("SIGNIN", 0)
                startActivity(Intent(this@SigninTwiceActivity, HomeActivity::class.java))
                finish()
            }

            override fun onFail(errorCode: Int, msg: String?) {
                progressDialogManager.close("SIGNIN", 0)
                // The server's message appears on the password field, and the screen stays open
                // for another try.
                passwordEdit.error = msg
            }
        })
    }
}
