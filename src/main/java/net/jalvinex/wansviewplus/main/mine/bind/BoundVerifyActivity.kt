/*
 * Verifies an email address during account binding: the user types a six-character code that was
 * mailed to the address passed in through start(). initData reads the email and password extras,
 * shows the email and starts a 60-second countdown. Each tick redraws one line of text holding an
 * "open mailbox" link and a "resend" link. Finishing the code input submits it through
 * UserApiUnit.verifyEmailCode, and success moves on to ActiveSuccessActivity. Resend is clickable
 * only after the countdown ends. It restarts the countdown and calls sendVerifyEmail with the
 * stored email and password, and onDestroy cancels the timer.
 */
package net.jalvinex.wansviewplus.main.mine.bind

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.CountDownTimer
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView

import app.util.AgreementTextUtil
import util.ToastUtil

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.account.ActiveSuccessActivity
import net.jalvinex.wansviewplus.main.account.LoginHelpGuideActivity
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.customview.vciv.VerificationCodeInputView

/**
 * Implements OnInputListener so that codeInputView can report a finished code to
 * onCodeInputComplete, which registers itself in initListener.
 */
class BoundVerifyActivity : BaseTittleActivity(), VerificationCodeInputView.OnInputListener {

    private lateinit var signInButton: Button
    private lateinit var openMailView: TextView
    private lateinit var emailView: TextView
    private lateinit var errorCodeView: TextView
    private lateinit var sendAgainView: TextView
    private lateinit var notFindView: TextView
    private lateinit var codeInputView: VerificationCodeInputView
    /**
     * email and password come only from the intent extras, and password is kept solely for
     * resending the mail.
     */
    private var email: String? = null
    private var password: String? = null
    /**
     * Set by the input listener and reset to empty by clearInput, which makes verifyCode() return
     * early.
     */
    private var verifyCode: String? = null
    /**
     * Created on first use and then reused, so onDestroy has exactly one timer to cancel.
     */
    private var countDownTimer: CountDownTimer? = null

