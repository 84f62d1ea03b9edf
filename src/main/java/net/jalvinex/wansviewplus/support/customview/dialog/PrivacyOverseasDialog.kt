/*
 * Shows one of three documents (privacy policy, user agreement or cloud agreement), chosen by
 * urlType, in a WebView, and holds the confirm button behind a six-second countdown and a
 * checkbox. Only the urlType constructor sets hostContext, and onCreate casts it to Activity to
 * size the window and read the titles. Confirming submits the version taken from the document
 * URL's "v" query parameter and, on success, stores it in the session. Closing instead finishes
 * all activities. onStop cancels the timer, and onStart restarts a full countdown if the previous
 * one had not finished.
 */
package net.jalvinex.wansviewplus.support.customview.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Window
import android.webkit.WebSettings

import account.AccountManager

import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.DialogOverseasPrivacyBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.ApiConfig
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.utils.DensityUtils
import net.jalvinex.wansviewplus.support.utils.DensityUtils2

//海外隐私协议弹框
class PrivacyOverseasDialog : Dialog {

    /**
     * Inflated in onCreate; the timer callbacks and listeners read it, so startCountDown must not
     * run before onCreate.
     */
    private lateinit var binding: DialogOverseasPrivacyBinding

    /**
     * The default UserPrivacy falls into every else branch below, so it maps to the privacy policy
     * title, URL and session field.
     */
    private var urlType: UrlType = UrlType.UserPrivacy
    private var countdownTimer: CountDownTimer? = null
    /**
     * True from startCountDown until onFinish. onStop does not clear it, which is how onStart
     * tells that a countdown was cut short.
     */
    private var timerRunning = false
    /**
     * Set only by the urlType constructor. The other two constructors leave it null.
     */
    private var hostContext: Context? = null

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    /**
     * For example, PrivacyOverseasDialog(activity, UrlType.CloudAgreement) shows
     * ApiConfig.CLOUD_URL and later submits its version as cloudV.
     */
    constructor(context: Context, urlType: UrlType) : this(context, R.style.FullscreenDialog) {
        this.hostContext = context
        this.urlType = urlType
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogOverseasPrivacyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val window: Window = checkNotNull(window)
        window.setWindowAnimations(R.style.BottomInOutAnim)
        val windowManager = (hostContext as Activity).windowManager
        val display = windowManager.defaultDisplay
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        //设置UI对话框的属性和大小
        val lp = window.attributes
        // Height is 83% of the screen height, so a 2000 px screen gives 1660 px. Width is a fixed
        // 327 dp converted to pixels.
        lp.height = (DensityUtils.screenHeight(hostContext) * 0.83).toInt()
        lp.width = DensityUtils2.dpToPx(hostContext, 327)
        lp.gravity = Gravity.CENTER

        window.attributes = lp

        //点击背景 无效
        setCanceledOnTouchOutside(false)
        // Together with the two calls around it, neither an outside touch nor the back key
        // dismisses the dialog, so only the close and confirm buttons end it.
        setOnKeyListener(null)
        //返回不可取消
        setCancelable(false)
        //加载webview
        binding.wvPrivacy.settings.javaScriptEnabled = true
        // Shows a cached copy when one exists, even a stale one, and uses the network only
        // otherwise.
        binding.wvPrivacy.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        binding.wvPrivacy.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        binding.wvPrivacy.settings.useWideViewPort = true
        binding.wvPrivacy.settings.loadWithOverviewMode = true
        binding.wvPrivacy.settings.setSupportZoom(true) //设置支持缩放
        binding.wvPrivacy.settings.builtInZoomControls = true
        binding.wvPrivacy.settings.displayZoomControls = false

        if (null != hostContext) {
            when (urlType) {
                UrlType.UserAgreement -> {
                    binding.tvTitle.text = (hostContext as Activity).getString(R.string.login_agreement_tap_string)
                    binding.tvTips.text = String.format((hostContext as Activity).getString(R.string.dialog_read_doc), (hostContext as Activity).getString(R.string.login_agreement_tap_string))
                    binding.tvTerms.text = String.format((hostContext as Activity).getString(R.string.dialog_read_agree_doc), (hostContext as Activity).getString(R.string.login_agreement_tap_string))
                }

                UrlType.CloudAgreement -> {
                    binding.tvTitle.text = (hostContext as Activity).getString(R.string.cloud_agreement_nav)
                    binding.tvTips.text = String.format((hostContext as Activity).getString(R.string.dialog_read_doc), (hostContext as Activity).getString(R.string.cloud_agreement_nav))
                    binding.tvTerms.text = String.format((hostContext as Activity).getString(R.string.dialog_read_agree_doc), (hostContext as Activity).getString(R.string.cloud_agreement_nav))
                }

                else -> {
                    binding.tvTitle.text = (hostContext as Activity).getString(R.string.me_about_privacy_policy)
                    binding.tvTips.text = String.format((hostContext as Activity).getString(R.string.dialog_read_doc), (hostContext as Activity).getString(R.string.me_about_privacy_policy))
                    binding.tvTerms.text = String.format((hostContext as Activity).getString(R.string.dialog_read_agree_doc), (hostContext as Activity).getString(R.string.me_about_privacy_policy))
                }
            }
        }

        // This must stay in step with the same choice in submitAgreement, so the version submitted
        // belongs to the document shown.
        val url = when (urlType) {
            UrlType.UserAgreement -> ApiConfig.AGREEMENT_URL
            UrlType.CloudAgreement -> ApiConfig.CLOUD_URL
            else -> ApiConfig.PRIVACY_URL
        }
        binding.wvPrivacy.loadUrl(url)

        //选择按钮的点击操作是否启用
        binding.cbAgree.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                // The isPressed check ignores changes not made by a press. During the countdown
                // the checkbox does not touch the button; onFinish enables it instead.
                if (!timerRunning) {
                    binding.btnConfirm.isEnabled = isChecked
                }
            }
        }

        //启动定时器
        startCountDown()

        //关闭弹框
        binding.ivClose.setOnClickListener {
            // Declining is treated as leaving the app, so every activity is finished, not just
            // this dialog.
            dismiss()
            MainApplication.getApplication().finishAllActivities()
        }

        //确认点击
        binding.btnConfirm.setOnClickListener {
            // The dialog closes right away without waiting for the request, so the session is
            // updated later, and only if the request succeeds.
            submitAgreement()
            dismiss()
        }
    }

    /**
     * 上传策略
     */
    fun submitAgreement() {
        val url = when (urlType) {
            UrlType.UserAgreement -> ApiConfig.AGREEMENT_URL
            UrlType.CloudAgreement -> ApiConfig.CLOUD_URL
            else -> ApiConfig.PRIVACY_URL
        }
        // A URL ending in "?v=3" gives "3"; with no "v" parameter an empty string is sent.
        val version = Uri.parse(url).getQueryParameter("v")?: ""
        val privacyV: String
        val agreementV: String
        val cloudV: String
        // Only the field that matches urlType carries the version; the other two go out as empty
        // strings.
        when(urlType){
            UrlType.UserAgreement->{
                privacyV = ""
                agreementV = version
                cloudV = ""
            }
            UrlType.CloudAgreement->{
                privacyV = ""
                agreementV = ""
                cloudV = version
            }else->{
                privacyV = version
                agreementV = ""
                cloudV = ""
            }
        }
        UserApiUnit(hostContext).submitPolicyAgreement(privacyV, agreementV, cloudV,object : ApiCallback<Any> {
            // A failure is ignored: the session keeps its old value and the dialog is already
            // gone.
            override fun onFail(code: Int, msg: String?) {

            }

            override fun onSuccess(bean: Any?) {
                when (urlType) {
                    UrlType.UserAgreement -> AccountManager.session().agreementUrl = version
                    UrlType.CloudAgreement -> AccountManager.session().cloudUrl = version
                    else -> AccountManager.session().privacyUrl = version
                }
            }
        })
    }

    /**
     * 开始定时器
     */
    fun startCountDown() {
        // Runs for 6000 ms and ticks every 1000 ms. The label uses integer division, so 4999 ms
        // left shows "(4s)".
        countdownTimer = object : CountDownTimer(6000, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                binding.btnConfirm.text =
                    (hostContext?.getString(R.string.common_confirm)) + " (" + millisUntilFinished / 1000 + "s)"
            }

            // If the box is already ticked the button is enabled here. Otherwise the checkbox
            // listener enables it once the user ticks the box.
            override fun onFinish() {
                timerRunning = false
                binding.btnConfirm.text = hostContext?.getString(R.string.common_confirm)
                if (binding.cbAgree.isChecked) {
                    binding.btnConfirm.isEnabled = true
                }
            }
        }
        // Set before start so the checkbox listener holds off for the whole countdown.
        timerRunning = true
        countdownTimer?.start()
    }

    override fun onStart() {
        super.onStart()
        // A countdown that onStop cut short restarts from a full six seconds, not from where it
        // stopped.
        if (timerRunning && countdownTimer == null) {
            startCountDown()
        }
    }

    override fun onStop() {
        // Nulling the timer after cancelling it is what lets onStart's null check start a new one.
        countdownTimer?.cancel()
        countdownTimer = null
        super.onStop()
    }

    enum class UrlType {
        UserPrivacy, UserAgreement, CloudAgreement
    }
}
