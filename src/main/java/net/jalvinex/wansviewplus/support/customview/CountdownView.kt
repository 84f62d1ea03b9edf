/*
 * Countdown overlay that stays hidden until the last seconds of a one-second-tick timer, then
 * shows a tip and the remaining seconds, and calls onFinish when time runs out. The timer is
 * created lazily on its first use, from the countdown length known at that moment. The continue
 * button hides the overlay and restarts the timer at its full length. The toggle button shows or
 * hides the inner panel, and timer completion hides the root again.
 */
package net.jalvinex.wansviewplus.support.customview

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.StringRes
import app.util.DensityUtil
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.R.styleable
import net.jalvinex.wansviewplus.databinding.LayoutCountdownViewBinding

class CountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    var onFinish: (() -> Unit)? = null
    private val binding = LayoutCountdownViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Seconds, from attribute index 0 with a default of 20; multiplied by 1000 when the timer is
     * created.
     */
    private var countdownTime = 20


    /**
     * Remaining whole seconds at or below which the overlay appears.
     */
    private val tipThreshold = 10
    /**
     * Attribute index 1, falling back to a string resource; setTextTips replaces it.
     */
    private var tipText: String

    init {
        val attributes = context.obtainStyledAttributes(
            attrs, styleable.CountdownView, defStyleAttr, 0
        )

        tipText = attributes.getString(1)
            ?: context.getString(R.string.play_battery_time_out_tips)
        countdownTime = attributes.getInteger(0, 20)


        attributes.recycle()
        setupViews()
    }

    private val countDownTimerLazy = lazy {
        CountdownTimer(this, context, countdownTime * 1000L)
    }

    private val countDownTimer by countDownTimerLazy

    private fun setupViews() {
        binding.tvTips.text = tipText

        //操作
        binding.btnContinue.setOnClickListener {
            restartCountdown()
        }
        binding.btnToggle.setOnClickListener {
            if (binding.panel.visibility == View.VISIBLE) {
                binding.panel.visibility = View.GONE
            } else {
                binding.panel.visibility = View.VISIBLE
            }
        }
        binding.root.visibility = View.GONE
    }


    private fun restartCountdown() {
        binding.root.visibility = View.GONE
        countDownTimer.cancel()
        countDownTimer.start()
    }

    fun startCountdown() {
        countDownTimer.start()
    }

    fun stopCountdown() {
        countDownTimer.cancel()
        binding.root.visibility = View.GONE
    }

    /**
     * JvmName avoids a clash with the JVM setter Kotlin generates for the onFinish property.
     */
    @JvmName("changeOnFinish") fun setOnFinish(listener: (() -> Unit)?) { onFinish = listener }

    fun start() = startCountdown()

    fun cancel() = stopCountdown()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countDownTimer.cancel()
    }

    fun setCountdownTime(time: Int) {
        countdownTime = time
    }

    /**
     * The cast requires the panel's parent to be a LinearLayout. Only START and END set the bottom
     * margin; any other gravity keeps the previous margin.
     */
    fun setGravity(gravity: Int) {
        val layoutParams = binding.panel.layoutParams as LinearLayout.LayoutParams
        layoutParams.gravity = gravity

        when (gravity) {
            Gravity.START -> {
                layoutParams.bottomMargin = 0
            }

            Gravity.END -> {
                layoutParams.bottomMargin = DensityUtil.dpToPx(context, 64)
            }

            else -> {

            }
        }
        binding.panel.layoutParams = layoutParams
    }

    fun setTextTips(@StringRes stringId: Int) {
        tipText = resources.getString(stringId)
        binding.tvTips.text = tipText
    }

    class CountdownTimer(
        private val view: CountdownView,
        private val context: Context,
        time: Long,
    ) : CountDownTimer(time, 1000) {

        override fun onFinish() {
            view.binding.root.visibility = View.GONE
            view.onFinish?.invoke()
        }

        /**
         * Integer division truncates, so 10999 ms left shows as 10. Visibility is set once, and
         * the text is refreshed on each tick at or below the threshold.
         */
        override fun onTick(millisUntilFinished: Long) {
            val second = (millisUntilFinished / 1000).toInt()
            val switcher = second <= view.tipThreshold
            if (switcher) {
                if (view.binding.root.visibility != View.VISIBLE) {
                    view.binding.root.visibility = View.VISIBLE
                }
                view.binding.tvCountdown.text = String.format(context.getString(R.string.play_stop_after), second)
            }
        }

    }
}