    companion object {
        /**
         * The keys "mail" and "password" must match the ones initData reads back.
         */
        fun start(context: Context, email: String?, password: String?) {
            val intent = Intent(context, BoundVerifyActivity::class.java)
            intent.putExtra("mail", email)
            intent.putExtra("password", password)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_signup_verify
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        toolbar?.let {
            it.setTittle(resources.getString(R.string.login_mail_verify))
            it.setLeftImg(R.mipmap.ic_back)
        }
        signInButton = findViewById(R.id.btn_signin)
        // Stays disabled until onCodeInputComplete enables it.
        signInButton.isEnabled = false
        openMailView = findViewById(R.id.tv_open_mail)
        emailView = findViewById(R.id.tv_email)
        errorCodeView = findViewById(R.id.tv_error_code)
        sendAgainView = findViewById(R.id.tv_send_again)
        notFindView = findViewById(R.id.tv_not_find)
        codeInputView = findViewById(R.id.vc_email_code)
        // Phone sign-up belongs to the sign-up page that shares this layout, not to binding.
        findViewById<View>(R.id.tv_phone_sign_up).visibility = View.GONE
        notFindView.setOnClickListener {
            // Pick the help guide page that matches the current app flavor
            var from: String = if (ServiceConfig.isWFlavor()) {
                "w_sign"
            } else if (ServiceConfig.isAFlavor() || ServiceConfig.isACnFlavor()) {
                "a_complete"
            } else if (ServiceConfig.isSFlavor()) {
                "s_complete"
            } else if (ServiceConfig.isHFlavor()) {
                "h_complete"
            } else if (ServiceConfig.isVlkFlavor()) {
                "vlk_complete"
            } else if (ServiceConfig.isFFlavor()) {
                "f_complete"
            } else if (ServiceConfig.isTscFlavor()) {
                "tsc_complete"
            } else if (ServiceConfig.isJlkFlavor()) {
                "jlk_complete"
            } else if (ServiceConfig.isIvpFlavor()) {
                "ivp_complete"
            } else if (ServiceConfig.isIppFlavor()) {
                "ipp_complete"
            } else if (ServiceConfig.isYuiFlavor()) {
                "yui_complete"
            } else if (ServiceConfig.isSqcFlavor()) {
                "sqc_complete"
            } else {
                "a_complete"
            }
            // The chosen string tells the guide page which help content to show.
            LoginHelpGuideActivity.start(this, from)
        }
    }

    /**
     * Hides any earlier server error along with the cleared code.
     */
    override fun clearInput() {
        verifyCode = ""
        errorCodeView.visibility = View.INVISIBLE
        signInButton.isEnabled = false
    }

    override fun initData() {
        // Without extras, email stays null, emailView keeps its layout text and resolveMailWebsite
        // returns empty, so no open-mail link appears.
        if (null != intent) {
            email = intent.getStringExtra("mail")
            password = intent.getStringExtra("password")
        }
        // Draws the idle text first, and the countdown's first tick replaces it.
        updateSendAgainText(false, "")
        if (!TextUtils.isEmpty(email)) {
            emailView.text = email
        }
        startCountdownTimer()
    }

    override fun initListener() {
        signInButton.setOnClickListener(this)
        sendAgainView.setOnClickListener(this)
        codeInputView.setOnInputListener(this)
    }

    /**
     * The button is enabled and the code is submitted right away, without waiting for a tap.
     */
    override fun onCodeInputComplete(t: String?) {
        signInButton.isEnabled = true
        verifyCode = t
        verifyCode()
    }

    private fun verifyCode() {
        if (TextUtils.isEmpty(verifyCode)) {
            return
        }
        // Only a complete six-character code is submitted
        if (verifyCode?.length != 6) {
            return
        }
        // The "LOADING" tag opened here is closed in both callbacks below.
        progressDialogManager.show("LOADING", this)
        UserApiUnit(this).verifyEmailCode(email, verifyCode, object : ApiCallback<Any> {
            override fun onSuccess(result: Any?) {
                progressDialogManager.close("LOADING", -1)
                val intent = Intent(this@BoundVerifyActivity, ActiveSuccessActivity::class.java)
                intent.putExtra("email", email)
                intent.putExtra("from", "from_complete")
                startActivity(intent)
                // Finishing keeps the back button from returning to an already used code screen.
                finish()
            }

            override fun onFail(code: Int, msg: String) {
                progressDialogManager.close("LOADING", -1)
                // The server message stays visible until clearInput hides it.
                errorCodeView.visibility = View.VISIBLE
                errorCodeView.text = msg
            }
        })
    }

    private fun resolveMailWebsite(): String {
        if (email == null) {
            return ""
        }
        if (email!!.contains("@hotmail.com")) {
            return "http://www.hotmail.com"
        } else if (email!!.contains("@gmail.com")) {
            return "http://mail.google.com"
        } else if (email!!.contains("@qq.com") || email!!.contains("@vip.qq.com")) {
            return "http://mail.qq.com"
        } else if (email!!.contains("@163.com")) {
            return "http://mail.163.com"
        } else if (email!!.contains("@sina.com.cn") || email!!.contains("@sina.com")) {
            return "http://mail.sina.com.cn"
        } else {
            return ""
        }
    }

    private fun startCountdownTimer() {
        if (null == countDownTimer) {
            // Runs for 60000 ms with a tick every 1000 ms. onTick truncates, so 59400 ms left
            // shows "59".
            countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
                override fun onFinish() {
                    // When the countdown ends, the text goes back to the form with a clickable
                    // resend link.
                    updateSendAgainText(false, "")
                }

                override fun onTick(millisUntilFinished: Long) {
                    val seconds = (millisUntilFinished / 1000).toInt()
                    updateSendAgainText(true, seconds.toString())
                }
            }
        }
        countDownTimer!!.start()
    }

