/*
 * Connects the cj.mobile ad SDK to the app's BaseAdManager hooks: SDK start-up only after privacy
 * consent, a banner in a container the caller supplies, a splash ad bound to a Lifecycle, an
 * interstitial shown as soon as it loads, and a native express view returned through a callback.
 * The banner and native express paths first check their switches and return early when ads are
 * off. The splash path reports its end through adCloseCallback from the SDK's close, the SDK's
 * error or a 10-second fallback timer. The splash flags decide whether a close after a click waits
 * for the screen to resume. adContainer is shared by the banner, its close button, the feedback
 * dialog and hideBanner.
 */
package net.jalvinex.wansviewplus.support.ad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import cj.mobile.CJBanner
import cj.mobile.CJInterstitial
import cj.mobile.CJMobileAd
import cj.mobile.CJNativeExpress
import cj.mobile.CJSplash
import cj.mobile.listener.CJBannerListener
import cj.mobile.listener.CJInitListener
import cj.mobile.listener.CJInterstitialListener
import cj.mobile.listener.CJNativeExpressListener
import cj.mobile.listener.CJSplashListener

import com.google.gson.Gson

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import logging.Logger

import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.support.core.bean.start.AppStartUpBean
import net.jalvinex.wansviewplus.support.customview.dialog.FeedbackDialog
import net.jalvinex.wansviewplus.support.utils.DensityUtils
import net.jalvinex.wansviewplus.support.utils.SharedMethod
import net.jalvinex.wansviewplus.support.utils.preference.PreferenceHelper

import ui.ViewUtils

/**
 * Holds one SDK object per ad kind, so repeated load calls reuse it. nativeExpress is created only
 * on the first successful call, so later loadNativeExpress calls do nothing while it is non-null.
 */
class AdvertisementManage : BaseAdManager() {

    /**
     * Set by loadBannerAd before any early return, so hideBanner and the feedback dialog can reach
     * it even when no banner was loaded.
     */
    var adContainer: ViewGroup? = null

    // 插屏广告
    var interstitial: CJInterstitial? = null

    // Banner广告
    var banner: CJBanner? = null

    // 信息流
    var nativeExpress: CJNativeExpress? = null

    /**
     * Set when the splash is tapped. It is read by the SDK close handler and by the lifecycle
     * onResume to report the close after the user returns.
     */
    private var splashClicked: Boolean = false
    /**
     * Set by the SDK onShow. A pause counts as splashPaused only after the splash has actually
     * appeared.
     */
    private var splashShown: Boolean = false
    /**
     * When both this and splashClicked are true, the SDK close is ignored and onResume reports the
     * close instead.
     */
    private var splashPaused: Boolean = false
    /**
     * Fallback that ends the splash after 10 s. It is cancelled on load, on error and on lifecycle
     * destroy, so it fires only when the SDK never answers.
     */
    private var closeTimer: CountDownTimer? = null
    private var unusedFlagL: Boolean = false
    private var unusedFlagM: Boolean = false

    /**
     * The SDK is left untouched until the privacy terms flag under "APP" is true. Its default is
     * false, so before consent is stored, nothing is initialised. The context is cast to
     * Application, so callers pass the application context.
     */
    override fun initSdk(context: Context) {
        super.initSdk(context)
        var isAgree = PreferenceHelper.getPreferences(context, "APP")
                .getValue("IS_AGREE_PRIVACY_TERMS", false) as Boolean
        if (!isAgree) {
            return
        }
        CJMobileAd.privacyCompliance((context as Application?)!!, true)
        CJMobileAd.isCanUseAppList(false)
        CJMobileAd.init(context, SharedMethod.instance.appId(), AdInitListener())
    }

