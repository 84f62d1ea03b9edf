/*
 * Shows a splash screen with a startup ad when the stored startup settings allow it, and otherwise
 * finishes at once. onCreate sets the brand images, checks isStartupAdEnabled, then initializes
 * the BeiZis SDK and calls loadSplashAd. The AdListener shows the ad in adFrame once it has loaded
 * and finishes on a load failure. Leaving after the ad closes is coordinated through
 * canJumpImmediately, which onPause, onResume and jumpWhenCanClick share, so a close that arrives
 * while paused is deferred until the next resume.
 */
package net.jalvinex.wansviewplus.main.welcome

import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import app.resource.SplashResources
import app.util.ScreenUtils
import com.beizi.fusion.AdListener
import com.beizi.fusion.BeiZis
import com.beizi.fusion.SplashAd
import com.google.gson.Gson
import log.Logger2
import net.jalvinex.wansviewplus.databinding.ActivitySplashAdBinding
import net.jalvinex.wansviewplus.support.core.bean.start.AppStartUpBean
import net.jalvinex.wansviewplus.support.utils.SharedMethod
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil

/**
 * @description 启动窗口
 */
class SplashAdActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySplashAdBinding

    /**
     * Null until loadSplashAd runs and stays null when ads are disabled; onDestroy cancels it only
     * if it is set.
     */
    private var splashAd: SplashAd? = null
    /**
     * False before the first onResume and while paused, true while resumed; jumpWhenCanClick also
     * sets it when it has to defer the finish.
     */
    private var canJumpImmediately = false
    private val timeoutMillis = 5000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashAdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val splashResources = SplashResources()
        binding.imageTop.setImageResource(splashResources.flag)
        binding.imageBottom.setImageResource(splashResources.getWaitingLogoRes())


        val productId = SharedMethod.instance.getFirstProductId()
        //判断是否进行广告加载
        if (isStartupAdEnabled()) {
            //初始化sdk
            BeiZis.init(this@SplashAdActivity, productId)
            //加载开屏广告
            loadSplashAd()
        } else {
            // Without startup ads there is nothing to show; the screen underneath goes on.
            finish()
        }

    }

    private fun loadSplashAd() {
        val appId=  SharedMethod.instance.getThirdProductId()
        splashAd = SplashAd(this@SplashAdActivity, null, appId,
            object : AdListener {
                override fun onAdFailedToLoad(errorCode: Int) {
                    Logger2.info(
                        "BeiZisDemo",
                        "onAdFailedToLoad:$errorCode"
                    )
                    finish()
                }

                override fun onAdTick(millisUntilFinished: Long) {
                }

                override fun onAdClicked() {
                    Logger2.info("BeiZisDemo", "onAdClick")
                }

                override fun onAdShown() {
                    Logger2.info("BeiZisDemo", "onAdShown")
                }

                override fun onAdClosed() {
                    Logger2.info("BeiZisDemo", "onAdClosed")
                    jumpWhenCanClick()
                }

                override fun onAdLoaded() {
                    Logger2.info("BeiZisDemo", "onAdLoaded")
                    // splashAd is assigned before loadAd is called, so it is already set when this
                    // callback runs.
                    splashAd?.show(binding.adFrame)
                }
            }, timeoutMillis)
        // The ad height is the screen height minus 100: for example, a screen height of 2000 gives
        // 1900.
        splashAd?.loadAd(ScreenUtils.getScreenWidth(this@SplashAdActivity).toInt(), (ScreenUtils.getScreenHeight(this@SplashAdActivity) - 100).toInt())
    }

    /**
     * Returns true only when the saved startup JSON is non-empty, parses to a non-null bean and
     * its appConfig.adsShowStartup equals "1"; any other case gives false.
     */
    private fun isStartupAdEnabled(): Boolean {
        val startupSettings = SPUtil.getAppStartUp(this)
        if (!TextUtils.isEmpty(startupSettings)) {
            val appStartup = Gson().fromJson(startupSettings, AppStartUpBean::class.java)
            if (appStartup != null) {
                return TextUtils.equals(appStartup.appConfig.adsShowStartup, "1")
            }
        }
        return false
    }

    override fun onDestroy() {
        splashAd?.cancel(this)
        super.onDestroy()
    }


    override fun onPause() {
        super.onPause()
        Logger2.verbose("BeiZisDemo", "onPause canJumpImmediately== $canJumpImmediately")
        // Clearing the flag means an ad close that arrives while paused only sets the flag, and
        // the finish waits for onResume.
        canJumpImmediately = false
    }

    override fun onResume() {
        super.onResume()
        Logger2.verbose("BeiZisDemo", "onResume canJumpImmediately== $canJumpImmediately")
        // A true flag here means jumpWhenCanClick already ran while the screen was paused, so the
        // deferred finish happens now. On the first resume the flag is still false, so nothing
        // happens until it is set below.
        if (canJumpImmediately) {
            jumpWhenCanClick()
        }
        canJumpImmediately = true
    }

    /**
     * Back is swallowed, so the screen is left through its own finish calls: ads disabled, a load
     * failure, or a closed ad.
     */
    override fun onBackPressed() {

    }

    /**
     * 设置一个变量来控制当前开屏页面是否可以点击收屏关闭
     */
    private fun jumpWhenCanClick() {
        // While the activity is resumed (flag true) this finishes at once; otherwise it records
        // the request so the next onResume finishes the screen.
        Logger2.verbose("BeiZisDemo", "jumpWhenCanClick canJumpImmediately== $canJumpImmediately")
        if (canJumpImmediately) {
            this.finish()
        } else {
            canJumpImmediately = true
        }
    }


    companion object {
        const val DEFAULT_FLAG = 0
    }
}
