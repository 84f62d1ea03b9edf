/*
 * Shows the account name and a gesture pad, and checks each drawing against the gesture stored in
 * SigninManager. A match goes to signinWithStoredCredentials. If a token and a node URL are both
 * stored, it opens home directly. Otherwise it signs in with the stored password. A miss shows a
 * failure hint. When the pad reports no tries left, when the other-login link is tapped, or when
 * no stored password exists, usePassword hands over to SigninTwiceActivity with the same name and
 * closes this screen.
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
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.SigninBean
import net.jalvinex.wansviewplus.support.customview.lockgesture.LockGestureLayout
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil

/**
 * Quick sign-in by drawing the stored gesture. After MAX_TRIES wrong drawings the password
 * screen (SigninTwiceActivity) takes over.
 */
class SigninGestureActivity : BaseTittleActivity() {
    private var userName: String = ""
    private lateinit var hintView: TextView
    private lateinit var lockLayout: LockGestureLayout

    companion object {
        private const val MAX_TRIES = 5

        @JvmStatic
        fun start(context: Context, userName: String?) {
            val intent = Intent(context, SigninGestureActivity::class.java)
            intent.putExtra("userName", userName)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_signin_gesture

    override fun hasTittle(): Boolean = false

    override fun initView() {
        hintView = findViewById(R.id.tv_gesture_hint)
        lockLayout = findViewById(R.id.lockGestureLayout)
        findViewById<View>(R.id.tv_other_login).setOnClickListener(this)
    }

    override fun initData() {
        // The name comes from the extra, then from the signed-in login name, and is empty if
        // neither is set.
        userName = intent.getStringExtra("userName") ?: SigninManager.getInstance().loginUsername ?: ""
        // For phone logins the first four characters are dropped from the display, so a
        // 12-character name shows its last 8. A name of four characters or fewer is shown whole.
        val shown = if (SigninManager.getInstance().isPhoneLogin && userName.length > 4) userName.substring(4) else userName
        findViewById<TextView>(R.id.tv_userName).text = shown
        hintView.setText(R.string.me_security_gesture)
        lockLayout.setFirst(false)
        lockLayout.setTimes(MAX_TRIES)
        // With no stored gesture, the pad is given an empty string to compare against.
        lockLayout.setTmpPassword(SigninManager.getInstance().gesture ?: "")
    }

    override fun initListener() {
        lockLayout.setLockGestureResultListenner(object : LockGestureLayout.ResultListener {
            override fun onStart() {}

            override fun onSuccess(password: String) {
                signinWithStoredCredentials()
            }

            override fun onFail(remainingTimes: Int) {
                hintView.setText(R.string.me_security_set_gesture_fail)
                // Once the count reported by the layout reaches zero, the password screen takes
                // over instead of allowing more drawings.
                if (remainingTimes <= 0) usePassword()
            }
        })
    }

    override fun onClickView(v: View) {
        if (v.id == R.id.tv_other_login) usePassword()
    }

    private fun usePassword() {
        SigninTwiceActivity.start(this, userName)
        // Finishing means back from the password screen does not return to the gesture pad.
        finish()
    }

    /** Reuses the stored session when it is complete, otherwise signs in with the stored password. */
    private fun signinWithStoredCredentials() {
        val manager = SigninManager.getInstance()
        // Both a token and a UAC node URL saved for the login name are needed to skip the network
        // call. If either is empty, a full password sign-in follows.
        if (!TextUtils.isEmpty(manager.accessToken) && !TextUtils.isEmpty(SPUtil.getUacNodeUrl(this, manager.loginUsername))) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
            return
        }
        // recentAccount may be null. A missing or empty password sends the user to the password
        // screen.
        val password = manager.recentAccount?.password
        if (TextUtils.isEmpty(password)) {
            usePassword()
            return
        }
        // The dialog's timeout is taken from the http_timeout integer resource.
        progressDialogManager.show("SIGNIN", this, resources.getInteger(R.integer.http_timeout))
        // This signs in as manager.loginUsername, not as the userName shown on screen; the two can
        // differ when the extra was given.
        UserApiUnit(this).signinWithPassword(manager.loginUsername, password, object : ApiCallback<SigninBean> {
            override fun onSuccess(bean: SigninBean?) {
                progressDialogManager.close("SIGNIN", 0)
                startActivity(Intent(this@SigninGestureActivity, HomeActivity::class.java))
                finish()
            }

            override fun onFail(errorCode: Int, msg: String?) {
                progressDialogManager.close("SIGNIN", 0)
                // The server's message replaces the gesture hint, and the screen stays open.
                hintView.text = msg
            }
        })
    }
}
