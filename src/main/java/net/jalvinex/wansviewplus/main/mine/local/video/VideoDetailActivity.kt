/*
 * Plays one local video whose title and path arrive as intent extras, showing a cover image until
 * playback starts. The play/pause button, the seek bar and the fullscreen toggle drive the player
 * view. Player callbacks show or hide the cover and the loading indicator. A main-looper handler,
 * with this activity as its callback, re-posts SHOW_PROGRESS every 500 ms while playing to refresh
 * the time label and seek bar, and HIDE_OVERLAY and SHOW_OVERLAY messages toggle the control bar
 * in fullscreen. The isFirst flag decides whether the next play press sets the video path or only
 * calls play again.
 */
package net.jalvinex.wansviewplus.main.mine.local.video

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import androidx.core.os.bundleOf
import ext.setTintedImage
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ActivityVideoDetailBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener
import app.util.ImageLoader
import app.util.TimeUtils
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * @Description: 本地视频观看
 */
class VideoDetailActivity : BaseTittleActivity(), VideoChangeLitener, Handler.Callback {
    companion object Launcher {
        private const val KEY_TITTLE = "KEY_TITTLE"
        private const val KEY_URL = "KEY_URL"
        /**
         * Message codes read in handleMessage: SHOW_PROGRESS drives the repeating progress
         * refresh, and the two overlay codes hide or show the control bar.
         */
        private const val SHOW_PROGRESS: Int = 1
        const val HIDE_OVERLAY: Int = 11
        const val SHOW_OVERLAY: Int = 12

        /**
         * Puts the title and url into the extras under the keys that onMyCreate reads back.
         */
        fun launch(context: Context, title: String, url: String) {
            context.startActivity(
                Intent(context, VideoDetailActivity::class.java)
                    .putExtras(
                        bundleOf(
                            KEY_TITTLE to title,
                            KEY_URL to url,
                        )
                    )
            )
        }
    }

    private lateinit var binding: ActivityVideoDetailBinding
    /**
     * True between fullScreen() and exitFullScreen(). It gates the touch listener, the back key
     * and the control-bar restore in onEnd.
     */
    private var isFullscreen = false
    private var url: String? = null
    /**
     * Bound to the main looper so every message runs on the UI thread, where the views are
     * changed.
     */
    private val mHandler = Handler(Looper.getMainLooper(), this)
    /**
     * True until the first play press. onEnd sets it back, so after the video ends the next press
     * goes through onMediaPlay again.
     */
    private var isFirst = true

    override fun setContentView(inflater: LayoutInflater?): View {
        binding = ActivityVideoDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onMyCreate(savedInstanceState: Bundle?) {
        super.onMyCreate(savedInstanceState)
        toolbar.setLeftImg(R.drawable.ic_back)
        toolbar.setTittle(TimeUtils.formatTitle(intent.getStringExtra(KEY_TITTLE) ?: ""))
        // A missing extra becomes an empty string. The cover load still runs, but onMediaPlay then
        // does nothing because of its isEmpty check.
        url = intent.getStringExtra(KEY_URL) ?: ""
        ImageLoader.getInstance().loadImage(this, url, binding.ivCover)
        binding.pvVideo.initPlayer(null, null, false)
        binding.pvVideo.getCustomMedia().initAudioPlay(false)
        binding.pvVideo.setOnChangeListener(this)
        binding.ivPlayPause.setOnClickListener {
            if (binding.pvVideo.isPlaying()) {
                onMediaPause()
            } else {
                // The first press sets the path and starts from scratch, and later presses after a
                // pause use onMediaStart.
                if (isFirst) {
                    isFirst = false
                    onMediaPlay()
                } else {
                    onMediaStart()
                }
            }
        }
        // Returns true, so every touch on the root is consumed. Only in fullscreen does a press
        // toggle the control bar and a release queue a hide after 5000 ms.
        binding.root.setOnTouchListener { _, event ->
            if (isFullscreen) {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        showControl()
                    }
                    MotionEvent.ACTION_UP -> {
                        mHandler.sendEmptyMessageDelayed(
                            HIDE_OVERLAY,
                            5000
                        )
                    }
                }
            }
            true
        }

