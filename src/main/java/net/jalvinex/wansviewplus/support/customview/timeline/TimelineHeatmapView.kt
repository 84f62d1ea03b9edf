/*
 * Draws a 24-hour strip: a band, hour labels every six hours, a filled curve of how much recording
 * starts in each hour, and a cursor that snaps to whole hours. onMeasure sets hourWidth and lines
 * up 25 hour points (0 to 24) across the width, and the cursor and labels are placed on those
 * points. setData sorts the filtered records into hourly buckets on the shared calendar and leaves
 * that calendar at midnight of the day. A touch moves the cursor, and lifting the finger reports
 * the start of the chosen hour through the listener. The cursor is hidden again 5 seconds after it
 * last moved.
 */
package net.jalvinex.wansviewplus.support.customview.timeline

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.utils.DensityUtils
import java.util.Calendar

@StabilityInferred(parameters = 0)
class TimelineHeatmapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    View(context, attrs, defStyleAttr, defStyleRes) {


    private val dismissMessage = "MSG_DISMISS"
    /**
     * Used as the left inset of hour 0, as the band's top offset, as the band's height and as the
     * graph's full height.
     */
    private val padding = DensityUtils.dp2px(context, 24)
    /**
     * Integer pixels per hour: with a width of 1080 and a padding of 72, (1080 - 144) / 24 = 39,
     * so hour 24 sits at 72 + 24 * 39 = 1008.
     */
    private var hourWidth: Int = 0
    private val timelineBounds = RectF()
    private val textBounds = Rect()
    private val graphPath = Path()
    /**
     * An x of 0 marks the cursor as hidden; a snapped cursor always takes the x of an hour point.
     */
    private val cursorPoint = PointF()
    /**
     * Holds a base point at the bottom of the band followed by 24 hourly points, or nothing when
     * there is no data.
     */
    private val graphPoints = ArrayList<PointF>()
    /**
     * Built on first access, from the hourWidth at that moment. Each measure moves these points
     * to the current hourWidth.
     */
    private val timePointList: MutableList<PointF> by lazy { createTimePointList() }

    /**
     * After setData it holds midnight of the day of the first record; before that it holds the
     * time of construction, and notifyTimeChange then changes only its hour.
     */
    private val calendar: Calendar = Calendar.getInstance()


    var listener: HeatMapListener? = null
    /**
     * Needs its own JVM name because the listener property already generates a setListener method;
     * both set the same field.
     */
    @JvmName("changeListener") fun setListener(l: HeatMapListener?) { listener = l }


    private val textPaint: Paint by lazy { createTextPaint(context) }
    private val graphPaint: Paint by lazy { createGraphPaint(context) }
    private val paint: Paint by lazy { createStrokePaint(context) }

