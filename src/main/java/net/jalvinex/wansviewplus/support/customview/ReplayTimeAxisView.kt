/*
 * Screen x and time convert through one scale, msPerPx, derived from unitSeconds and a fixed tick
 * spacing, so drawing, dragging and the download window agree. Touch moves midTimeStamp; when the
 * touch ends, finishSlide finds the record under the middle line and reports it, or the gap around
 * it. Playback moves the time through advanceOneSecond, which holds still while a drag or seek is
 * on. Each public property setter redraws the view.
 */
package net.jalvinex.wansviewplus.support.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import net.jalvinex.wansviewplus.support.core.bean.ReplayUnitBean
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Horizontal time ruler for replay. The time under the middle line is midTimeStamp (ms); records
 * (seconds) are drawn as bars, alarm records ("recordType" other than "2") in another colour.
 * Dragging moves the time, pinching changes unitSeconds (seconds between two ticks). In DownLoad
 * mode a window after the middle line marks the range to save.
 */
class ReplayTimeAxisView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    enum class Mode { Play, DownLoad }

    /** Each user action reaches one method of each group; implement the names that suit. */
    interface OnSlideListener {
        /**
         * Each default forwards to the next name down its chain, ending in an empty method, so a
         * listener that overrides any one name receives the call; overriding an earlier name stops
         * the later ones from being reached.
         */
        fun onScrollStateChanged(dragging: Boolean) = onSwipe(dragging)
        fun onSwipe(dragging: Boolean) = onDragStateChanged(dragging)
        fun onDragStateChanged(dragging: Boolean) = onSlideEnabled(dragging)
        fun onSlideEnabled(dragging: Boolean) {}

        /** The download range, start and end in ms. */
        fun onSlideRange(start: Long, end: Long) = onRangeChanged(start, end)
        fun onRangeChanged(start: Long, end: Long) = onRangeSelected(start, end)
        fun onRangeSelected(start: Long, end: Long) {}

        /** After a drag: the new middle time (ms), the start (s) of the record under it (0 if none) and the fraction into it. */
        fun onSlideMove(midTime: Long, recordStart: Long, position: Float) = onMidTimeChanged(midTime, recordStart, position)
        fun onMidTimeChanged(midTime: Long, recordStart: Long, position: Float) = onSlide(midTime, recordStart, position)
        fun onSlide(midTime: Long, recordStart: Long, position: Float) = onSlideProgress(midTime, recordStart, position)
        fun onSlideProgress(midTime: Long, recordStart: Long, position: Float) {}

        /** The seconds between two ticks changed. */
        fun onUnitChanged(unitSeconds: Int) = onScaleChanged(unitSeconds)
        fun onScaleChanged(unitSeconds: Int) = onModeChanged(unitSeconds)
        fun onModeChanged(unitSeconds: Int) {}
    }

    /**
     * Pinch steps move one place along this ascending ladder, starting from the first entry at or
     * above the current unitSeconds.
     */
    private val units = intArrayOf(1, 5, 10, 30, 60, 300, 600, 1800)
    /**
     * Pixels between two ticks: 12 dp.
     */
    private val unitPx = 12 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 10 * resources.displayMetrics.scaledDensity }
    private var lastX = 0f
    private var dragging = false
    private var seeking = false
    private var mode = Mode.Play

    var midTimeStamp: Long = System.currentTimeMillis()
        set(value) { field = value; invalidate() }
    var timeZone: String? = null
        set(value) { field = value; invalidate() }
    var recordList: List<ReplayUnitBean>? = null
        set(value) { field = value; invalidate() }
    var unitSeconds: Int = 60
        set(value) { field = value.coerceAtLeast(1); invalidate() }
    val currentUnitSeconds: Int get() = unitSeconds
    var onSlideListener: OnSlideListener? = null
    /** Told (start, end, x fraction) when a drag ends in a stretch without records. */
    var fullTimeInfoListener: ((Long, Long, Float) -> Unit)? = null
    /**
     * Renamed on the JVM because each property already compiles to a setter with this signature;
     * from Kotlin both just assign the property.
     */
    @JvmName("changeMidTimeStamp") fun setMidTimeStamp(v: Long) { midTimeStamp = v }
    @JvmName("changeTimeZone") fun setTimeZone(v: String?) { timeZone = v }
    @JvmName("changeRecordList") fun setRecordList(v: List<ReplayUnitBean>?) { recordList = v }
    @JvmName("changeOnSlideListener") fun setOnSlideListener(v: OnSlideListener?) { onSlideListener = v }

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(d: ScaleGestureDetector): Boolean {
            // Spreading past a factor of 1.1 steps to a finer unit, pinching below 0.9 to a
            // coarser one; e.g. at 60 s a spread gives 30 s, a pinch 300 s. Returning false for
            // smaller changes makes the detector keep accumulating the factor until a threshold is
            // crossed.
            val i = units.indexOfFirst { it >= unitSeconds }.coerceAtLeast(0)
            val next = when {
                d.scaleFactor > 1.1f && i > 0 -> units[i - 1]
                d.scaleFactor < 0.9f && i < units.lastIndex -> units[i + 1]
                else -> return false
            }
            unitSeconds = next
            onSlideListener?.onUnitChanged(next)
            return true
        }
    })

    fun setCurrentMode(mode: Mode) {
        this.mode = mode
        invalidate()
        // Entering DownLoad mode reports the window at once, before any drag.
        if (mode == Mode.DownLoad) reportRange()
    }

    fun setTimelineAccuracy(unit: Int?) {
        unit?.let { unitSeconds = it }
    }

    fun updateTimeline(unit: Int?) = setTimelineAccuracy(unit)

    /** While seeking the ruler does not advance by itself. */
    fun updatePlayProgress(isSeeking: Boolean?) {
        // Null counts as not seeking.
        seeking = isSeeking == true
    }

    /** Moves on by one second of playback unless the user is dragging or seeking. */
    fun advanceOneSecond(synced: Boolean) {
        if (synced && !dragging && !seeking) midTimeStamp += 1000
    }

    /**
     * With 60 s units and density 2 (24 px per tick), one pixel is 2500 ms.
     */
    private fun msPerPx() = unitSeconds * 1000f / unitPx

    /**
     * The centre maps to midTimeStamp and xOf is the inverse; e.g. 24 px right of centre at 2500
     * ms per px is 60 s later.
     */
    private fun timeAt(x: Float) = midTimeStamp + ((x - width / 2f) * msPerPx()).toLong()

    private fun xOf(time: Long) = width / 2f + (time - midTimeStamp) / msPerPx()

    /**
     * Same right edge as the rectangle onDraw shades; at 1200 px wide and 2500 ms per px the
     * window is 400 px, 1,000,000 ms.
     */
    private fun rangeEnd() = timeAt(width * 5f / 6f)

    private fun reportRange() = onSlideListener?.onSlideRange(midTimeStamp, rangeEnd())

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // Fed every event first so a pinch is seen; MOVE then ignores movement while scaling or
        // with several fingers.
        scaleDetector.onTouchEvent(e)
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = e.x
                dragging = true
                // Keeps scrolling parents from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                onSlideListener?.onScrollStateChanged(true)
            }
            MotionEvent.ACTION_MOVE -> {
                if (e.pointerCount == 1 && !scaleDetector.isInProgress) {
                    // Subtracted so the ruler follows the finger: dragging right shows earlier
                    // times.
                    midTimeStamp -= ((e.x - lastX) * msPerPx()).toLong()
                }
                lastX = e.x
            }
            // When a finger lifts, tracking moves to a remaining finger so the next move does not
            // jump.
            MotionEvent.ACTION_POINTER_UP -> lastX = e.getX(if (e.actionIndex == 0) 1 else 0)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                onSlideListener?.onScrollStateChanged(false)
                finishSlide()
            }
        }
        // Claims the whole gesture so MOVE and UP keep arriving.
        return true
    }

    private fun finishSlide() {
        // Records hold seconds, so the middle time is truncated to whole seconds and compared with
        // inclusive bounds; e.g. a record 100..160 with midSec 130 reports position 0.5.
        val list = recordList.orEmpty().sortedBy { it.startTime }
        val midSec = midTimeStamp / 1000
        val unit = list.firstOrNull { midSec in it.startTime..it.endTime }
        if (unit != null) {
            // At least 1 so a record that starts and ends in the same second does not divide by
            // zero.
            val span = (unit.endTime - unit.startTime).coerceAtLeast(1)
            onSlideListener?.onSlideMove(midTimeStamp, unit.startTime, (midSec - unit.startTime).toFloat() / span)
        } else {
            onSlideListener?.onSlideMove(midTimeStamp, 0, 0f)
            // In a gap, the neighbouring record ends bound the stretch; a missing neighbour falls
            // back to the middle time, and all values go back to ms.
            val before = list.lastOrNull { it.endTime < midSec }
            val after = list.firstOrNull { it.startTime > midSec }
            fullTimeInfoListener?.invoke((before?.endTime ?: midSec) * 1000, (after?.startTime ?: midSec) * 1000, 0.5f)
        }
        if (mode == Mode.DownLoad) reportRange()
    }

    override fun onDraw(canvas: Canvas) {
        val h = height.toFloat()
        paint.color = 0xFF2196F3.toInt()
        recordList?.forEach {
            // Type "2" is drawn translucent blue, all others orange; bars fill from 35% of the
            // height down.
            paint.color = if (it.recordType == "2") 0x802196F3.toInt() else 0x80FF7043.toInt()
            canvas.drawRect(xOf(it.startTime * 1000), h * 0.35f, xOf(it.endTime * 1000), h, paint)
        }
        if (mode == Mode.DownLoad) {
            paint.color = 0x3300C853
            canvas.drawRect(width / 2f, 0f, width * 5f / 6f, h, paint)
        }
        val unitMs = unitSeconds * 1000L
        // With no timeZone set, labels use the device default zone.
        val fmt = SimpleDateFormat(if (unitSeconds < 60) "HH:mm:ss" else "HH:mm", Locale.US)
        timeZone?.let { fmt.timeZone = TimeZone.getTimeZone(it) }
        // Integer division floors the left edge to a multiple of the unit, so ticks sit on whole
        // units, e.g. whole minutes at 60 s.
        var t = timeAt(0f) / unitMs * unitMs
        paint.color = Color.GRAY
        while (t <= timeAt(width.toFloat())) {
            val x = xOf(t)
            // Every sixth unit since the epoch is a long, labelled tick: at 60 s, one label each
            // six minutes.
            val major = (t / unitMs) % 6 == 0L
            canvas.drawLine(x, 0f, x, if (major) h * 0.3f else h * 0.15f, paint)
            if (major) canvas.drawText(fmt.format(t), x + 4, h * 0.3f, paint)
            t += unitMs
        }
        paint.color = 0xFF2196F3.toInt()
        paint.strokeWidth = 2 * resources.displayMetrics.density
        // Drawn last so the middle line sits over the bars; the stroke is reset so the next
        // frame's ticks stay thin.
        canvas.drawLine(width / 2f, 0f, width / 2f, h, paint)
        paint.strokeWidth = 0f
    }
}
