/*
 * Gives subclasses open no-op hooks for banner, splash, interstitial and native ads, plus holders
 * for a close callback, a dismiss lambda and a dismissed flag. The three enabled checks share
 * adsAllowed, which reads and parses the cached start-up JSON again on every call.
 */
package net.jalvinex.wansviewplus.support.ad

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.google.gson.Gson
import net.jalvinex.wansviewplus.support.core.bean.start.AppStartUpBean
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil

/**
 * Base of an ad provider: the ad slots (all empty here) and whether the cached startup config
 * allows ads (appConfig.adsShowBanner == "1").
 */
open class BaseAdManager {

    interface AdCloseCallback {
        fun onClose()
    }

    var adCloseCallback: AdCloseCallback? = null
    private var onDismiss: (() -> Unit)? = null
    private var isDismissed = false

    fun setDismissCallback(callback: (() -> Unit)?) {
        onDismiss = callback
    }

    fun getDismissCallback(): (() -> Unit)? = onDismiss

    fun setDismissed(dismissed: Boolean) {
        isDismissed = dismissed
    }

    private fun adsAllowed(context: Context): Boolean {
        val json = SPUtil.getAppStartUp(context)
        // No cached start-up config means no ads.
        if (TextUtils.isEmpty(json)) return false
        // Malformed JSON yields null instead of throwing, which keeps ads off.
        val bean = try { Gson().fromJson(json, AppStartUpBean::class.java) } catch (e: Exception) { null }
        // Any value other than the string "1" turns ads off, as does a missing appConfig or field.
        return bean?.appConfig?.adsShowBanner == "1"
    }

    /**
     * Banner, interstitial and native checks always give the same answer, because one setting
     * governs all three.
     */
    fun isBannerEnabled(context: Context): Boolean = adsAllowed(context)

    fun isInterstitialEnabled(context: Context): Boolean = adsAllowed(context)

    fun isNativeExpressEnabled(context: Context): Boolean = adsAllowed(context)

    open fun initSdk(context: Context) {}

    open fun loadBannerAd(context: Context, parent: ViewGroup, bannerId: String) {}

    open fun loadSplash(context: Context, adUnitId: String, container: ViewGroup?, lifecycle: Lifecycle) {}

    open fun loadInterstitialAd(context: Context, lifecycle: Lifecycle) {}

    open fun loadNativeExpress(context: Context, type: Int, onClose: () -> Unit, onBack: (View) -> Unit) {}

    open fun onAdDismissed() {}

    open fun hideBanner() {}
}
