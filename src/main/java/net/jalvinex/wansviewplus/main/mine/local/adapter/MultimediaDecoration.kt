/*
 * Draws a timeline beside a two-column grid of MultimediaAdapter cells, plus a date header pinned
 * at the top of the list. getItemOffsets reserves a wide inset on each column's outer side, chosen
 * by position parity. onDraw paints the line and the title dots inside the left inset. onDrawOver
 * paints the header band over the content and shrinks it as the next section's title reaches the
 * band. Parity matches the column because setItems pads every section to an even cell count.
 */
package net.jalvinex.wansviewplus.main.mine.local.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.DensityUtil

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.MainApplication

class MultimediaDecoration: RecyclerView.ItemDecoration()  {

    /**
     * Height of the header band drawn by onDrawOver, 48 dp converted to pixels.
     */
    private val headerHeight = DensityUtil.dp(MainApplication.getInstance(), 48)

    /**
     * Shared by the lines, circles and header background. Every draw sets its color first because
     * onDrawOver changes it.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).also {
        it.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.gray_line)
        it.style = Paint.Style.FILL
        it.strokeWidth = DensityUtil.dp(MainApplication.getInstance(),1)/2f
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).also {
        it.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.gray_first)
        it.style = Paint.Style.FILL
        it.textSize = DensityUtil.sp(MainApplication.getInstance(),14f)
    }

    /**
     * Radius of the small solid dot used for title markers and for the header's center dot.
     */
    private val height = DensityUtil.dp(MainApplication.getInstance(), 3)
    /**
     * Distance from the inset's left edge to the timeline. It is also the radius of the
     * translucent halo around the header dot.
     */
    private val paddingStart = DensityUtil.dp(MainApplication.getInstance(), 6)
    private val contentStart = DensityUtil.dp(MainApplication.getInstance(), 24)
    private val margin = DensityUtil.dp(MainApplication.getInstance(),8)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Position parity selects the column. Position 4 gets 24 dp on the left and 8 dp on the
        // right, position 5 the reverse, and both get 8 dp below.
        val position = parent.getChildAdapterPosition(view)
        if (position % 2 == 0){
            outRect.set(contentStart,0,margin ,margin)
        } else {
            outRect.set(margin,0 ,contentStart , margin)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        val childCount = parent.childCount
        // The cast assumes the list's adapter is a MultimediaAdapter.
        val adapter = parent.adapter as MultimediaAdapter
        for (index in 0 until childCount){
            val child = parent.getChildAt(index)
            val childPosition = parent.getChildAdapterPosition(child)
            val itemViewType = adapter.getItemViewType(childPosition)
            paint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.gray_line)
            // The segment extends margin above and below the cell, which bridges the row gaps into
            // one continuous line.
            if (childPosition % 2 == 0){
                canvas.drawLine(child.left - contentStart+paddingStart.toFloat(),child.top.toFloat()-margin,
                    child.left - contentStart+paddingStart.toFloat(),child.bottom.toFloat()+margin,
                    paint)
            }
            // Left-column title cells get a dot at their vertical center, marking where each
            // section starts.
            if (childPosition % 2 == 0 && itemViewType == R.layout.item_multimedia_title) {
                canvas.drawCircle(child.left - contentStart+paddingStart.toFloat(),
                    child.top + (child.bottom - child.top) / 2f,
                    height.toFloat(),paint)
            }
        }
    }

    // Draws the sticky date header; the next section's title pushes it up when it reaches the header area.
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        // The band starts at the RecyclerView's own top offset within its parent and extends
        // headerHeight below that.
        val top = parent.top
        val adapter = parent.adapter as MultimediaAdapter
        val layoutManager = parent.layoutManager as GridLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // When there is no visible item, as with an empty list, nothing is drawn.
        if (firstVisibleItemPosition < 0 )
            return
        // Only this view's left edge is used, to align the header text with the cell. When no view
        // is bound, no text is drawn.
        val headView = parent.findViewHolderForAdapterPosition(firstVisibleItemPosition)?.itemView
        // The first visible cell, whatever its type, carries its section's headTime, so the header
        // shows the date of the section at the top.
        val timeTitle: String? = adapter.formatHeadTime(firstVisibleItemPosition)
        val fontMetrics: Paint.FontMetrics = textPaint.fontMetrics
        val nextTitlePosition = adapter.findNextTitlePosition(firstVisibleItemPosition)
        if (nextTitlePosition > -1){
            val nextHolder = parent.findViewHolderForAdapterPosition(nextTitlePosition)
            val nextHeader = nextHolder?.itemView
            // If the next title has no bound view, it is below the band and the header is drawn at full height.
            run {
                // The header is pushed only after the next title's top enters the band, that is,
                // when it is at or above top + headerHeight.
                if (nextHeader != null && nextHeader.top <= top + headerHeight){
                    val headerTop = top.toFloat()
                    val bottom = nextHeader.top.toFloat()
                    paint.color = ContextCompat.getColor(MainApplication.getInstance(), net.jalvinex.tscloud.R.color.white)
                    // The white rectangle hides the cells that scroll under the band and stops at
                    // the next title's top.
                    canvas.drawRect(parent.paddingStart.toFloat(), headerTop, (parent.width - parent.paddingEnd).toFloat(), bottom, paint)
                    paint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.gray_line)
                    canvas.drawLine(parent.paddingStart.toFloat()+paddingStart.toFloat(), headerTop,
                        parent.paddingStart.toFloat()+paddingStart.toFloat(), bottom, paint)
                    paint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.colorPrimary_transparent)
                    // Equals bottom − headerHeight/2, so the dot moves up with the next title. For
                    // example, with a 144 px band and the next title at 100 px, the center is at
                    // 28 px.
                    val centerYPos = (bottom/2f)-((headerHeight.toFloat()-bottom)/2f)
                    canvas.drawCircle(parent.paddingStart.toFloat()+paddingStart.toFloat(),
                        centerYPos,paddingStart.toFloat(),
                        paint)
                    paint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.colorPrimary)
                    canvas.drawCircle(parent.paddingStart.toFloat()+paddingStart.toFloat(),
                        centerYPos,height.toFloat(),
                        paint)
                    if ( !timeTitle.isNullOrEmpty() && headView != null ){
                        // Centers the text on top + bottom − headerHeight/2. Going half the text
                        // height above that point and subtracting ascent, which is negative, gives
                        // the baseline.
                        canvas.drawText(timeTitle,headView.left.toFloat(), headerTop - (headerHeight - bottom) + (headerHeight/2) - ((fontMetrics.descent - fontMetrics.ascent)/2f) - fontMetrics.ascent , textPaint)
                    }
                }else{
                    // This is the same drawing as the last-section branch: band, line, halo and
                    // dot, all centered at top + headerHeight/2.
                    paint.color = ContextCompat.getColor(MainApplication.getInstance(), net.jalvinex.tscloud.R.color.white)
                    canvas.drawRect(parent.paddingStart.toFloat(), top.toFloat(), (parent.width - parent.paddingEnd).toFloat(), top + headerHeight.toFloat(), paint)
                    paint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.gray_line)
                    canvas.drawLine(parent.paddingStart.toFloat()+paddingStart.toFloat(), top.toFloat(),
                        parent.paddingStart.toFloat()+paddingStart.toFloat(), top + headerHeight.toFloat(),
                        paint)
                    paint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.colorPrimary_transparent)
                    canvas.drawCircle(parent.paddingStart.toFloat()+paddingStart.toFloat(), top.toFloat() + (headerHeight/2),paddingStart.toFloat(),
                        paint)
                    paint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.colorPrimary)
                    canvas.drawCircle(parent.paddingStart.toFloat()+paddingStart.toFloat(), top.toFloat() + (headerHeight/2),height.toFloat(),
                        paint)
                    if ( !timeTitle.isNullOrEmpty() && headView != null ){
                        canvas.drawText(timeTitle,headView.left.toFloat(), top + (headerHeight/2) - ((fontMetrics.descent - fontMetrics.ascent)/2) - fontMetrics.ascent , textPaint)
                    }
                }
            }
        } else {
            // Reached when no later title exists, as in the last section, so the header stays at
            // full height and never moves.
            paint.color = ContextCompat.getColor(MainApplication.getInstance(), net.jalvinex.tscloud.R.color.white)
            canvas.drawRect(parent.paddingStart.toFloat(), top.toFloat(), (parent.width - parent.paddingEnd).toFloat(), top + headerHeight.toFloat(), paint)
            paint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.gray_line)
            canvas.drawLine(parent.paddingStart.toFloat()+paddingStart.toFloat(), top.toFloat(),
                parent.paddingStart.toFloat()+paddingStart.toFloat(), top + headerHeight.toFloat(),
                paint)
            paint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.colorPrimary_transparent)
            canvas.drawCircle(parent.paddingStart.toFloat()+paddingStart.toFloat(), top.toFloat() + (headerHeight/2), paddingStart.toFloat(),
                paint)
            paint.color = ContextCompat.getColor(MainApplication.getInstance(), R.color.colorPrimary)
            canvas.drawCircle(parent.paddingStart.toFloat()+paddingStart.toFloat(), top.toFloat() + (headerHeight/2),height.toFloat(),
                paint)
            if ( !timeTitle.isNullOrEmpty() && headView != null ){
                canvas.drawText(timeTitle,headView.left.toFloat(), top + (headerHeight/2) - ((fontMetrics.descent - fontMetrics.ascent)/2) - fontMetrics.ascent , textPaint)
            }
        }

    }
}
