/*
 * Drives a fullscreen replay timeline that mirrors the small-screen record control registered
 * under "RECORD" in a FunctionViewController. bind resolves that control once, sends date taps,
 * slides and unit changes to it, and subscribes to shared LiveData for playback position and
 * neighbouring clips. The hide-on-end listener for the scale animation is re-added on every bind
 * call. pullFromRecordView and pushToRecordView copy the centre time and zoom unit in opposite
 * directions when the screen mode changes, and each calls bind first while no control is held.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.util.DensityUtil
import com.airbnb.lottie.LottieAnimationView
import java.lang.ref.WeakReference
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.device.function.FunctionDataHelper
import net.jalvinex.wansviewplus.main.device.function.FunctionViewController
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RecordControlWebView
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RecordSourceSwitcher
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisView
import net.jalvinex.wansviewplus.support.customview.TriangleView

/**
 * 视图，滑动条及页面布局，逻辑在RecordControlWebView中
 */
class ReplayPanel(context: AppCompatActivity, root: View) {

    /**
     * Held weakly, but the observers below dereference it with !! or a cast, so bind must run
     * while the activity is still alive.
     */
    private val activityRef = WeakReference(context)
    private val timeAxisView: ReplayTimeAxisView = root.findViewById(R.id.replay_time_fullscreen)
    private val dateLayout: LinearLayout = root.findViewById(R.id.layout_replay_fullscreen_date)
    private val dateText: TextView = root.findViewById(R.id.text_replay_fullscreen_date)
    private val scaleAnimation: LottieAnimationView = root.findViewById(R.id.lav_scale_replay_full)
    private val gapTipsTriangle: TriangleView = root.findViewById(R.id.gap_tips_triangle)
    private val gapTips: LinearLayout = root.findViewById(R.id.gap_tips)
    private val gapTipsClose: ImageView = root.findViewById(R.id.image_gap_tips_close)
    /**
     * Set only in bind; it stays null when the controller has no control under "RECORD", and every
     * use below then does nothing.
     */
    var recordView: RecordControlWebView? = null
        private set

