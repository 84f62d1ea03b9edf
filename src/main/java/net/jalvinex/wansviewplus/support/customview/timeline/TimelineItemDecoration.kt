/*
 * Decorates a timeline RecyclerView backed by TimelineAdapter with padding, tick lines, centre
 * arrows and time labels. getItemOffsets pads the first and last items by the full parent width so
 * both ends can scroll to the centre. onDraw draws tick lines inside items whose level is above 1,
 * and onDrawOver then draws the arrows and time labels. initData must run before drawing, since
 * drawTimeScale labels only the items that initData flagged in drawTimeFlagHelper. mPaint is
 * shared and recoloured by each pass, so every pass sets its colour before it draws.
 */
package net.jalvinex.wansviewplus.support.customview.timeline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.utils.DensityUtils2
import app.util.TimeUtils

class TimelineItemDecoration constructor(private val context: Context, timelineMode: Int = 0) : RecyclerView.ItemDecoration() {
    private val unit = 30
    /**
     * With unit at 30 minutes this is 24 / 0.5 = 48 units per day.
     */
    private val timeCount: Int = (24 / (unit / 60f)).toInt()
    private var unitTimestampList: List<Long> = arrayListOf()
    private val arrowWidth = DensityUtils2.dp2px(context, 12).toFloat()
    private val arrowHeight = DensityUtils2.dp2px(context, 5).toFloat()
    private val timescaleLineHeight = DensityUtils2.dp2px(MainApplication.getApplication(), 12)
    private val timescaleTextHeight = DensityUtils2.dp2px(MainApplication.getApplication(), 8)
    /**
     * Mode 0 keeps labels 8dp above the bottom edge, and any other mode keeps them 6dp above it.
     */
    private val timeTextSpacingBottom = DensityUtils2.dp2px(context, if (timelineMode == 0) 8 else 6).toFloat()
    private var date: String? = null

    private val mPaint by lazy {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        paint.style = Paint.Style.FILL
        paint.strokeWidth = DensityUtils2.dp2px(MainApplication.getApplication(), 1).toFloat()
        paint.color = ContextCompat.getColor(context, R.color.gray_line)
        paint
    }

    private val mTextPaint by lazy {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        paint.style = Paint.Style.FILL
        paint.textSize = DensityUtils2.sp2px(MainApplication.getApplication(), 10f).toFloat()
        paint.color = ContextCompat.getColor(context, R.color.gray_second)
        paint
    }

    private fun drawMidBitmap(parent: View, c: Canvas) {
        // This leaves mPaint in the primary colour, so onDraw and drawTimeScale reset it to
        // gray_line before they draw lines.
        mPaint.color = ContextCompat.getColor(context, R.color.colorPrimary)

        // Both arrows are centred horizontally, so a 1080px parent with a 36px arrow gives left
        // 522 and right 558.
        topArrowRect.set(parent.width / 2 - arrowWidth / 2, 0f, parent.width / 2 + arrowWidth / 2, arrowHeight)
        bottomArrowRect.set(parent.width / 2 - arrowWidth / 2, parent.height - arrowHeight, parent.width / 2 + arrowWidth / 2, parent.height.toFloat())
        c.drawBitmap(topArrowDrawable.bitmap, null, topArrowRect, mPaint)
        c.drawBitmap(bottomArrowDrawable.bitmap, null, bottomArrowRect, mPaint)

    }

