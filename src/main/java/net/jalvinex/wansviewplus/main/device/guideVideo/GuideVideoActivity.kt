/*
 * Hosts the guide video in a player fragment with the fullscreen button enabled, and turns the
 * fragment's fullscreen taps into orientation requests.
 */
package net.jalvinex.wansviewplus.main.device.guideVideo

import android.content.pm.ActivityInfo

import androidx.core.content.ContextCompat

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity

class GuideVideoActivity : BaseTittleActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_guide_video
    }

    override fun hasTittle(): Boolean {
        return false
    }

    override fun setBackgroundColor(): Int {
        return  ContextCompat.getColor(this, net.jalvinex.tscloud.R.color.black)
    }

    /**
     * Forces landscape for fullscreen; exitFullscreen clears the request and hands orientation
     * back to the system.
     */
    fun fullscreen() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    fun exitFullscreen() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    /**
     * Callbacks are set before the transaction, so the fragment has them before the button can be
     * tapped. commitAllowingStateLoss lets the commit go through even after state has been saved.
     */
    override fun initView() {
        val playerFragment = ExoPlayerFragment.createWithFullscreen(true)
        playerFragment.setEnterFullscreenCallback(this::fullscreen)
        playerFragment.setExitFullscreenCallback(this::exitFullscreen)
        supportFragmentManager.beginTransaction().replace(R.id.layout_content,playerFragment).commitAllowingStateLoss()
    }
}