    fun bind(camera: Camera, controller: FunctionViewController) {
        // The time zone is applied on every bind call, even when the control is already held.
        timeAxisView.timeZone = camera.timeConfig.tzName
        // Guards the one-time wiring of listeners and observers to the resolved control.
        if (null == recordView) {
            recordView = controller.findControlView("RECORD") as RecordControlWebView?
            recordView?.let { recordControlWebView ->
                dateLayout.setOnClickListener {
                    recordControlWebView.showTimePicker()
                }
                // Slides on this axis pass through ReplaySlideListener, which also moves the
                // small-screen axis centre.
                timeAxisView.onSlideListener = ReplaySlideListener(recordControlWebView, this)

                //日期
                recordControlWebView.dateLiveData.observe(activityRef.get()!!, Observer { newDate ->
                    dateText.text = newDate
                })

                // The third callback value goes to showGapTips, which uses it directly as a
                // horizontal pixel position for the tip triangle.
                timeAxisView.fullTimeInfoListener = { _, _, percentage: Float ->
                    showGapTips(true, percentage)
                }
                gapTipsClose.setOnClickListener { showGapTips(false) }
            }

            // Each playback-position update, in seconds, moves this timeline; every observer here
            // is bound to the activity's lifecycle.
            FunctionDataHelper.getInstance()
                .getLiveData("KEY_TIMELINE", Int::class.java).observe(activityRef.get() as AppCompatActivity, Observer { second ->
                    timeAxisView.updateTimeline(second)
                })

            //下一个录像segment
            FunctionDataHelper.getInstance()
                .getLiveData("KEY_NEXT_CLIP_DATA", GroupListBean.GroupInfo::class.java)
                .observe(activityRef.get() as AppCompatActivity, Observer { groupInfo ->
                    groupInfo?.let { timeAxisView.midTimeStamp = it.tsStart }
                })

            //上一个录像segment
            FunctionDataHelper.getInstance()
                .getLiveData("KEY_LAST_CLIP_DATA", GroupListBean.GroupInfo::class.java)
                .observe(activityRef.get() as AppCompatActivity, Observer { groupInfo ->
                    groupInfo?.let {
                        // Stepping to the previous or next clip re-centres the axis on that clip's
                        // start timestamp.
                        timeAxisView.midTimeStamp = groupInfo.tsStart
                    }
                })
        }

        // Clearing first keeps repeated bind calls from stacking listeners; the one added hides
        // the animation view once it finishes.
        scaleAnimation.removeAllAnimatorListeners()
        scaleAnimation.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                scaleAnimation.visibility = View.GONE
            }
        })
    }


    /**
     * 小屏 ==> 全屏
     */
    fun pullFromRecordView(camera: Camera, controller: FunctionViewController) {
        if (null == recordView) {
            bind(camera, controller)
        }
        recordView?.let {
            // Copies centre, records and zoom unit from the small-screen axis, and the day the panel
            // shows; `!!` requires that axis to exist.
            dateText.text = it.findViewById<TextView>(R.id.tv_date).text
            timeAxisView.midTimeStamp = it.replayTimeAxisView!!.midTimeStamp
            timeAxisView.recordList = it.getRecordData()
            timeAxisView.unitSeconds = it.replayTimeAxisView!!.currentUnitSeconds
        }
    }

    /**
     * 全屏 ==> 小屏
     */
    fun pushToRecordView(camera: Camera, controller: FunctionViewController) {
        if (null == recordView) {
            bind(camera, controller)
        }
        // The fullscreen centre and zoom are written back before syncTabWithUnit runs, so the
        // control syncs against the new unit.
        recordView?.replayTimeAxisView?.midTimeStamp = timeAxisView.midTimeStamp
        recordView?.replayTimeAxisView?.unitSeconds = timeAxisView.currentUnitSeconds
        recordView?.syncTabWithUnit()
    }

    /**
     * Does nothing, not even hiding, unless a control is held and it is in cloud mode. A show
     * consumes the control's showGapTips flag by setting it false, so the tip appears once per
     * raised flag. Example: percentage 300 at density 2 gives 300 − 16 = 284 px for the triangle's
     * x.
     */
    private fun showGapTips(show: Boolean, percentage: Float = 0f) {
        if (null != recordView) {
            if (recordView!!.recordType != RecordSourceSwitcher.MODE_CLOUD) return

            if (show) {
                if (recordView!!.showGapTips) {
                    recordView!!.showGapTips = false
                    gapTipsTriangle.x =
                        percentage - DensityUtil.dp2px(activityRef.get(), 8).toFloat()
                    gapTipsTriangle.visibility = View.VISIBLE
                    gapTips.visibility = View.VISIBLE
                }
            } else {
                gapTipsTriangle.visibility = View.GONE
                gapTips.visibility = View.GONE
            }
        }
    }

    /**
     * Wraps the control's own slide listener and passes every call it handles through to it after
     * adding fullscreen-side effects.
     */
    class ReplaySlideListener(
        private val view: RecordControlWebView,
        private val panel: ReplayPanel
    ) : ReplayTimeAxisView.OnSlideListener {

        override fun onSlideRange(startTime: Long, endTime: Long) {
            view.getOnSlideListener().onSlideRange(startTime, endTime)
        }
        override fun onSlideMove(startTime: Long, endTime: Long, shadowLeftMargin: Float) {
            // Keeps the small-screen axis centre in step with the fullscreen slide start.
            view.replayTimeAxisView?.midTimeStamp = startTime
            view.getOnSlideListener().onSlideMove(startTime, endTime, shadowLeftMargin)
        }
        override fun onUnitChanged(unit: Int) {
            panel.scaleAnimation.visibility = View.VISIBLE
            // Unit 0 loads the shrink animation and 1 the enlarge one; for any other value the
            // view is still shown with whatever was loaded before.
            when (unit) {
                0 -> panel.scaleAnimation.setAnimation("shrink.json")
                1 -> panel.scaleAnimation.setAnimation("enlarge.json")
            }
            // Starts playback only when none is running, so quick unit changes do not restart it.
            if (!panel.scaleAnimation.isAnimating()) {
                panel.scaleAnimation.playAnimation()
            }
            view.getOnSlideListener().onUnitChanged(unit)
        }
        override fun onScrollStateChanged(scrolling: Boolean) {

        }
    }
}