    private fun drawGraph(canvas: Canvas) {
        try {
            if (graphPoints.isEmpty()) return
            // The base point has y equal to the band bottom, so the gradient runs from 16% at the
            // band bottom to 64% at the top of the view.
            graphPaint.shader = LinearGradient(
                0f,
                graphPoints.maxOf { it.y },
                0f,
                0f,
                ContextCompat.getColor(context, R.color.colorPrimary_16),
                ContextCompat.getColor(context, R.color.colorPrimary_64),
                Shader.TileMode.CLAMP
            )

            graphPath.reset()
            // The path starts on the band bottom under the first point and ends on the band bottom
            // under the last, so the fill closes along the bottom edge.
            graphPath.moveTo(graphPoints[0].x, timelineBounds.bottom)
            graphPath.lineTo(graphPoints[0].x, graphPoints[0].y)
            for (i in 0 until graphPoints.size - 1) {
                val p1 = graphPoints[i]
                val p2 = graphPoints[i + 1]
                if (p1.y == p2.y) {
                    graphPath.lineTo(p2.x, p2.y)
                } else {
                    // Both control points sit at the horizontal midpoint, so each step between
                    // different heights is an S-curve that leaves and enters flat.
                    val x2 = (p1.x + p2.x) / 2
                    graphPath.cubicTo(x2, p1.y, x2, p2.y, p2.x, p2.y)
                }
            }
            graphPath.lineTo(graphPoints.last().x, timelineBounds.bottom)
            canvas.drawPath(graphPath, graphPaint)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun drawCursor(canvas: Canvas) {
        // Nothing is drawn while the cursor is hidden.
        if (cursorPoint.x == 0f) return
        paint.color = ContextCompat.getColor(context, R.color.colorPrimary)

        canvas.drawLine(
            cursorPoint.x,
            timelineBounds.top,
            cursorPoint.x,
            timelineBounds.bottom,
            paint
        )

        canvas.drawCircle(
            cursorPoint.x,
            (timelineBounds.top + timelineBounds.bottom) / 2,
            DensityUtils.dp2px(context, 3).toFloat(),
            paint
        )

        // Indices of timePointList are hour numbers, so the matched index becomes the label text,
        // for example 7 gives "07:00".
        val index = timePointList.indexOfFirst { it.x == cursorPoint.x }
        if (index == -1) return
        val dynamicHourText = if (index < 10) {
            "0$index:00"
        } else {
            "$index:00"
        }
        textPaint.setColor(ContextCompat.getColor(context, R.color.gray_second))
        val textPaintFontMetrics = textPaint.fontMetrics
        textPaint.getTextBounds(dynamicHourText, 0, dynamicHourText.length, textBounds)
        // The baseline places the text's vertical center half a text height plus 4dp above the
        // band top; ascent is negative, so subtracting it moves the baseline down.
        textBounds.width().let { textBoundsWidth ->
            textBounds.height().let { textBoundsHeight ->
                canvas.drawText(
                    dynamicHourText,
                    cursorPoint.x - textBoundsWidth / 2,
                    timelineBounds.top - DensityUtils.dp2px(context, 4) - textBoundsHeight / 2 - (textPaintFontMetrics.descent - textPaintFontMetrics.ascent) / 2 - textPaintFontMetrics.ascent,
                    textPaint
                )
            }
        }

    }

    private fun drawHourLabels(canvas: Canvas) {
        textPaint.setColor(ContextCompat.getColor(context, R.color.gray_third))
        // Labels go at 0, 6, 12, 18 and 24 (five labels), each centered on its hour point below
        // the band.
        for (i in 0..24 step 6) {
            val text = if (i < 10) {
                "0$i:00"
            } else {
                "$i:00"
            }
            val textPaintFontMetrics = textPaint.fontMetrics
            textPaint.getTextBounds(text, 0, text.length, textBounds)
            textBounds.width().let { textBoundsWidth ->
                val pointF = timePointList.get(i)

                textBounds.height().let { textBoundsHeight ->
                    canvas.drawText(
                        text,
                        pointF.x - textBoundsWidth / 2,
                        timelineBounds.bottom + DensityUtils.dp2px(
                            context,
                            4
                        ) + textBoundsHeight + textBoundsHeight / 2 + (textPaintFontMetrics.descent - textPaintFontMetrics.ascent) / 2 + textPaintFontMetrics.ascent,
                        textPaint
                    )
                }
            }
        }
    }


    /**
     * x and y are taken from hourWidth and timelineBounds as they stand at the call, and onMeasure
     * moves only timePointList, so the curve keeps the geometry it had when this ran.
     */
    fun setData(list: List<TimelineModel>) {
        val graphList = ArrayList<GroupListBean.GroupInfo>()
        // Gap items and records whose recordType is "2" are dropped; a mixed item adds every entry
        // of its mixedList.
        val finalList = list.filter { it.isData && it.recordType != "2" }
        finalList.forEach {
            if (it.isMixed) {
                graphList.addAll(it.mixedList)
            } else {
                graphList.add(it.toGroupInfo())
            }
        }

        graphPoints.clear()
        cursorPoint.x = 0f

        if (graphList.isNotEmpty()) {
            // The day comes from the first entry's tsStart; entries starting outside that day's 24
            // hourly windows add nothing to the curve.
            calendar.timeInMillis = graphList[0].tsStart
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            graphPoints.add(PointF(padding * 1f, timelineBounds.bottom))
            // One point per hour: total duration of the records starting in that hour
            val pointFList = ArrayList<PointF>()
            for (index in 0 until 24) {
                val x = hourWidth * index + padding
                val filterList = graphList.filter {
                    // An hour covers the half-open range [start, start + 3,600,000 ms), so a
                    // record starting exactly on the hour counts only in the later hour.
                    it.tsStart >= calendar.timeInMillis && it.tsStart < calendar.timeInMillis + 60 * 60 * 1000
                }
                pointFList.add(PointF(x * 1f, filterList.sumOf { it.duration.toInt() }.toFloat()))
                calendar.add(Calendar.HOUR_OF_DAY, 1)
            }
            // The loop moved the calendar 24 hours forward, and this brings it back to midnight of
            // the same day for notifyTimeChange.
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            val maxY = pointFList.maxOf { it.y }
            graphPoints.addAll(pointFList.map {
                // Heights scale to the busiest hour: with maxY = 600, an hour totalling 300 rises
                // padding / 2 above the bottom and the peak reaches the band top. When all hours
                // are 0 the curve stays flat on the bottom.
                val ratio = if (maxY > 0f) padding * it.y / maxY else 0f
                val y = timelineBounds.bottom - ratio
                PointF(it.x, y)
            })
        }
        invalidate()
    }

    /**
     * An index of -1 (hidden cursor) or 0 gives midnight, and any other index sets that hour on
     * the calendar.
     */
    private fun notifyTimeChange() {
        listener?.let {
            val index = timePointList.indexOfFirst { point ->
                point.x == cursorPoint.x
            }
            if (index > 0) {
                calendar.set(Calendar.HOUR_OF_DAY, index)
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, 0)
            }
            it.onTimeChange(calendar.timeInMillis)
            // Hour 24 rolls the lenient calendar to midnight of the next day, so a day is taken
            // back after the callback to keep the calendar on the original day.
            if (index == 24) calendar.add(Calendar.DAY_OF_MONTH, -1)
        }
    }

    private fun moveCursorTo(x: Float) {
        // Touches do nothing while there is no data.
        if (graphPoints.isEmpty()) return

        // Snaps to the nearer neighbouring hour point, and a tie goes to the right. With points at
        // 72 and 111, x = 100 is 28 from the left and 11 from the right, so it snaps to 111 (hour
        // 1).
        val index = timePointList.indexOfLast { point ->
            point.x <= x
        }
        if (index == -1) {
            cursorPoint.x = timePointList.first().x
        } else if (index == timePointList.lastIndex) {
            cursorPoint.x = timePointList.last().x
        } else if (x - timePointList[index].x < timePointList[index + 1].x - x) {
            cursorPoint.x = timePointList[index].x
        } else {
            cursorPoint.x = timePointList[index + 1].x
        }
        invalidate()
        // Each move restarts the 5-second hide timer, so the cursor stays visible while the finger
        // keeps moving.
        handler.removeCallbacks(hideCursorTask)
        handler.postDelayed(hideCursorTask, 5 * 1000L)
    }

    /**
     * Drawing order puts the band first, then the labels, the curve and the cursor on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = ContextCompat.getColor(context, R.color.wv_direction_paint2)
        canvas.drawRect(timelineBounds, paint)
        drawHourLabels(canvas)
        drawGraph(canvas)
        drawCursor(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The height is always three paddings, whatever the height spec asks for; the band fills
        // the middle third.
        setMeasuredDimension(width, padding * 3)
        hourWidth = (width - 2 * padding) / 24
        // On the first measure this also builds the list lazily, using the hourWidth set just
        // above.
        timePointList.forEachIndexed { index, point -> point.x = (hourWidth * index + padding) * 1f }
        timelineBounds.set(0f, padding * 1.0f, width * 1.0f, padding * 2.0f)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            val x = it.x
            when (it.action) {
                // Returning true for down and move keeps the gesture's later events coming to this
                // view.
                MotionEvent.ACTION_DOWN -> {
                    moveCursorTo(x)
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    moveCursorTo(x)
                    return true
                }
                // Lifting the finger reports the snapped hour and then falls through to the
                // default handling.
                MotionEvent.ACTION_UP -> {
                    notifyTimeChange()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    private val hideCursorTask: Runnable = Runnable {
        resetCursor()
    }

    private fun resetCursor() {
        cursorPoint.x = 0f
        invalidate()
    }

    companion object {
        private fun createTextPaint(context: Context): Paint {
            val paint = Paint()
            paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
            paint.style = Paint.Style.FILL
            paint.textSize = DensityUtils.sp2px(context, 10).toFloat()
            return paint
        }

        private fun createStrokePaint(context: Context): Paint {
            val paint = Paint()
            paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
            paint.style = Paint.Style.FILL
            // drawLine strokes with this width even though the style is FILL.
            paint.strokeWidth = DensityUtils.dp2px(context, 2).toFloat()
            return paint
        }

        private fun createGraphPaint(context: Context): Paint {
            val paint = Paint()
            paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
            paint.style = Paint.Style.FILL
            paint.color = ContextCompat.getColor(context, R.color.colorPrimary)
            return paint
        }

        /**
         * Builds 25 points, one for each hour from 0 to 24, so hour 24 marks the right end; only x
         * is used.
         */
        private fun TimelineHeatmapView.createTimePointList(): MutableList<PointF> {
            val timePointList = ArrayList<PointF>()
            for (index in 0 until 25) {
                val x = hourWidth * index + padding
                timePointList.add(PointF(x * 1f, 0f))
            }
            return timePointList
        }
    }
}