    /**
     * Checks run in order: banner switch, cloud storage subscription, empty id, then the start-up
     * config. The first one that fails ends the call without changing the view tree.
     */
    override fun loadBannerAd(context: Context, parent: ViewGroup, bannerId: String) {
        adContainer = parent
        val isEnabled = isBannerEnabled(context)
        if (!isEnabled) {
            return
        }

        // 判断当前用户是否订阅了云存储
        if (PreferenceHelper.isCloudStorageSubscribed(context)) {
            Logger.d("AdvertisementManage", "订阅了云存储  不用展示广告了")
            return
        }

        if (TextUtils.isEmpty(bannerId)) {
            return
        }

        // 只有在当前广告开关开启或没有配置的时候才展示广告
        val json = PreferenceHelper.getStartUpConfig(context)
        var bean: AppStartUpBean? = null
        if (!TextUtils.isEmpty(json)) {
            bean = Gson().fromJson<AppStartUpBean>(json, AppStartUpBean::class.java)
        }
        // With no stored config, the banner is shown. With a config, only adsShowBanner equal to
        // "1" shows it, so "0" or an empty value skips it.
        val adsShowBanner = if (bean != null) TextUtils.equals(bean.appConfig.adsShowBanner, "1") else true
        if (adsShowBanner) {
            // Banner广告
            MainScope().launch {
                delay(1000)

                val adView =
                    FrameLayout((context as Context))
                ViewUtils.clearViews(parent)
                parent.addView((adView))
                // The CJBanner object is reused across calls, while a new frame is created each
                // time.
                if (banner == null) {
                    banner = CJBanner()
                }
                // The new frame is not laid out yet (its size is 0), so the banner is requested after the
                // first layout pass, with the frame's real size. The listener removes itself after one call.
                adView.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        adView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        banner?.loadAd(
                            (context as Activity),
                            bannerId,
                            adView.width,
                            adView.height,
                            object : CJBannerListener {
                                override fun onClick() {
                                }

                                override fun onClose() {
                                }

                                override fun onError(p0: String?, p1: String?) {
                                    Logger.d("ads", " banner error $p0  , $p1")
                                }

                                // The ad is placed in the frame, and then the close button is
                                // added to adContainer at index 1. That puts it after the frame,
                                // so it draws on top.
                                override fun onLoad() {
                                    Logger.d("ads", "banner  onLoad")
                                    banner?.showAd(adView)
                                    addCloseButton(context)
                                }

                                override fun onShow() {
                                    Logger.d("ads", "banner onShow")
                                }
                            }
                        )
                    }
                })
            }
        }
    }

    /**
     * When the container has not been measured yet (width 0), loading waits for its first layout
     * so the SDK gets its real pixel size. Otherwise it loads at once. The fallback countdown
     * starts at the end either way.
     */
    override fun loadSplash(
        context: Context, adUnitId: String, container: ViewGroup?, lifecycle: Lifecycle
    ) {
        super.loadSplash(context, adUnitId, container, lifecycle)
        // 开屏广告
        val splash = CJSplash()
        if (container != null && container.width == 0) {
            container.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    loadSplashAd(context, splash, container, container.width, container.height)
                    container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        } else {
            loadSplashAd(context, splash, container!!, container.width, container.height)
        }
        // Ties the splash to the given lifecycle: pauses are recorded, clicks are resolved on
        // resume, and the splash and timer are freed on destroy.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                Logger.d("ads", "splash onCreate")
                super.onCreate(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                Logger.d("ads", "splash onDestroy")
                // The splash and the fallback timer are released together with the lifecycle they
                // were attached to.
                closeTimer?.cancel()
                splash.destroy()
            }

            override fun onPause(owner: LifecycleOwner) {
                Logger.d("ads", "splash onPause")
                if (splashShown) {
                    splashPaused = true
                }
            }

            // Example trace: the splash is shown, the user taps it, the screen pauses, the SDK
            // close is ignored, and when the user comes back this reports the close once.
            override fun onResume(owner: LifecycleOwner) {
                if (splashClicked) {
                    adCloseCallback?.onClose()
                }
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
            }
        })

        startCloseCountdown()
    }

    /**
     * The ad id comes from SharedMethod, and the size is the pixel size measured by the caller.
     */
    private fun loadSplashAd(context: Context, splash: CJSplash, container: ViewGroup, adWidth: Int, adHeight: Int) {
        splash.loadAd(context, SharedMethod.instance.splashAdId(0), adWidth, adHeight, object :
            CJSplashListener {
            override fun onClick() {
                splashClicked = true
            }

            override fun onClose() {
                if (splashClicked && splashPaused) {
                    return
                }
                adCloseCallback?.onClose()
            }

            override fun onError(p0: String?, p1: String?) {
                Logger.d("ads", "splash error $p0  , $p1")
                // The timer is cancelled before the close is reported, so an error does not lead
                // to a second close from the timer.
                closeTimer?.cancel()
                adCloseCallback?.onClose()
            }

            // Once loaded, the ad is shown, and the end is left to onClose or onResume instead of
            // the 10 s timer.
            override fun onLoad() {
                splash.showAd(context as Activity, container)
                closeTimer?.cancel()
            }

            override fun onShow() {
                splashShown = true
            }
        })
    }

    /**
     * Nothing happens when interstitials are disabled. Otherwise the ad is shown as soon as it
     * loads, with video sound turned off.
     */
    override fun loadInterstitialAd(context: Context, lifecycle: Lifecycle) {
        super.loadInterstitialAd(context, lifecycle)
        if (!isInterstitialEnabled(context)) {
            return
        }

        if (interstitial == null) {
            interstitial = CJInterstitial()
        }

        interstitial?.loadAd(
            context,
            SharedMethod.instance.interstitialAdId(),
            object : CJInterstitialListener {
                override fun onClick() {
                }

                override fun onClose() {
                }

                override fun onError(p0: String?, p1: String?) {
                    Logger.d("ads", "插屏  onError $p0  , $p1")
                }

                override fun onLoad() {
                    Logger.d("ads", "插屏  onLoad")
                    interstitial?.setIsVideoSound(false)
                    interstitial?.showAd(context as Activity)
                }

                override fun onShow() {
                    Logger.d("ads", "插屏  onShow")
                }
            })
    }

    // 信息流广告
    override fun loadNativeExpress(context: Context,type: Int,onClose:()->Unit,onBack:(View) -> Unit) {
        // The switch check comes first. When it passes, the caller's onClose is stored as the
        // dismiss callback used by onAdDismissed.
        super.loadNativeExpress(context,type,onClose,onBack)
        val isEnabled = isNativeExpressEnabled(context)
        if (!isEnabled){
            Logger.d("ads","信息流  不展示")
            return
        }
        if (nativeExpress == null) {
            setDismissCallback(onClose)
            // 信息流广告
            nativeExpress = CJNativeExpress()
            // The ad is the screen width minus 48 dp. For example, a 1080 px screen at density 3
            // gives 1080 − 144 = 936 px. Height 0 is passed to the SDK.
            var adWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context,48f).toInt()
            nativeExpress?.loadAd(context,adWidth,0,SharedMethod.instance.nativeExpressAdId(type),object :
                CJNativeExpressListener{
                override fun onClick(p0: View?) {
                }

                // The view is removed from its parent, the manager is marked dismissed, and the
                // caller's onClose runs.
                override fun onClose(p0: View?) {
                    if (p0 != null){
                        ViewUtils.removeFromParent(p0)
                    }
                    setDismissed(true)
                    onClose.invoke()
                }

                // The loaded view is handed to the caller, who decides where to put it.
                override fun loadSuccess(p0: View?) {
                    Logger.d("ads", "信息流  loadSuccess ")
                    if (p0 != null){
                        onBack.invoke(p0)
                    }
                }

                override fun onError(p0: String?, p1: String?) {
                    Logger.d("ads", "信息流  onError $p0  , $p1")
                }

                override fun onShow(p0: View?) {
                    Logger.d("ads","信息流  onShow")
                }
            })
        }
    }


    /**
     * Builds a 24 dp white square with a close icon, 1 dp from the top and end edges and aligned
     * to the end. Tapping it opens the feedback dialog instead of closing the banner directly.
     */
    private fun addCloseButton(context: Context) {
        var btn = ImageView(context)
        btn.setOnClickListener {
            showFeedbackDialog(context)
        }
        btn.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        btn.setImageResource(R.drawable.ic_close)
        var params = FrameLayout.LayoutParams(DensityUtils.dpToPx(context,24f).toInt(),DensityUtils.dpToPx(context, 24f).toInt())
        params.setMargins(0,DensityUtils.dpToPx(context,1f).toInt(),DensityUtils.dpToPx(context, 1f).toInt(),0);
        params.gravity = Gravity.END
        btn.layoutParams = params
        adContainer?.addView(btn,1)

    }

    /**
     * Report, dislike and submit all hide adContainer. Only submit also saves feedback, with an
     * empty string.
     */
    private fun showFeedbackDialog(context: Context) {
        var dialog = FeedbackDialog(context)
        dialog.setListener(object : FeedbackDialog.FeedbackDialogListener{
            override fun onReport() {
                adContainer?.visibility = View.GONE
            }

            override fun onDislike() {
                adContainer?.visibility = View.GONE
            }

            override fun onSubmit() {
                adContainer?.visibility = View.GONE
                SharedMethod.instance.saveFeedback(context,"")
            }

        })
        dialog.show()
    }


    /**
     * Any running timer is cancelled first, so only one countdown is live. The total is 10000 ms
     * with 1000 ms ticks, and the ticks do nothing.
     */
    private fun startCloseCountdown() {
        // 如果定时器在运行，则取消定时器
        closeTimer?.cancel()
        closeTimer = null
        closeTimer = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            // A close is reported only if a callback is set. Without one, the timer ends silently.
            override fun onFinish() {
                if (adCloseCallback != null) {
                    Logger.d("ads", "倒计时10s结束")
                    adCloseCallback!!.onClose()
                }
            }
        }

        closeTimer?.start()
    }

    /**
     * Logs success. A failure is received but does nothing.
     */
    class AdInitListener : CJInitListener {
        override fun initSuccess() {
            Logger.d("ads", "广告初始化成功！")
        }

        override fun initFailed(p0: String?) {
        }
    }

    /**
     * Marks the manager dismissed and runs the callback stored by loadNativeExpress, if there is
     * one.
     */
    override fun onAdDismissed() {
        super.onAdDismissed()
        this.setDismissed(true)
        getDismissCallback()?.invoke()
    }

    /**
     * Hides the container only. The banner object and its views stay in place.
     */
    override fun hideBanner() {
        adContainer?.visibility = View.GONE
    }


}