    override fun onDestroy() {
        // Cancelling stops ticks from redrawing openMailView after the activity is destroyed.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Builds the open-mail prompt, two spaces and the resend label, with "(seconds)" appended
     * while counting. It picks one of four layouts, depending on whether a countdown is running
     * and whether the mail provider is known. In each call the open-mail span comes before the
     * resend span.
     */
    private fun updateSendAgainText(isShowSeconds: Boolean, seconds: String) {
        var str: String
        if (isShowSeconds) {
            str = resources.getString(R.string.login_open_email_verify) + "  " +
                    resources.getString(R.string.login_resend_email) +
                    "(" + seconds + ")"
        } else {
            str = resources.getString(R.string.login_open_email_verify) + "  " +
                    resources.getString(R.string.login_resend_email)
        }
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        openMailView.movementMethod = LinkMovementMethod.getInstance()
        if (isShowSeconds) {
            // While counting for an unknown provider, both parts are gray and no span is attached,
            // so nothing is clickable.
            if (TextUtils.isEmpty(resolveMailWebsite())) {
                openMailView.text = AgreementTextUtil.buildClickableText(str,
                        resources.getString(R.string.login_open_email_action),
                        resources.getString(R.string.login_resend_email) + "(" + seconds + ")",
                        resources.getColor(R.color.gray_first),
                        resources.getColor(R.color.gray_third),
                        null,
                        null)
            } else {
                // While counting for a known provider, only the open-mail part is clickable, and
                // the resend part stays gray.
                openMailView.text = AgreementTextUtil.buildClickableText(str,
                        resources.getString(R.string.login_open_email_action),
                        resources.getString(R.string.login_resend_email) + "(" + seconds + ")",
                        resources.getColor(R.color.colorPrimary),
                        resources.getColor(R.color.gray_third),
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                if (widget is TextView) {
                                    // A transparent highlight stops the tapped span from flashing
                                    // a highlight box.
                                    widget.highlightColor = Color.TRANSPARENT
                                }
                                var mailUrl = resolveMailWebsite()
                                if (!TextUtils.isEmpty(mailUrl)) {
                                    val uri = Uri.parse(mailUrl)
                                    val intent = Intent(Intent.ACTION_VIEW, uri)
                                    startActivity(intent)
                                }
                            }

                            override fun updateDrawState(paint: TextPaint) {
                                // Draws the span in the link color without an underline.
                                paint.color = paint.linkColor
                                paint.isUnderlineText = false
                            }
                        },
                        null)
            }
        } else {
            // After the countdown with an unknown provider, only the resend part is clickable.
            if (TextUtils.isEmpty(resolveMailWebsite())) {
                openMailView.text = AgreementTextUtil.buildClickableText(str,
                        resources.getString(R.string.login_open_email_action),
                        resources.getString(R.string.login_resend_email),
                        resources.getColor(R.color.gray_first),
                        resources.getColor(R.color.colorPrimary),
                        null,
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                // Starting the timer first means the next tick redraws the text
                                // without a resend span, which blocks repeated taps for 60
                                // seconds.
                                startCountdownTimer()
                                resendVerifyEmail()
                            }

                            override fun updateDrawState(paint: TextPaint) {
                                paint.color = paint.linkColor
                                paint.isUnderlineText = false
                            }
                        })
            } else {
                // After the countdown with a known provider, both the open-mail part and the
                // resend part are clickable.
                openMailView.text = AgreementTextUtil.buildClickableText(str,
                        resources.getString(R.string.login_open_email_action),
                        resources.getString(R.string.login_resend_email),
                        resources.getColor(R.color.colorPrimary),
                        resources.getColor(R.color.colorPrimary),
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                if (widget is TextView) {
                                    widget.highlightColor = Color.TRANSPARENT
                                }
                                var mailUrl = resolveMailWebsite()
                                if (!TextUtils.isEmpty(mailUrl)) {
                                    val uri = Uri.parse(mailUrl)
                                    val intent = Intent(Intent.ACTION_VIEW, uri)
                                    startActivity(intent)
                                }
                            }

                            override fun updateDrawState(paint: TextPaint) {
                                paint.color = paint.linkColor
                                paint.isUnderlineText = false
                            }
                        },
                        object : ClickableSpan() {
                            // Does the same as the resend span above, plus clearing the tap
                            // highlight.
                            override fun onClick(widget: View) {
                                if (widget is TextView) {
                                    widget.highlightColor = Color.TRANSPARENT
                                }
                                startCountdownTimer()
                                resendVerifyEmail()
                            }

                            override fun updateDrawState(paint: TextPaint) {
                                paint.color = paint.linkColor
                                paint.isUnderlineText = false
                            }
                        })
            }
        }

    }

    /**
     * Also called from onActivityResult. On failure it toasts the server message, and on success
     * it toasts a confirmation string.
     */
    fun resendVerifyEmail() {
        progressDialogManager.show("LOADING", this)
        UserApiUnit(this).sendVerifyEmail(email, password, object : ApiCallback<Any> {
            override fun onFail(code: Int, msg: String?) {
                progressDialogManager.close("LOADING", 0)
                ToastUtil.showText(getContentView(), msg)
            }

            override fun onSuccess(result: Any?) {
                progressDialogManager.close("LOADING", 0)
                ToastUtil.showTextRes(getContentView(), R.string.login_send_email_again_success)
            }
        })
    }

    /**
     * Only request code 1 with a "method" extra of "re_send" is handled. It clears the typed code,
     * resends the mail and restarts the countdown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (null != data) {
                var method = data.getStringExtra("method")
                if ("re_send" == method) {
                    codeInputView.clearCode()
                    resendVerifyEmail()
                    startCountdownTimer()
                }
            }
        }
    }
}
