/*
 * Shows a three-slot pairing progress strip and tells a callback when its last slot completes.
 * Each slot is a status image plus a wait animation that replaces the image while that slot is in
 * progress, and two progress bars sit between the slots. showStage moves the strip to stage 1, 2
 * or 3, first removing any delayed step still queued on the main-thread handler, and stage 3 ends
 * by calling RequestStageCallback.onComplete. Detaching from the window also clears the queue, so
 * a pending completion is dropped.
 */
package net.jalvinex.wansviewplus.main.device.add.view

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.PairRequestStageViewBinding

class PairRequestStageView : FrameLayout {
    private lateinit var binding: PairRequestStageViewBinding

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * Called when stage 3's delayed steps finish; while it is null the completion passes silently.
     */
    private var requestStageCallback : RequestStageCallback? = null

    fun setRequestStageCallback(callback: RequestStageCallback?) {
        requestStageCallback = callback
    }

    interface RequestStageCallback{
        fun onComplete()
    }

    private var stage = 1

    private fun initView() {
        // Inflated without a parent and then added, so the layout root's own layout attributes are
        // not applied; FrameLayout's default parameters are used instead.
        val rootView = LayoutInflater.from(context).inflate(R.layout.pair_request_stage_view, null)
        binding = PairRequestStageViewBinding.bind(rootView)
        addView(rootView)
    }

    /**
     * Every delayed slot change goes through this one main-looper handler, so
     * removeCallbacksAndMessages(null) cancels all pending steps at once.
     */
    private  val handler = Handler(Looper.getMainLooper())

    fun showStage(stage : Int){
        // Any stage other than 1, 2 or 3 changes nothing.
        when(stage){
            1 -> {
                // Stage 1 resets both bars to 0 and all images to standby; slot 1 shows its
                // animation in place of its image.
                handler.removeCallbacksAndMessages(null)
                binding.pbOne.progress = 0
                binding.pbTow.progress = 0
                binding.statusImage1.setImageResource(R.mipmap.ic_pair_waitting_standby)
                binding.statusImage2.setImageResource(R.mipmap.ic_pair_waitting_standby)
                binding.statusImage3.setImageResource(R.mipmap.ic_pair_waitting_standby)
                binding.statusImage1.visibility = GONE
                // Slots are shown as VISIBLE, not as this view's own visibility, so a stage set
                // while this view is hidden still shows once the view is shown.
                binding.statusImage2.visibility = VISIBLE
                binding.statusImage3.visibility = VISIBLE
                binding.waitAnimation1.visibility = VISIBLE
                binding.waitAnimation2.visibility = GONE
                binding.waitAnimation3.visibility = GONE
                binding.waitAnimation1.playAnimation()
                binding.waitAnimation2.cancelAnimation()
                binding.waitAnimation3.cancelAnimation()
            }
            2 -> {
                // Clearing queued steps first stops a delayed swap or completion from an earlier
                // call from running over this stage.
                handler.removeCallbacksAndMessages(null)
                startProgressAnimation(binding.pbOne)

                binding.statusImage1.setImageResource(R.mipmap.ic_pair_waitting_accomplish)
                binding.statusImage2.setImageResource(R.mipmap.ic_pair_waitting_standby)
                binding.statusImage3.setImageResource(R.mipmap.ic_pair_waitting_standby)
                binding.statusImage1.visibility = VISIBLE
                binding.statusImage2.visibility = VISIBLE
                binding.statusImage3.visibility = VISIBLE
                binding.waitAnimation1.visibility = GONE
                binding.waitAnimation2.visibility = GONE
                binding.waitAnimation3.visibility = GONE
                binding.waitAnimation1.cancelAnimation()
                binding.waitAnimation2.cancelAnimation()
                binding.waitAnimation3.cancelAnimation()

                // Fires at 1000 ms, when bar one's 1000 ms fill has just finished, handing the
                // in-progress animation to slot 2.
                handler.postDelayed({
                    binding.statusImage2.visibility = GONE
                    binding.waitAnimation2.visibility = VISIBLE
                    binding.waitAnimation2.playAnimation()

                }, 1000)
            }
            3 -> {
                handler.removeCallbacksAndMessages(null)
                startProgressAnimation(binding.pbTow)

                // Bar one is set to 100 directly, since stage 3 may be shown without stage 2
                // having filled it.
                binding.pbOne.progress = 100
                binding.statusImage1.setImageResource(R.mipmap.ic_pair_waitting_accomplish)
                binding.statusImage2.setImageResource(R.mipmap.ic_pair_waitting_accomplish)
                binding.statusImage3.setImageResource(R.mipmap.ic_pair_waitting_standby)
                binding.statusImage1.visibility = VISIBLE
                binding.statusImage2.visibility = VISIBLE
                binding.statusImage3.visibility = VISIBLE
                binding.waitAnimation1.visibility = GONE
                binding.waitAnimation2.visibility = GONE
                binding.waitAnimation3.visibility = GONE
                binding.waitAnimation1.cancelAnimation()
                binding.waitAnimation2.cancelAnimation()
                binding.waitAnimation3.cancelAnimation()

                // Timeline from showStage(3): at 0 ms bar two starts filling, at 1000 ms slot 3
                // animates, at 2000 ms slot 3 is marked done and onComplete runs, unless another
                // showStage or a detach clears the queue first.
                handler.postDelayed({
                    binding.statusImage3.visibility = GONE
                    binding.waitAnimation3.visibility = VISIBLE
                    binding.waitAnimation3.playAnimation()

                    handler.postDelayed({
                        binding.waitAnimation3.visibility = GONE
                        binding.statusImage3.setImageResource(R.mipmap.ic_pair_waitting_accomplish)
                        binding.statusImage3.visibility = VISIBLE
                        binding.waitAnimation3.cancelAnimation()

                        // Runs on the main thread from the handler.
                        requestStageCallback?.onComplete()
                    }, 1000)
                }, 1000)
            }
        }

    }

    private fun startProgressAnimation(progressBar: ProgressBar) {
        // ofInt produces Int values, which updateProgress casts; the 1000 ms length matches the
        // handler delays.
        val animator = ValueAnimator.ofInt(0, 100).apply {
            duration = 1000
            addUpdateListener {
                updateProgress(progressBar, it)

            }
        }
        animator.start()
    }

    private fun updateProgress(progressBar: ProgressBar, it: ValueAnimator) {
        progressBar.progress = it.animatedValue as Int
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops queued steps, so no onComplete reaches the callback after the view leaves the
        // window.
        handler.removeCallbacksAndMessages(null)
    }
}