    private val topArrowDrawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_device_timeline_down) as BitmapDrawable
    }
    private val bottomArrowDrawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_device_timeline_up) as BitmapDrawable
    }
    private val midTextRect = Rect()
    private val topArrowRect = RectF()
    private val bottomArrowRect = RectF()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val adapter = (parent.adapter as TimelineAdapter)
        if (position == 0) {
            // An empty span the width of the parent sits before the first item.
            outRect.set(parent.width, 0, 0, 0)
        }
        // With a single item, position 0 is also the last, so this second set replaces the left
        // offset and leaves only the right one.
        if (position == adapter.itemCount - 1) {
            outRect.set(0, 0, parent.width, 0)
        }
    }

    private val drawTimeFlagHelper = ArrayMap<String, Boolean>()

    // Marks which data items get a time label drawn below them
    fun initData(date: String, data: List<TimelineModel>) {
        this.date = date
        unitTimestampList = getTimeOfUnit(date)
        drawTimeFlagHelper.clear()
        for (i in 0 until data.size) {
            val model = data[i]
            if (!model.isData) continue

            val lastModel = if (i > 0) data[i - 1] else null
            val preLastModel = if (i > 1) data[i - 2] else null
            // A data item is labelled if it is first, or follows a data item above level 1, a
            // non-data item above level 0, or a level-0 non-data item whose own predecessor is
            // above level 1.
            if (lastModel == null || lastModel.isData && lastModel.level > 1
                    || !lastModel.isData && lastModel.level > 0
                    || !lastModel.isData && lastModel.level == 0 && (preLastModel != null && preLastModel.level > 1)
            ) {
                drawTimeFlagHelper[model.id] = true
                continue
            }

            // Otherwise labels alternate: the item is labelled when the previous data item, or the
            // item two back when the previous one is non-data, has no label flag.
            val isDrawTimeFlag = if (lastModel.isData) drawTimeFlagHelper[lastModel.id] else preLastModel?.let { drawTimeFlagHelper[it.id] }
            // A missing entry counts as unlabelled, so a non-data item two back also leads to a
            // label.
            if (isDrawTimeFlag == null || !isDrawTimeFlag)
                drawTimeFlagHelper[model.id] = true
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        mPaint.color = ContextCompat.getColor(context, R.color.gray_line)
        val adapter = (parent.adapter as TimelineAdapter)
        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(view)
            // This skips a child with no adapter position and goes on with the rest.
            if (position == -1) continue
            // Adapter positions index straight into currentList, so the list must match what the
            // RecyclerView is showing.
            val model = adapter.currentList[position]
            if (model.level > 1) {
                // The tick line is centred vertically, so a 40px item with a 36px line leaves 2px
                // above and below it.
                val paddingY = (view.height - timescaleLineHeight) / 2
                val lineCount = model.level - 1
                // The level - 1 lines split the item into level equal parts, so width 90 at level
                // 3 gives a gap of 30 and lines at 30 and 60, with integer division dropping any
                // remainder.
                val lineGap = view.width / model.level
                for (i in 0 until lineCount) {
                    c.drawLine((view.left + lineGap * (i + 1)).toFloat(), view.top + paddingY.toFloat(), (view.left + lineGap * (i + 1)).toFloat(), view.bottom - paddingY.toFloat(), mPaint)
                }
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // The arrows are drawn before the labels, so a label that overlaps an arrow is painted on
        // top of it.
        drawMidBitmap(parent, c)
        drawTimeScale(parent, c)
    }

    private fun drawTimeScale(parent: RecyclerView, c: Canvas) {
        mPaint.color = ContextCompat.getColor(context, R.color.gray_line)
        val adapter = (parent.adapter as TimelineAdapter)
        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(view)
            if (position == -1) continue
            val model = adapter.currentList[position]
            if (!model.isData) {
                continue
            }

            // The comparison with true also skips ids that have no entry in the map.
            if (drawTimeFlagHelper[model.id] == true) {
                val fontMetrics = mTextPaint.fontMetrics
                val timeStr = TimeUtils.formatTime(model.startTime)
                mTextPaint.getTextBounds(timeStr, 0, timeStr.length, midTextRect)
                val width = midTextRect.width()
                // The text is centred on the item's left edge, and its vertical middle sits
                // timeTextSpacingBottom plus half of timescaleTextHeight above the parent bottom;
                // subtracting the negative ascent turns that top position into a baseline.
                c.drawText(timeStr, view.left - width * 1.0f / 2, parent.bottom - timeTextSpacingBottom - timescaleTextHeight / 2 - (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.ascent, mTextPaint)
            }
        }
    }

    // Timestamps of every unit across the day; the last one ends one second before midnight
    private fun getTimeOfUnit(date: String): List<Long> {
        val timeStampList = arrayListOf<Long>()
        val timeStamp = TimeUtils.dateToTimestamp(date)
        // The range is inclusive, so it yields timeCount + 1 entries: 49 for 30-minute units.
        for (i in 0..timeCount) {
            // Each step adds 30 × 60 × 1000 = 1,800,000 ms to the day's start timestamp.
            val timeI = timeStamp + (unit * 60 * 1000L) * i
            timeStampList.add(if (i == timeCount) timeI - 1000L else timeI)
        }
        return timeStampList
    }
}