        binding.ivFullscreen.setOnClickListener {
            if (!isFullscreen) {
                fullScreen()
            } else {
                exitFullScreen()
            }
        }
        binding.sbProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean,
            ) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Turns the bar position into a fraction by dividing by 100, matching the
                // percentage that handleMessage writes. For example, progress 25 becomes 0.25f.
                binding.pvVideo.setposition(((seekBar?.progress ?: 0) * 1.0f) / 100)
            }
        })
    }

    /**
     * 退出全屏
     */
    private fun exitFullScreen() {
        // Reverses each step of fullScreen. The pending HIDE_OVERLAY is removed so the controls
        // are not hidden after leaving fullscreen.
        showNavigationBat()
        isFullscreen = false
        binding.ivFullscreen.setImageResource(R.drawable.ic_full_screen)
        setToolBarVisible(true)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // UNSPECIFIED hands orientation back to the system instead of keeping the landscape lock.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        mHandler.removeMessages(HIDE_OVERLAY)
    }

    /**
     * 全屏
     */
    private fun fullScreen() {
        hideNavigationBat()
        isFullscreen = true
        binding.ivFullscreen.setImageResource(R.drawable.ic_small_screen)
        setToolBarVisible(false)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE//横屏
        // The controls auto-hide 5 s after entering fullscreen unless a touch shows them again.
        mHandler.sendEmptyMessageDelayed(HIDE_OVERLAY, 5000)
    }

    /**
     * 隐藏导航
     */
    private fun hideNavigationBat() {
        val decorView = window.decorView
        // Hides the status and navigation bars. IMMERSIVE_STICKY lets a swipe reveal them briefly
        // without leaving this mode.
        val uiOptions =
            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.systemUiVisibility = uiOptions
    }

    /**
     * 显示导航
     */
    private fun showNavigationBat() {
        val decorView = window.decorView
        // Assigning a single flag replaces the whole set, which clears every hide flag set by
        // hideNavigationBat.
        val uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility = uiOptions
    }

    /**
     * 将millis毫秒转换成字符串
     */
    private fun millisToString(millis: Long, text: Boolean): String {
        // The sign is kept apart so the parts are computed from the absolute value and a "-" is
        // prefixed at the end.
        var bneg = false
        if (millis < 0) {
            bneg = true
        }
        var millis = Math.abs(millis.toDouble()).toLong()
        millis /= 1000
        val sec = (millis % 60).toInt()
        millis /= 60
        val min = (millis % 60).toInt()
        millis /= 60
        // After the last division millis holds whole hours, so the millis > 0 tests below mean "at
        // least one hour". For example, 3,725,000 ms gives 5 s, 2 min and 1 h, which becomes
        // "1:02:05", while 65,000 ms becomes "1:05".
        val hours = millis.toInt()

        val df = NumberFormat.getInstance(Locale.US) as DecimalFormat
        df.applyPattern("00")
        val ms = NumberFormat.getInstance(Locale.US) as DecimalFormat
        ms.applyPattern("000")
        if (text) {
            // Text form: 1 h 2 min gives "1h02min", under an hour gives "2min", and under a minute
            // gives "5s".
            if (millis > 0) return (if (bneg) "-" else "") + hours + "h" + df.format(min.toLong()) + "min" else if (min > 0) return (if (bneg) "-" else "") + min + "min" else return (if (bneg) "-" else "") + sec + "s"
        } else {
            return if (millis > 0) {
                (if (bneg) "-" else "") + hours + ":" + df.format(min.toLong()) + ":" + df.format(
                    sec.toLong()
                )
            } else {
                (if (bneg) "-" else "") + min + ":" + df.format(sec.toLong())
            }
        }
    }

    /**
     * 暂停播放
     */
    private fun onMediaPause() {
        // Stopping SHOW_PROGRESS ends the refresh chain so the bar stays frozen while paused.
        if (binding.pvVideo.isPlaying()) {
            binding.pvVideo.pause()
            binding.ivPlayPause.setTintedImage(R.color.white, R.drawable.ic_play)
            mHandler.removeMessages(SHOW_PROGRESS)
        }
    }

    /**
     * 开始播放
     */
    private fun onMediaPlay() {
        // Resets the time label and bar, shows the loading view, sets the path, then starts the
        // refresh chain at once.
        if (!TextUtils.isEmpty(url)) {
            if (!binding.pvVideo.isPlaying()) {
                binding.tvTime.visibility = View.VISIBLE
                binding.tvTime.text = "00:00"
                binding.sbProgress.visibility = View.VISIBLE
                binding.sbProgress.progress = 0
                binding.llLoading.visibility = View.VISIBLE
                binding.ivPlayPause.setTintedImage(R.color.white, R.drawable.ic_stop)
                binding.pvVideo.setVideoPath(url)
                binding.pvVideo.play(0, 0)
                mHandler.sendEmptyMessage(SHOW_PROGRESS)
            }
        }
    }

    /**
     * 开始
     */
    private fun onMediaStart() {
        if (!binding.pvVideo.isPlaying()) {
            binding.llLoading.visibility = View.VISIBLE
            binding.pvVideo.play(0, 0)
            binding.ivPlayPause.setTintedImage(R.color.white, R.drawable.ic_stop)
            // Removing first ensures only one refresh chain is queued before the delayed restart.
            mHandler.removeMessages(SHOW_PROGRESS)
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 500)
        }
    }

    /**
     * 停止
     */
    private fun onMediaStop() {
        if (binding.pvVideo.isPlaying()) {
            binding.pvVideo.stop()
            binding.ivPlayPause.setTintedImage(R.color.white, R.drawable.ic_play)
            mHandler.removeMessages(SHOW_PROGRESS)
        }
    }

    override fun onSurfaceChange() {
        // Brings the cover back when the surface changes while nothing is playing.
        if (!binding.pvVideo.isPlaying()) {
            binding.ivCover.visibility = View.VISIBLE
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            SHOW_PROGRESS -> {
                if (binding.pvVideo.isPlaying()) {
                    // Both time and buffer come from the player's current time, so the bar tracks
                    // the position. For example, 30,000 of 120,000 ms gives progress 25.
                    val time = binding.pvVideo.time.toInt() //获取当前播放画面位置
                    var length = binding.pvVideo.length
                    val buffer = binding.pvVideo.time
                    // A zero length is replaced by 10,000 ms so the division below cannot divide
                    // by zero.
                    if (length == 0L) length = 10000L
                    if (time >= 0) binding.tvTime.text = millisToString(time.toLong(), false)
                    if (length >= 0 && buffer >= 0) binding.sbProgress.progress =
                        (buffer * 100 / length).toInt() //进度条匹配
                    // Re-posts only while playing, so the chain stops by itself once playback
                    // halts.
                    mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 500)
                }
            }
            HIDE_OVERLAY -> binding.rlVideoControl.visibility = View.GONE
            SHOW_OVERLAY -> binding.rlVideoControl.visibility = View.VISIBLE
            else -> {
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false
    }

    /**
     * 显示播放器的按钮，进度条
     */
    private fun showControl() {
        // Acts as a toggle: visible controls are hidden, and hidden ones are shown after any
        // pending hide is cancelled.
        if (binding.rlVideoControl.visibility == View.VISIBLE) {
            mHandler.sendEmptyMessage(HIDE_OVERLAY)
        } else {
            mHandler.removeMessages(HIDE_OVERLAY)
            mHandler.sendEmptyMessage(SHOW_OVERLAY)
        }
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun onBackPressed() {
        // In fullscreen, back only leaves fullscreen, and a second press finishes the activity.
        if (isFullscreen) {
            exitFullScreen()
            return
        }
        finish()
    }

    override fun onBufferChanged(buffer: Float) {
        // The loading view stays visible until the reported buffer reaches 100.
        if (buffer >= 100) {
            binding.llLoading.visibility = View.GONE
        } else binding.llLoading.visibility = View.VISIBLE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding.pvVideo.resizeSurface()
    }

    override fun onDestroy() {
        // The player is released before the activity's own teardown.
        binding.pvVideo.release()
        super.onDestroy()
    }

    override fun onEnd() {
        // Returns the screen to its pre-play state. In fullscreen the controls are forced visible
        // so the play button can be reached.
        isFirst = true
        binding.ivCover.visibility = View.VISIBLE
        binding.ivPlayPause.setTintedImage(R.color.white, R.drawable.ic_play)
        binding.tvTime.text = "00:00"
        binding.sbProgress.progress = 0
        if (isFullscreen) {
            mHandler.removeMessages(HIDE_OVERLAY)
            mHandler.sendEmptyMessage(SHOW_OVERLAY)
        }
    }

    override fun onError() {

    }

    override fun onFirstBufferChanged(buffer: Float) {

    }

    /**
     * Once loaded, the surface is resized, the cover and loading view are hidden, and the progress
     * refresh is started.
     */
    override fun onLoadComplet() {
        binding.pvVideo.resizeSurface()
        binding.ivCover.visibility = View.GONE
        binding.llLoading.visibility = View.GONE
        mHandler.sendEmptyMessage(SHOW_PROGRESS)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground pauses playback and stops the refresh chain.
        onMediaPause()
    }

    override fun onTimeChange(time: Long) {
        // The first reported time means frames are playing, so the cover and loading view are
        // hidden if still shown.
        if (binding.ivCover.isShown) {
            binding.ivCover.visibility = View.GONE
        }
        if (binding.llLoading.isShown) {
            binding.llLoading.visibility = View.GONE
        }
    }

    override fun onVideoStop() {

    }
}
