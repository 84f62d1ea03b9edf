/*
 * Shows a countdown overlay that appears only in the last seconds of a timed playback and lets the
 * user keep playing. The constructor reads styled attributes, positions the inner layout, then
 * calls setupViews, which wires the clicks and hides every section. The nested CountdownTicker
 * drives all later updates: ticks near the end reveal the remaining seconds, and finishing swaps
 * in the stop panel and calls onFinish. Callers control it through startCountdown,
 * restartCountdown and stopCountdown, and detaching the view from its window cancels the timer.
 */
package net.jalvinex.wansviewplus.support.customview

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.StringRes
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.LayoutLiveCountdownViewBinding
import net.jalvinex.wansviewplus.support.utils.DensityUtils
import net.jalvinex.wansviewplus.support.utils.DensityUtils2
import ext.hide
import ext.show
import logging.Logger

class LiveCountdownView : FrameLayout {
    /**
     * Inflated and attached while fields initialize, so the binding exists before the constructor
     * body and setupViews use it.
     */
    private val binding= LayoutLiveCountdownViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var tipsText: String
    private var countdownSeconds = 60
    private val warningSeconds = 15

    /**
     * Built on first access using countdownSeconds at that moment, so setCountdownTime changes the
     * length only if it is called before the timer is first started, restarted or stopped.
     */
    private val countDownTimer: CountdownTicker by lazy { CountdownTicker(this, context, countdownSeconds * 1000L) }

    var onPlay : (() -> Unit)? = null

    var onFinish : (() -> Unit)? = null

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.LiveCountdownView, defStyleAttr, 0
        )

        // Attribute index 1 gives the tips text and falls back to a string resource; index 0 gives
        // the length in seconds, with 60 as the default.
        tipsText =
            typedArray.getString(1) ?: context.getString(R.string.play_countdown_timer_tips)
        countdownSeconds = typedArray.getInteger(0, 60)

        // Index 2 sets the bottom margin, which defaults to 44dp; the left margin is always a
        // fixed 26dp.
        val marginBottom = typedArray.getDimension(2,
            DensityUtils.dpToPx(context, 44f))
        val lp = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        lp.bottomMargin = marginBottom.toInt()
        lp.leftMargin = DensityUtils.dpToPx(context,26f).toInt()
        lp.gravity = Gravity.BOTTOM
        binding.layoutRoot.layoutParams = lp
        typedArray.recycle()
        setupViews()
    }


    fun setupViews() {
        binding.textTips.text = tipsText

        binding.textContinue.setOnClickListener {
            restartCountdown()
        }

        binding.imageTips.setOnClickListener {
            if (binding.llTips.visibility == VISIBLE) {
               binding.llTips.hide()
            } else {
                binding.llTips.show()
            }
        }

        // Restarts the timer before notifying onPlay, so the overlay hides at once.
        binding.llPlay.setOnClickListener {
            restartCountdown()
            onPlay?.invoke()
        }

        binding.llTips.hide()
        binding.llStopPlay.hide()
        binding.root.hide()
    }

    fun restartCountdown() {
        // Hides the overlay and cancels any run before starting, so the full length counts down
        // again from the top.
        binding.root.visibility = GONE
        countDownTimer.cancel()
        countDownTimer.start()
    }

    fun startCountdown() {
        binding.root.hide()
        countDownTimer.start()
        Logger.debug("liveCount","startCountdown==============")
    }

    fun stopCountdown() {
        countDownTimer.cancel()
        binding.root.visibility = GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countDownTimer.cancel()
    }

    class CountdownTicker(val view: LiveCountdownView, val context: Context, time :Long) : CountDownTimer(time, 1000) {
        /**
         * Leaves the root visible but swaps the countdown content for the stop panel.
         */
        override fun onFinish() {
            view.binding.llStopPlay.show()
            view.binding.llTips.hide()
            view.binding.layoutContent.hide()

            view.onFinish?.invoke()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 14,999 ms gives 14. With warningSeconds at 15, the
            // overlay stays hidden until about 15 seconds remain and then updates its text once a
            // second.
            val timeInSecond = (millisUntilFinished / 1000).toInt()

            if (timeInSecond <= view.warningSeconds) {
                view.binding.root.show()
                view.binding.layoutContent.show()

                view.binding.llStopPlay.hide()
                view.binding.textCountdownTime.text =
                    String.format(context.getString(R.string.play_stop_after), timeInSecond)
            }
        }
    }

    fun setCountdownTime(second: Int) {
        countdownSeconds = second
    }

    // Only START and END gravity change the bottom margin
    fun setGravity(gravity: Int) {
        // The cast holds because the constructor gave layoutRoot LinearLayout.LayoutParams.
        val lp = binding.layoutRoot.layoutParams as LinearLayout.LayoutParams
        lp.gravity = gravity
        when (gravity) {
            Gravity.START -> {
                lp.bottomMargin = 0
            }
            Gravity.END -> {
                lp.bottomMargin = DensityUtils2.dpToPx(context, 64)
            }
        }
        binding.layoutRoot.layoutParams = lp
    }

    fun setTextTips(@StringRes textResId: Int) {
        tipsText = resources.getString(textResId)
        binding.textTips.text = tipsText
    }
}
